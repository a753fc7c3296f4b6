/*
 * Static facade that forwards every image call to one shared IGlide, a GlideV370 created when the
 * class loads, so callers never use the Glide request API directly. Each method passes its
 * arguments through unchanged and returns whatever the delegate returns.
 */
package ralrivia.contactlib.contacts.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.request.FutureTarget;

import ralrivia.contactlib.contacts.tools.glide.GlideV370;
import ralrivia.contactlib.contacts.tools.glide.IGlide;
import ralrivia.contactlib.contacts.view.contactsmvp.IContactImageView;

import java.io.File;

public class GlideUtils {
    /**
     * Package-private and not final, so code in this package can swap the implementation; each
     * method reads the field at call time.
     */
    static IGlide glide = new GlideV370();

    /**
     * The bitmap is decoded at width by height and handed to the view's setImage rather than to an
     * ImageView.
     */
    public static void loadHeadIcon(Context context, String iconUrl, int width, int height, IContactImageView view, @DrawableRes int placeholder_id) {
        glide.loadHeadIcon(context,iconUrl,width,height,view,placeholder_id);
    }

    public static void loadImage(Context context, String url, ImageView imageView, @DrawableRes int placeholder_id) {
        glide.loadImage(context,url,imageView,placeholder_id);
    }

    /**
     * The int goes to Glide's load(Integer), which treats it as a resource id; the image is
     * center-cropped.
     */
    public static void loadImage(Context context, int url, ImageView imageView) {
        glide.loadImage(context,url,imageView);
    }

    /**
     * Blocks until the bitmap is ready and returns null on interruption or load failure, so it
     * must not run on the main thread.
     */
    public static Bitmap getBitmap(Context context , String url){
        return glide.getBitmap(context,url);
    }

    public static void downloadImage(String url) {
        glide.downloadImage(url);
    }

    public static FutureTarget<Bitmap> getFutureBitmap(Context context, String url, int width,int height) {
        return glide.getFutureBitmap(context,url,width,height);
    }

    public static FutureTarget<File> getFutureFile(Context context, String url, int width,int height) {
        return glide.getFutureFile(context,url,width,height);
    }

    /**
     * The delegate decodes for a 1 by maxHeight target and switches the view to FIT_XY when the
     * bitmap is taller than the view.
     */
    public static void loadPhoto(Context context, String url, int maxHeight, ImageView iv, int errId) {
        glide.loadPhoto(context,url,maxHeight,iv,errId);
    }

    public static void loadPhoto(Context context, String previewUrl,  int width,int height, ImageView iv) {
        glide.loadPhoto(context,previewUrl,width,height,iv);
    }
}
