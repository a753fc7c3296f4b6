/*
 * Fresco drawee view that loads an image from a URL string through one controller builder created
 * per view in the constructor. setImageUrl() copies the view's scale type into the hierarchy, then
 * builds a progressive request and a controller. The request is blurred only when mBlurRadius is
 * above 0. The controller's listener logs each stage and, once the final image arrives, fits the
 * view's aspect ratio to it. Because the blur radius is read only while building a request,
 * setBlurRadius() must come before setImageUrl(). setImageResource() sends resource ids through
 * the same URL path.
 */
package com.obletec.mgsdk.network.image.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import org.jetbrains.annotations.NotNull;

public class CMImageView extends SimpleDraweeView {

    /**
     * Reused for every load. Each generatorPipelineDraweeControllerBuilder() call overwrites the
     * request, old controller and listener on this same instance.
     */
    private PipelineDraweeControllerBuilder pipelineDraweeControllerBuilder;
    /**
     * -1 means no blur; any value of 0 or below keeps the blur postprocessor off.
     */
    private int mBlurRadius = -1;

    public CMImageView(Context context) {
        super(context);
        pipelineDraweeControllerBuilder = Fresco.newDraweeControllerBuilder();
    }

    public CMImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        pipelineDraweeControllerBuilder = Fresco.newDraweeControllerBuilder();
    }

    public CMImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pipelineDraweeControllerBuilder = Fresco.newDraweeControllerBuilder();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing errors are printed and swallowed, so they do not propagate out of the view's
        // draw pass.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setUpActualImageScaleType() {
        ImageView.ScaleType scaleType = getScaleType();
        if (scaleType != null) {
            // MATRIX has no case below, so for that scale type null is passed to the hierarchy.
            ScalingUtils.ScaleType hieraryScaleType = null;
            switch (scaleType) {
                case FIT_XY:
                    hieraryScaleType = ScalingUtils.ScaleType.FIT_XY;
                    break;
                case FIT_START:
                    hieraryScaleType = ScalingUtils.ScaleType.FIT_START;
                    break;
                case FIT_CENTER:
                    hieraryScaleType = ScalingUtils.ScaleType.FIT_CENTER;
                    break;
                case FIT_END:
                    hieraryScaleType = ScalingUtils.ScaleType.FIT_END;
                    break;
                case CENTER:
                    hieraryScaleType = ScalingUtils.ScaleType.CENTER;
                    break;
                case CENTER_CROP:
                    hieraryScaleType = ScalingUtils.ScaleType.CENTER_CROP;
                    break;
                case CENTER_INSIDE:
                    hieraryScaleType = ScalingUtils.ScaleType.CENTER_INSIDE;
                    break;
            }
            getHierarchy().setActualImageScaleType(hieraryScaleType);
        }
    }

    /**
     * 设置网络图片
     *
     * @param url 图片地址
     */
    public void setImageUrl(@NotNull String url) {
        // When isNotBlank rejects the url, nothing is loaded. An exception is built and caught
        // only to print its stack trace, and the current controller stays.
        if (StringUtil.isNotBlank(url)) {
            setUpActualImageScaleType();
            DraweeController draweeController = generatorPipelineDraweeControllerBuilder(url).build();
            setController(draweeController);
        } else {
            try {
                throw new Exception("setImageUrl error url : " + url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public PipelineDraweeControllerBuilder generatorPipelineDraweeControllerBuilder(@NotNull String url) {
        // Returns the shared builder after setting a fresh request, reusing the current controller
        // and attaching a new listener. Auto-play is on, so animated images start once loaded.
        return pipelineDraweeControllerBuilder
                .setImageRequest(generatorImageRequestBuilder(url).build())
                .setOldController(getController())
                .setControllerListener(new ControllerListener<ImageInfo>() {

                    @Override
                    public void onSubmit(String id, Object callerContext) {
                        NLog.d("zkq", "onSubmit >> id" + id);
                    }

                    @Override
                    public void onFinalImageSet(String id, @NotNull ImageInfo imageInfo, @NotNull Animatable anim) {
                        NLog.d("zkq", "onFinalImageSet >> id" + id);
                        ViewGroup.LayoutParams layoutParams = getLayoutParams();
                        if (layoutParams != null) {
                            if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT
                                    && layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                                // 宽高均为wrap_content时以图片实际宽高作为最小尺寸
                                setMinimumWidth(imageInfo.getWidth());
                                setMinimumHeight(imageInfo.getHeight());
                            }
                            // Applies whenever layout params exist. An 800 x 400 image gives an
                            // aspect ratio of 2.0, so the view's shape follows the image's.
                            setAspectRatio((float) imageInfo.getWidth() / imageInfo.getHeight());
                        }
                    }

                    @Override
                    public void onIntermediateImageSet(String id, @NotNull ImageInfo imageInfo) {
                        NLog.d("zkq", "onIntermediateImageSet >> id" + id);

                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {

                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        NLog.d("zkq", "onFailure >> id" + id + ",exception = " + throwable.getMessage());
                    }

                    @Override
                    public void onRelease(String id) {
                        NLog.d("zkq", "onRelease >> id" + id);
                    }
                })
                .setAutoPlayAnimations(true);
    }

    public ImageRequestBuilder generatorImageRequestBuilder(@NotNull String url) {
        // Progressive rendering lets progressive JPEGs show intermediate scans, which reach
        // onIntermediateImageSet before the final image.
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setProgressiveRenderingEnabled(true);
        // With setBlurRadius(10), the request gets a box blur run as 6 iterations of radius 10. A
        // radius of 0 or -1 adds no postprocessor.
        if (mBlurRadius > 0) {
            IterativeBoxBlurPostProcessor iterativeBoxBlurPostProcessor = new IterativeBoxBlurPostProcessor(6,
                    mBlurRadius);
            imageRequestBuilder.setPostprocessor(iterativeBoxBlurPostProcessor);
        }
        return imageRequestBuilder;
    }

    /**
     * The placeholder shows while the request is loading; the failure image shows when it fails.
     */
    public void setDefaultImage(@NotNull Drawable drawable) {
        getHierarchy().setPlaceholderImage(drawable);
    }

    public void setFailureImage(@NotNull Drawable drawable) {
        getHierarchy().setFailureImage(drawable);
    }

    public void setDefaultImage(@DrawableRes @NotNull int resId) {
        getHierarchy().setPlaceholderImage(resId);
    }

    public void setFailureImage(@DrawableRes @NotNull int resId) {
        getHierarchy().setFailureImage(resId);
    }

    // 模糊仅仅可以通过设置，无法通过url标识
    public void setBlurRadius(int blurRadius) {
        // The value is only stored; the image already shown is not reblurred until the next
        // setImageUrl() call.
        mBlurRadius = blurRadius;
    }

    public void setOverlayColor(int color) {
        // Existing rounding params are reused so their radii or circle setting survive. New params
        // are created only when the hierarchy has none.
        RoundingParams roundingParams = getHierarchy().getRoundingParams();
        if (roundingParams == null)
            roundingParams = new RoundingParams();
        // Setting an overlay color switches rounding to painting this solid color outside the
        // rounded shape instead of clipping it.
        roundingParams.setOverlayColor(color);
        getHierarchy().setRoundingParams(roundingParams);
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        String url = new StringBuilder("res://drawable/").append(resId).toString();
        setImageUrl(url);
    }
}
