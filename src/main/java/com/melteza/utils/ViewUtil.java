/*
 * Thin static wrappers that set or test a View's enabled state and its visibility.
 */
package com.melteza.utils;

import android.support.annotation.NonNull;
import android.view.View;

public class ViewUtil {

    public static void enable(@NonNull View view,boolean b){
        view.setEnabled(b);
    }

    public static void visibility(@NonNull View view){
        view.setVisibility(View.VISIBLE);
    }

    public static void invisibility(@NonNull View view){
        view.setVisibility(View.INVISIBLE);
    }

    public static void gone(@NonNull View view){
        view.setVisibility(View.GONE);
    }


    /**
     * Each test compares with one exact state, so a view that is INVISIBLE or GONE is neither
     * reported as visible nor by the other test.
     */
    public static boolean isvisibility(@NonNull View view){
        return  view.getVisibility()==View.VISIBLE;
    }

    public static boolean isinvisibility(@NonNull View view){
        return view.getVisibility()==View.INVISIBLE;
    }
    public static boolean isgone(@NonNull View view){
        return view.getVisibility()==View.GONE;
    }

}
