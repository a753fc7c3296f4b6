/*
 * Loads an image URL into an ImageView with Picasso.
 */
package com.valvalio.ech.woxin.utils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class GlideUtils {
    public static void picassoLoad(Context context, String url, ImageView imageview, int error) {
        // A nonzero error id is shown as the placeholder while loading; zero loads without one.
        if (error != 0) {
            Picasso.with(context)
                    .load(url)
                    .placeholder(error)
                    .into(imageview);
        } else {
            Picasso.with(context)
                    .load(url)
                    .into(imageview);
        }
    }
}
