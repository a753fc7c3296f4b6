/*
 * A relocated copy of Glide 3.7's BitmapImageViewTarget that the video SDK was built against:
 * hands on to the served one.
 */
package com.zendarel.video.components.glide.request.target;

import android.widget.ImageView;

public class BitmapImageViewTarget extends com.bumptech.glide.request.target.BitmapImageViewTarget {
    public BitmapImageViewTarget(ImageView view) {
        super(view);
    }
}
