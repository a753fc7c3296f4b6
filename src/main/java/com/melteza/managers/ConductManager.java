/*
 * Shows a one-time guide overlay on top of an activity and remembers in shared preferences that it
 * was dismissed. addConduct inflates the guide layout into the window's decor view, and any tap on
 * the overlay calls removeConductView. That method detaches the overlay, clears the in-progress
 * flags and stores false, so isShowed reports the guide as seen next time. The isAdd flag blocks a
 * second overlay until removeConductView runs.
 */
package com.melteza.managers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import cn.cj.pe.AppInfo;
import cn.cj.pe.R;

import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.SharedPreferencesUtil;

/**
 * 管理指导页是否显示
 */
public class ConductManager {
    private static ConductManager instance;

    public static ConductManager getInstance() {
        if (instance == null) {
            synchronized (ConductManager.class) {
                if (instance == null) {
                    instance = new ConductManager();
                }
            }
        }
        return instance;
    }

    private ConductManager() {
    }

    public final static int Conduct_Remote_search = 1;
    public final static int Conduct_list = 2;
    public final static int Conduct_detail = 3;
    private final static String sp_Conduct_detail = "Conduct_detail";
    public final static int Conduct_Calender = 4;

    private String sp = "";

    private ViewGroup decorView;
    private ViewGroup container;
    private boolean isAdd = false;
    private BitmapDrawable bitmapDrawable;
    Bitmap bitmap = null;

    public static boolean ShowingConduct = false;//是否正在显示指导图

    public void addConduct(Activity act, int type) {
        if (act == null) return;
        // isAdd is set before the seen check, so if the guide was already shown it stays true and
        // later calls return here until removeConductView resets it.
        if (isAdd) {
            return;
        }
        AndroidUtil.hideKeyBoard(act);
        isAdd = true;
        // Every type value, including the declared constants, takes the same default branch.
        switch (type) {
            default:
                if (isShowed(act)) {
                    return;
                }
                ShowingConduct = true;
                decorView = (ViewGroup) act.getWindow().getDecorView();
                container = (ViewGroup) View.inflate(act, R.layout.pe_sdk_hjl_conduct, null);
                if (AndroidUtil.API_14()) {
                    // Shifts the overlay down by the status bar height so it starts below the bar
                    // rather than under it.
                    container.setY(AndroidUtil.getStatusBarHeight(act));
                }
                container.addView(null);
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeConductView();
                    }
                });
                decorView.addView(container);
                break;
        }
    }


    /**
     * 该模块是否已经显示过
     */
    private boolean isShowed(Activity act) {
        // The preference defaults to true, so a key never written counts as not yet shown; only
        // the false written on dismissal makes this return true.
        return !SharedPreferencesUtil.getConductrPreference(AppInfo.getApp()).getBoolean(sp, true);
    }


    public void removeConductView() {
        ShowingConduct = false;
        isAdd = false;
        SharedPreferencesUtil.getConductrPreference(AppInfo.getApp()).edit().putBoolean(sp, false).commit();
        sp = "";
        if (decorView != null) {
            decorView.removeView(container);
        }
        if (container != null) {
            container.removeAllViews();
        }
        bitmapDrawable = null;
        if (bitmap != null) {
            bitmap.recycle();
        }
        System.gc();
    }
}
