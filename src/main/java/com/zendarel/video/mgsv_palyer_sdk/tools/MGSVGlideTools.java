/*
 * Loads images from URLs into ImageViews through the bundled Glide and scales the requested pixel
 * size by a memory-based factor. Each loader takes a target size, either passed in or read from
 * the view. Most of them ask Glide for an override of both sides times getPicScale only when both
 * sides are positive, and otherwise let Glide size the image itself. getPicScale computes the
 * factor once and caches it in a static field shared by every loader. Every request skips Glide's
 * memory cache, and every loader catches exceptions thrown while building the request instead of
 * passing them to the caller.
 */
package com.zendarel.video.mgsv_palyer_sdk.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.zendarel.video.components.glide.Glide;
import com.zendarel.video.components.glide.MGSVGlideRoundTransform;
import com.zendarel.video.components.glide.request.target.BitmapImageViewTarget;
import com.zendarel.video.mgsv_palyer_sdk.R;

import java.lang.ref.SoftReference;

public class MGSVGlideTools {
    /**
     * Process-wide cache of the scale factor, where 0 means not yet computed. Once getPicScale
     * stores a value in 0.3..1, it is never recomputed.
     */
    private static float PIC_SCALE = 0;

    /**
     * If the factor is uncached and context is null or ActivityManager is unavailable, this
     * returns 0 and leaves the cache empty, so a later call can retry.
     */
    public static float getPicScale(Context context) {
        if (PIC_SCALE == 0 && context != null) {
            // The application context is used, so the context passed only has to be non-null.
            ActivityManager am = (ActivityManager) context.getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                // getMemoryClass reports the app's heap limit in megabytes.
                int memoryClassBytes = am.getMemoryClass();

                MGSVLogUtil.d("MGSVGlideTools", "memoryClass=" + memoryClassBytes);
                // The factor grows linearly with 64 as the base: 128 gives 0.3 * 2 = 0.6, 32 gives
                // 0.15 and is raised to 0.3, and 512 gives 2.4 and is capped at 1.
                PIC_SCALE = 0.3f * ((float) memoryClassBytes / (float) 64);
                if (PIC_SCALE < 0.3f) PIC_SCALE = 0.3f;
                else if (PIC_SCALE > 1) PIC_SCALE = 1f;
            }
        }
        return PIC_SCALE;
    }

    /**
     * Loads imgUrl with a placeholder chosen by orientation: logo_v when isVertical is true,
     * logo_h otherwise.
     */
    public static void setImageWithGlideWithDefault(Context context, String imgUrl,
            ImageView imageView, boolean isVertical) {
        // A null context or view, or a null or empty URL, returns at once without touching the
        // view.
        if (context == null || TextUtils.isEmpty(imgUrl) || imageView == null) return;
        try {
            // The soft reference is read back later in this same call while imageView is still
            // strongly held, so get() yields the same view.
            SoftReference<ImageView> imageViewSoftReference = new SoftReference<>(imageView);

            // The measured size is 0 before the first layout and counts only when the view has no
            // layout params.
            int imageHeight = imageView.getHeight();
            int imageWidth = imageView.getWidth();
            // Layout params take priority over the measured size, so a fixed-size view gets an
            // override even before layout. MATCH_PARENT (-1) or WRAP_CONTENT (-2) makes a side
            // negative and sends the request to the branch without an override, even for a
            // measured view.
            if (imageView.getLayoutParams() != null) {
                imageHeight = imageView.getLayoutParams().height;
                imageWidth = imageView.getLayoutParams().width;
            }
            // This log line already calls getPicScale, so the factor is cached before the request
            // below reads it.
            MGSVLogUtil.d("MGSVGlideTools",
                    "setImageWithGlideWithDefault:" + (int) (imageWidth * getPicScale(context))
                            + "    height:" +
                            (int) (imageHeight * getPicScale(context)));
            // Layout params of 300x200 with a factor of 0.6 request 180x120 pixels, and the int
            // casts drop any fraction.
            if (imageHeight > 0 && imageWidth > 0) {
                // Each builder call only sets an option, and the load starts at into, so the order
                // of placeholder, skipMemoryCache and override does not change the result.
                Glide.with(context)
                        .load(imgUrl)
                        .placeholder(
                                isVertical ? R.drawable.logo_v : R.drawable.logo_h) .skipMemoryCache(true)
                        .override((int) (imageWidth * getPicScale(context)),
                                (int) (imageHeight * getPicScale(context)))
                        .into(imageViewSoftReference.get());
            } else {
                // Without an override, Glide takes the size from the view itself, so getPicScale
                // has no effect here.
                Glide.with(context)
                        .load(imgUrl)
                        .placeholder(
                                isVertical ? R.drawable.logo_v : R.drawable.logo_h) .skipMemoryCache(true)
                        .into(imageViewSoftReference.get());
            }
        } catch (Exception e) {
            // The failure is logged and swallowed, and the caller gets no signal that the load did
            // not start.
            MGLog.e("tommy",
                    "MGSVGlideTools " + "setImageWithGlide" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Uses the same size resolution as setImageWithGlideWithDefault, with neither a placeholder
     * nor an error drawable.
     */
    public static void setImageWithGlide(Context context, String imgUrl, ImageView imageView) {
        if (context == null || TextUtils.isEmpty(imgUrl) || imageView == null) return;
        try {
            SoftReference<ImageView> imageViewSoftReference = new SoftReference<>(imageView);
            int imageHeight = imageView.getHeight();
            int imageWidth = imageView.getWidth();
            if (imageView.getLayoutParams() != null) {
                imageHeight = imageView.getLayoutParams().height;
                imageWidth = imageView.getLayoutParams().width;
            }
            MGSVLogUtil.d("MGSVGlideTools",
                    "90" + ":" + (int) (imageWidth * getPicScale(context)) + "    "
                            + "height" + ":" +
                            (int) (imageHeight * getPicScale(context)) + " view:" + imageView);

            if (imageHeight > 0 && imageWidth > 0) {
                Glide.with(context)
                        .load(imgUrl)  .skipMemoryCache(true)
                        .override((int) (imageWidth * getPicScale(context)),
                                (int) (imageHeight * getPicScale(context)))
                        .into(imageViewSoftReference.get());
            } else {
                Glide.with(context)
                        .load(imgUrl)  .skipMemoryCache(true)
                        .into(imageViewSoftReference.get());
            }

        } catch (Exception e) {
            MGLog.e("tommy",
                    "MGSVGlideTools " + "setImageWithGlide" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Adds an MGSVGlideRoundTransform built from context and cornerRadius, applied in both
     * branches whether or not a size was found.
     */
    public static void setImageWithGlide(Context context, String imgUrl, ImageView imageView,
            int cornerRadius) {
        if (context == null || TextUtils.isEmpty(imgUrl) || imageView == null) return;
        try {
            SoftReference<ImageView> imageViewSoftReference = new SoftReference<>(imageView);

            int imageHeight = imageView.getHeight();
            int imageWidth = imageView.getWidth();
            if (imageView.getLayoutParams() != null) {
                imageHeight = imageView.getLayoutParams().height;
                imageWidth = imageView.getLayoutParams().width;
            }
            MGSVLogUtil.d("MGSVGlideTools",
                    "120" + ":" + (int) (imageWidth * getPicScale(context)) + "    " +
                            "height" + ":" + (int) (imageHeight * getPicScale(context)));
            if (imageHeight > 0 && imageWidth > 0) {
                // A 100x100 view with cornerRadius 8 at a factor of 0.5 loads a 50x50 image
                // through the transform built with 8.
                Glide.with(context)
                        .load(imgUrl) .skipMemoryCache(true) .transform(new MGSVGlideRoundTransform(context, cornerRadius))
                        .override((int) (imageWidth * getPicScale(context)),
                                (int) (imageHeight * getPicScale(context)))
                        .into(imageViewSoftReference.get());
            } else {

                Glide.with(context)
                        .load(imgUrl) .skipMemoryCache(true)   .transform(new MGSVGlideRoundTransform(context, cornerRadius))
                        .into(imageViewSoftReference.get());
            }

        } catch (Exception e) {
            MGLog.e("tommy",
                    "MGSVGlideTools " + "setImageWithGlide" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Uses the caller's width and height instead of the view's, scaled the same way, so 400x300 at
     * 0.3 becomes 120x90. A non-positive side drops the override but keeps the transform.
     */
    public static void setImageWithGlide(Context context, String imgUrl, int width, int height,
            ImageView imageView, int cornerRadius) {
        if (context == null || TextUtils.isEmpty(imgUrl) || imageView == null) return;
        try {
            SoftReference<ImageView> imageViewSoftReference = new SoftReference<>(imageView);

            MGSVLogUtil.d("MGSVGlideTools",
                    "143" + ":" + (int) (width * getPicScale(context)) + "    " +
                            "height" + ":" + (int) (height * getPicScale(context)));
            if (height > 0 && width > 0) {
                Glide.with(context)
                        .load(imgUrl) .skipMemoryCache(true) .transform(new MGSVGlideRoundTransform(context, cornerRadius))
                        .override((int) (width * getPicScale(context)),
                                (int) (height * getPicScale(context)))
                        .into(imageViewSoftReference.get());
            } else {

                Glide.with(context)
                        .load(imgUrl) .skipMemoryCache(true)   .transform(new MGSVGlideRoundTransform(context, cornerRadius))
                        .into(imageViewSoftReference.get());
            }

        } catch (Exception e) {
            MGLog.e("tommy",
                    "MGSVGlideTools " + "setImageWithGlide" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Takes its size from the caller, shows the orientation placeholder, and applies centerCrop in
     * both branches.
     */
    public static void setImageWithGlide(Context context, String imgUrl, int width, int height,
            ImageView imageView, boolean isVertical) {
        if (context == null || TextUtils.isEmpty(imgUrl) || imageView == null) return;
        try {
            SoftReference<ImageView> viewSoftReference = new SoftReference<>(imageView);

            MGSVLogUtil.d("MGSVGlideTools",
                    "166" + ":" + (int) (width * getPicScale(context)) + "    " +
                            "height" + ":" + (int) (height * getPicScale(context)));
            // Width is tested before height, but as in the other loaders both must be positive for
            // the override.
            if (width > 0 && height > 0) {
                Glide.with(context)
                        .load(imgUrl)
                        .placeholder(
                                isVertical ? R.drawable.logo_v : R.drawable.logo_h) .skipMemoryCache(true)
                        .override((int) (width * getPicScale(context)),
                                (int) (height * getPicScale(context))) .centerCrop()
                        .into(viewSoftReference.get());
            } else {
                Glide.with(context)
                        .load(imgUrl)
                        .placeholder(
                                isVertical ? R.drawable.logo_v : R.drawable.logo_h) .skipMemoryCache(true)   .centerCrop()
                        .into(viewSoftReference.get());
            }
        } catch (Exception e) {
            MGLog.e("tommy",
                    "MGSVGlideTools " + "setImageWithGlide" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Applies the override without checking that width and height are positive, unlike the other
     * size-taking loaders, and sets no placeholder or error drawable.
     */
    public static void setImageWithGlide(Context context, String imgUrl, int width, int height,
            ImageView imageView) {
        if (context == null || TextUtils.isEmpty(imgUrl) || imageView == null) return;
        try {
            SoftReference<ImageView> viewSoftReference = new SoftReference<>(imageView);

            MGSVLogUtil.d("MGSVGlideTools",
                    "192" + ":" + (int) (width * getPicScale(context)) + "    " +
                            "height" + ":" + (int) (height * getPicScale(context)));
            Glide.with(context)
                    .load(imgUrl) .skipMemoryCache(true)
                    .override((int) (width * getPicScale(context)),
                            (int) (height * getPicScale(context)))
                    .into(viewSoftReference.get());
        } catch (Exception e) {
            MGLog.e("tommy",
                    "MGSVGlideTools " + "setImageWithGlide" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Works like the plain view-sized loader, and also shows errorRes when the load fails.
     */
    public static void setImageWithGlide(Context context, String imgUrl, int errorRes,
            ImageView imageView) {
        if (context == null || TextUtils.isEmpty(imgUrl) || imageView == null) return;
        try {
            SoftReference<ImageView> viewSoftReference = new SoftReference<>(imageView);

            int imageHeight = imageView.getHeight();
            int imageWidth = imageView.getWidth();
            if (imageView.getLayoutParams() != null) {
                imageHeight = imageView.getLayoutParams().height;
                imageWidth = imageView.getLayoutParams().width;
            }
            MGSVLogUtil.d("MGSVGlideTools",
                    "217" + ":" + (int) (imageWidth * getPicScale(context))
                            + "    " + "height" + ":" +
                            (int) (imageHeight * getPicScale(context)));

            // Both branches set errorRes; only the size override differs between them.
            if (imageHeight > 0 && imageWidth > 0) {
                Glide.with(context)
                        .load(imgUrl) .skipMemoryCache(true) .error(errorRes)
                        .override((int) (imageWidth * getPicScale(context)),
                                (int) (imageHeight * getPicScale(context)))
                        .into(viewSoftReference.get());
            } else {
                Glide.with(context)
                        .load(imgUrl) .skipMemoryCache(true) .error(errorRes)
                        .into(viewSoftReference.get());
            }
        } catch (Exception e) {
            MGLog.e("tommy",
                    "MGSVGlideTools " + "setImageWithGlide" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Nulls are not screened first here. Whatever they throw inside the try is caught, and only
     * its stack trace is printed, with no MGLog entry.
     */
    public static void setCircleImage(final Context context, String imgUrl, int errorRes,
            final ImageView imageView) {
        try {
            SoftReference<ImageView> viewSoftReference = new SoftReference<>(imageView);

            int imageHeight = imageView.getHeight();
            int imageWidth = imageView.getWidth();
            if (imageView.getLayoutParams() != null) {
                imageHeight = imageView.getLayoutParams().height;
                imageWidth = imageView.getLayoutParams().width;
            }
            MGSVLogUtil.d("MGSVGlideTools",
                    "setCircleImage" + ":" + (int) (imageWidth * getPicScale(context))
                            + "    " +
                            "height" + ":" + (int) (imageHeight * getPicScale(context)));
            if (imageHeight > 0 && imageWidth > 0) {
                // asBitmap makes Glide hand a Bitmap to the custom target, and centerCrop fits it
                // to the target size before setResource wraps it.
                Glide.with(context)
                        .load(imgUrl) .asBitmap() .centerCrop() .skipMemoryCache(true) .error(errorRes)
                        .override((int) (imageWidth * getPicScale(context)),
                                (int) (imageHeight * getPicScale(context)))
                        .into(new BitmapImageViewTarget(viewSoftReference.get()) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable
                                        = RoundedBitmapDrawableFactory.create(
                                        context.getResources(), resource);
                                // setCircular makes the drawable round, using half of the bitmap's
                                // shorter side as the radius.
                                circularBitmapDrawable.setCircular(true);
                                // The drawable is set on the captured imageView, which is the same
                                // view the target was built with.
                                imageView.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            } else {
                // Uses the same circular target without an override, so the bitmap arrives at the
                // size Glide works out for the view.
                Glide.with(context)
                        .load(imgUrl) .asBitmap() .centerCrop() .skipMemoryCache(true) .error(errorRes)
                        .into(new BitmapImageViewTarget(viewSoftReference.get()) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable
                                        = RoundedBitmapDrawableFactory.create(
                                        context.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                imageView.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Follows setCircleImage step by step, but only rounds the corners, by corner, instead of
     * making the image circular.
     */
    public static void seCornorImage(final Context context, String imgUrl, int errorRes,
            final ImageView imageView, final int corner) {
        try {
            SoftReference<ImageView> viewSoftReference = new SoftReference<>(imageView);

            int imageHeight = imageView.getHeight();
            int imageWidth = imageView.getWidth();
            if (imageView.getLayoutParams() != null) {
                imageHeight = imageView.getLayoutParams().height;
                imageWidth = imageView.getLayoutParams().width;
            }
            MGSVLogUtil.d("MGSVGlideTools",
                    "seCornorImage" + ":" + (int) (imageWidth * getPicScale(context))
                            + "    " +
                            "height" + ":" + (int) (imageHeight * getPicScale(context)));
            if (imageHeight > 0 && imageWidth > 0) {
                Glide.with(context)
                        .load(imgUrl) .asBitmap() .centerCrop() .skipMemoryCache(true) .error(errorRes)
                        .override((int) (imageWidth * getPicScale(context)),
                                (int) (imageHeight * getPicScale(context)))
                        .into(new BitmapImageViewTarget(viewSoftReference.get()) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable
                                        = RoundedBitmapDrawableFactory.create(
                                        context.getResources(), resource);
                                // setCornerRadius takes pixels, so corner is applied as given,
                                // with no unit conversion.
                                circularBitmapDrawable.setCornerRadius(corner);
                                imageView.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            } else {
                Glide.with(context)
                        .load(imgUrl) .asBitmap() .centerCrop() .skipMemoryCache(true) .error(errorRes)
                        .into(new BitmapImageViewTarget(viewSoftReference.get()) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable
                                        = RoundedBitmapDrawableFactory.create(
                                        context.getResources(), resource);
                                circularBitmapDrawable.setCornerRadius(corner);
                                imageView.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * errorRes and placeResId are applied only in the branch without a usable size. When both
     * width and height are positive, only the scaled override is set.
     */
    public static void setImageWithGlide(Context context, String imgUrl, int width, int height,
            int errorRes, int placeResId, ImageView imageView) {
        if (context == null || TextUtils.isEmpty(imgUrl) || imageView == null) return;
        try {
            SoftReference<ImageView> viewSoftReference = new SoftReference<>(imageView);

            MGSVLogUtil.d("MGSVGlideTools",
                    "324" + ":" + (int) (width * getPicScale(context)) + "    " +
                            "height" + ":" + (int) (height * getPicScale(context)) + " view:" + imageView);
            // 200x100 at 0.3 requests 60x30 with no placeholder. 0x100 loads at Glide's own size
            // with the placeholder and error drawables.
            if (height > 0 && width > 0) {
                Glide.with(context)
                        .load(imgUrl) .skipMemoryCache(true)
                        .override((int) (width * getPicScale(context)),
                                (int) (height * getPicScale(context)))
                        .into(viewSoftReference.get());
            } else {

                Glide.with(context)
                        .load(imgUrl) .skipMemoryCache(true) .error(errorRes).placeholder(placeResId)
                        .into(viewSoftReference.get());
            }
        } catch (Exception e) {
            MGLog.e("tommy",
                    "MGSVGlideTools " + "setImageWithGlide" + e.toString());
            e.printStackTrace();
        }
    }
}
