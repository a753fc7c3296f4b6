/*
 * Loads an image URL into an ImageView with Glide, with one overload for each kind of owner: a
 * support Fragment, a Context or an Activity. When the boolean is true, the default picture shows
 * while the image loads and replaces it if the load fails; when it is false, no placeholder or
 * error image is set.
 */
package com.lorbemex.huilife.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lorbemex.huilife.R;

public class ImageLoadUtils {

    public static void load(Fragment fragment, String url, ImageView imageView,boolean hasdefault){
        if(hasdefault){
            // Passing the fragment ties the request to that fragment's lifecycle, so Glide pauses
            // the load when the fragment stops and clears it when the fragment is destroyed.
            Glide.with(fragment)
                    .load(url)
                    .placeholder(R.drawable.ic_default_pic)
                    .error(R.drawable.ic_default_pic)
                    .into(imageView);
        }else{
            Glide.with(fragment)
                    .load(url)                   
                    .into(imageView);
        }
    }

    public static void load(Context context, String url, ImageView imageView,boolean hasdefault){
        if(hasdefault){
            Glide.with(context)
                    .load(url)
                    .placeholder(R.drawable.ic_default_pic)
                    .error(R.drawable.ic_default_pic)
                    .into(imageView);
        }else{
            Glide.with(context)
                    .load(url)                  
                    .into(imageView);
        }
    }


    public static void load(Activity activity, String url, ImageView imageView, boolean defaultPic){
        if (defaultPic) {
            Glide.with(activity)
                    .load(url)
                    .placeholder(R.drawable.ic_default_pic)
                    .error(R.drawable.ic_default_pic)
                    .into(imageView);
        } else {
            Glide.with(activity)
                    .load(url)
                    .into(imageView);
        }
    }

}
