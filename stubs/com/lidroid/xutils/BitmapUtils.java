/* Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: only the members this project calls.
 * Shows the configured loading image; loads the picture from a local file or file: URI. Remote downloads
 * (an image cache) are not rebuilt here: a remote picture keeps the loading image. */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

public class BitmapUtils {
    private int loadingImage;
    private int failedImage;
    private Bitmap.Config config = Bitmap.Config.ARGB_8888;

    public BitmapUtils(Context context) {
    }

    public void configDefaultLoadingImage(int resId) {
        loadingImage = resId;
    }

    public void configDefaultLoadFailedImage(int resId) {
        failedImage = resId;
    }

    public void configDefaultBitmapConfig(Bitmap.Config config) {
        this.config = config;
    }

    public void display(ImageView view, String uri) {
        if (loadingImage != 0) {
            view.setImageResource(loadingImage);
        }
        if (uri == null || uri.length() == 0) {
            if (failedImage != 0) {
                view.setImageResource(failedImage);
            }
            return;
        }
        String path = uri.startsWith("file:") ? Uri.parse(uri).getPath() : uri;
        if (path != null && path.startsWith("/")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = config;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            } else if (failedImage != 0) {
                view.setImageResource(failedImage);
            }
        }
    }
}
