package com.obletec.mgsdk.network.image.imagepipeline;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

import okhttp3.OkHttpClient;

/**
 * Helper class for configuring the image pipeline to use Okhttp3
 */
public  class OkHttpImagePipelineConfigFactory {

    /**
     * Returns the builder rather than a built config, so callers can add settings. All network
     * fetches then go through the given OkHttpClient.
     */
    public static ImagePipelineConfig.Builder newBuilder(Context context, OkHttpClient okHttpClient) {
        return ImagePipelineConfig.newBuilder(context)
                .setNetworkFetcher(new OkHttpNetworkFetcher(okHttpClient));
    }
}
