/*
 * Implements IGlide on Glide's builder API (with, load, asBitmap, into) with GlideAnimation
 * callbacks. The methods fall into three groups. Some start an asynchronous load into an ImageView
 * or a custom SimpleTarget. Others block on a FutureTarget until the image is ready. The rest
 * return the FutureTarget for the caller to wait on. Each request is tied to the Context given to
 * Glide.with, while downloadImage uses the application context so its load is not bound to an
 * Activity.
 */
package ralrivia.contactlib.contacts.tools.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import ralrivia.contactlib.contacts.view.contactsmvp.IContactImageView;
import ralrivia.mail139.common.application.BaseApp;

import java.io.File;
import java.util.concurrent.ExecutionException;

public class GlideV370 implements IGlide {

    @Override
    public void loadHeadIcon(Context context, String iconUrl, int width, int height,final IContactImageView view, int placeholder_id) {
        // A SimpleTarget sized width by height receives the decoded bitmap and passes it to
        // view.setImage, so any IContactImageView can show it.
        Glide.with(context).load(iconUrl).asBitmap().placeholder(placeholder_id).into(new SimpleTarget<Bitmap>(width,height) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                view.setImage(resource);
            }
        });
    }


    @Override
    public void loadImage(Context context, String url, ImageView imageView, int placeholder_id) {
        // 0 means no placeholder; any other value is used as a drawable id.
        if (placeholder_id == 0) {
            Glide.with(BaseApp.app).load(url).into(imageView);
            Glide.with(context).load(url).into(imageView);
        } else {
            Glide.with(context).load(url).placeholder(placeholder_id).into(imageView);
        }
    }


    @Override
    public void loadImage(Context context, int url, ImageView imageView) {
        // The int model is loaded as a resource id, decoded to a bitmap and center-cropped to fill
        // the view.
        Glide.with(context).load(url).asBitmap().centerCrop().into(imageView);
    }

    @Override
    public  Bitmap getBitmap(Context context,String url){
        Bitmap res = null;
        try {
            // SIZE_ORIGINAL keeps the source dimensions; get() blocks the calling thread, and on
            // interruption or load failure the stack trace is printed and null is returned.
            res =  Glide.with(context).load(url).asBitmap().into(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return res;
    }


    @Override
    public void downloadImage(String urlIcon) {
        // Blocks until the full-size bitmap is fetched with DiskCacheStrategy.ALL, which keeps
        // both the source and the decoded result on disk so later loads of the same URL can hit
        // the cache; the bitmap itself is discarded.
        FutureTarget<Bitmap> future =
                Glide.with(BaseApp.app)//使用applicationContext，加载完成时不受Activity生命周期限制
                        .load(urlIcon)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        try {
            future.get();

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

    }

    @Override
    public FutureTarget<Bitmap> getFutureBitmap(Context context,String uri, int state, int state1) {
        // state and state1 are the target width and height; fitCenter scales the image to fit
        // inside them and keeps its aspect ratio, and the future's get() must run off the main
        // thread.
        return Glide.with(context)
                .load(uri)
                .asBitmap()
                .fitCenter()
                .into(state,state1);
    }

    @Override
    public FutureTarget<File> getFutureFile(Context context, String url, int state, int state1) {
        // downloadOnly fetches the source into Glide's disk cache, and the future yields the
        // cached File; the two ints are the requested width and height.
        return Glide.with(context).load(url).downloadOnly(state,state1);
    }

    @Override
    public void loadPhoto(Context context, String previewUrl, int maxHeight, final ImageView iv, int errId) {
        // Decodes for a target 1 pixel wide and maxHeight tall, with errId passed as the
        // placeholder drawable.
        Glide.with(context).load(previewUrl).asBitmap().placeholder(errId).into(new SimpleTarget<Bitmap>(1,maxHeight) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // When the bitmap is taller than the view, FIT_XY stretches it to the view bounds;
                // otherwise the view keeps its current scale type. Before layout, getHeight() is
                // 0, so any bitmap then triggers FIT_XY.
                if (resource.getHeight() > iv.getHeight()) {
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                iv.setImageBitmap(resource);
            }
        });
    }

    @Override
    public void loadPhoto(Context context, String previewUrl, int maxWidth, int maxHeight, final ImageView iv) {
        // Requests a bitmap fitted within maxWidth by maxHeight plus a thumbnail at 20% scale that
        // may arrive first, so onResourceReady can run twice, once for each image.
        Glide.with(context).load(previewUrl).asBitmap()
                .fitCenter()
                .override(maxWidth, maxHeight)
                .thumbnail(0.2f)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Compares height/width ratios. For a 400 by 400 box the view ratio is
                        // 1.0: a bitmap 1000 wide and 2000 tall gives 2.0 and gets CENTER_INSIDE,
                        // while one 2000 wide and 1000 tall gives 0.5 and gets FIT_CENTER.
                        float imgScale = (float) resource.getHeight() / resource.getWidth();
                        float viewScale = (float) maxHeight / maxWidth;
                        if (imgScale > viewScale) {//图片高宽比大于视图高宽比
                            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        } else {
                            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        }

                        iv.setImageBitmap(resource);

                    }
                });
    }
}
