/*
 * Stand-in for xUtils 3 (org.xutils), which no registry serves: binds an image address to an ImageView through
 * Universal Image Loader (served), with the options' placeholders and round corners.
 */
package org.xutils.image;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ImageManager {

    public void bind(ImageView view, String url, ImageOptions options) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
        if (options != null) {
            builder.showImageOnLoading(options.getLoadingDrawableId())
                    .showImageForEmptyUri(options.getFailureDrawableId())
                    .showImageOnFail(options.getFailureDrawableId());
            if (options.getRadius() > 0) {
                builder.displayer(new RoundedBitmapDisplayer(options.getRadius()));
            }
        }
        ImageLoader.getInstance().displayImage(url, view, builder.build());
    }
}
