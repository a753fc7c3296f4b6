/*
 * A relocated copy of Glide 3.7 (com.bumptech.glide.Glide) that the video SDK was built against:
 * hands on to the served Glide.
 */
package com.zendarel.video.components.glide;

import android.content.Context;

import com.bumptech.glide.RequestManager;

public final class Glide {
    private Glide() {
    }

    public static RequestManager with(Context context) {
        return com.bumptech.glide.Glide.with(context);
    }
}
