/*
 * Bolds a TextView by making its paint draw fake bold text.
 */
package com.melteza.utils;

import android.widget.TextView;

public class TextViewUtil extends  ViewUtil{

    public static void bold(TextView tv) {
        tv.getPaint().setFakeBoldText(true);
    }
}
