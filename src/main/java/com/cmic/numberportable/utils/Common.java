/*
 * Static holder of shared constants and mutable app-wide state (a Context, a dialog view and a
 * Long-to-String map) that other classes read and assign directly.
 */
package com.cmic.numberportable.utils;

import android.content.Context;

import com.cmic.numberportable.ui.component.SmsDialogView;

import java.util.HashMap;

public class Common {
    public static final String TAG = "====getPhone====";
    public static final int SUCCESS = 0;
    public static final int H_ECOP_GETNUMBER_ERROR = -2;
    public static HashMap<Long, String> recoverMap = new HashMap<Long, String>();
    public static String GETNUMBER_ERROR = "获取号码失败。";
    public static Context context;
    public static SmsDialogView dialogView;



}
