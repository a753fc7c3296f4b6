/*
 * Image view with two direct loaders that build their own Fresco request and controller instead of
 * going through setImageUrl(). Both size the decode from the view's current width and height.
 * Before the view is measured, they fall back to a square of screen width divided by
 * imageScalingDivider. setImagePath() leaves animations stopped, while loadStaticThumbnail()
 * forces a single still frame. Any exception, including one from a zero divider, is caught and
 * printed, and the current controller stays in place.
 */
package com.obletec.mgsdk.network.image.views;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.obletec.mgreadsdkbase.utils.ScreenUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import org.jetbrains.annotations.NotNull;

public class AlbumImageView extends CMRoundImageView {

    public AlbumImageView(Context context) {
        super(context);
    }

    public AlbumImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AlbumImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置网络图片
     *
     * @param url 图片地址
     */
    @Override
    public void setImageUrl(@NotNull String url) {
        // Adds nothing to the parent's loading; the override only carries the documentation.
        super.setImageUrl(url);
    }

    public void setImagePath(String path, int imageScalingDivider) {
        try {
            int width = getWidth();
            int height = getHeight();
            // Before layout both sizes are 0, so both fall back to this value. With a
            // 1080-pixel-wide screen and a divider of 3, the request asks for 360 x 360.
            int width2 = ScreenUtil.getInstance().getScreenWidth() / imageScalingDivider;
            if (width <= 0)
                width = width2;
            if (height <= 0)
                height = width2;
            ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(path))
                    .setResizeOptions(new ResizeOptions(width, height));
            ImageRequest imageRequest = imageRequestBuilder.build();
            PipelineDraweeControllerBuilder pipelineDraweeControllerBuilder = Fresco.newDraweeControllerBuilder();
            // Passing the old controller lets Fresco reuse it instead of creating a fresh one on
            // each call.
            PipelineDraweeController pipelineDraweeController = (PipelineDraweeController) pipelineDraweeControllerBuilder
                    .setOldController(getController())
                    .setImageRequest(imageRequest)
                    .setAutoPlayAnimations(false)
                    .build();
            setController(pipelineDraweeController);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadStaticThumbnail(String url) {
        // A divider of 4 gives 270 x 270 on a 1080-pixel-wide screen when the view is not yet
        // measured.
        loadStaticThumbnail(url, 4);
    }

    public void loadStaticThumbnail(String url, int imageScalingDivider) {
        try {
            int width = getWidth();
            int height = getHeight();
            int width2 = ScreenUtil.getInstance().getScreenWidth() / imageScalingDivider;
            if (width <= 0)
                width = width2;
            if (height <= 0)
                height = width2;

            // Forcing a static image makes animated sources decode to a single still frame, so no
            // animation runs in the thumbnail.
            ImageDecodeOptions imageDecodeOptions = ImageDecodeOptions.newBuilder()
                    .setForceStaticImage(true)
                    .setDecodePreviewFrame(true)
                    .build();

            ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(url))
                    .setResizeOptions(new ResizeOptions(width, height))
                    .setImageDecodeOptions(imageDecodeOptions);
            ImageRequest imageRequest = imageRequestBuilder.build();
            PipelineDraweeControllerBuilder mNewDraweeControllerBuilder = Fresco.newDraweeControllerBuilder();
            mNewDraweeControllerBuilder
                    .setImageRequest(imageRequest)
                    .setOldController(getController());
            DraweeController controller = mNewDraweeControllerBuilder.build();
            setController(controller);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
