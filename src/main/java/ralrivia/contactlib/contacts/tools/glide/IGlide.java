/*
 * Declares the image operations the contacts library needs, so GlideUtils can delegate to any
 * implementation, GlideV370 being the one shown. Each method either starts an asynchronous load
 * into a view or returns, or waits on, a Glide FutureTarget.
 */
package ralrivia.contactlib.contacts.tools.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.FutureTarget;

import ralrivia.contactlib.contacts.view.contactsmvp.IContactImageView;

import java.io.File;

public interface IGlide {
    void loadHeadIcon(Context context, String iconUrl, int width, int height,final IContactImageView view, int placeholder_id);

    void loadImage(Context context, String url, ImageView imageView, int placeholder_id);

    void loadImage(Context context, int url, ImageView imageView);

    Bitmap getBitmap(Context context, String url);

    void downloadImage(String urlIcon);

    /**
     * The two ints are the target width and height, which GlideV370 passes straight to into().
     */
    FutureTarget<Bitmap> getFutureBitmap(Context context, String uri, int rotatedWidth, int rotatedHeight);

    FutureTarget<File> getFutureFile(Context context, String url, int state, int state1);

    /**
     * This overload takes only a maximum height plus a placeholder id, unlike the next one, which
     * takes a width and height box.
     */
    void loadPhoto(Context context, String previewUrl, int maxHeight, ImageView iv, int errId);

    void loadPhoto(Context context, String previewUrl, int maxWidth, int maxHeight, ImageView iv);

}
