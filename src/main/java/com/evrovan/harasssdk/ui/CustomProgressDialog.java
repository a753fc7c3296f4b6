/*
 * Keeps one loading dialog in a static field, with a spinning image and an optional tip text.
 * ShowDialog builds it through createLoadingDialog when none is held or its owner activity is
 * finishing, then shows it. CancleDialog dismisses it and drops the reference, so the next
 * ShowDialog builds a fresh one with the new context and msg.
 */
package com.evrovan.harasssdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.harasssdk.R;

/**
 * A single static dialog is shared. While it exists and its activity is not finishing,
 * ShowDialog reuses it and ignores the new context and msg.
 */
public class CustomProgressDialog {

    private static Dialog loadingDialog;

    public CustomProgressDialog() {

    }

    /**
     * Showing starts here, so constructing an instance displays the shared dialog.
     */
    public CustomProgressDialog(Context context, String msg) {
        super();
        ShowDialog(context, msg);
    }

    public static void ShowDialog(Context context, String msg) {
        if (loadingDialog != null) {
            Activity owner = loadingDialog.getOwnerActivity();
            // A dialog built from a non-Activity context has no owner, so this check never drops
            // it and only CancleDialog releases it.
            if (owner != null && owner.isFinishing()) {
                loadingDialog = null;
            }
        }
        if (loadingDialog == null) {
            createLoadingDialog(context, msg);
        }
        loadingDialog.show();
    }

    public static void CancleDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();

            loadingDialog = null;
        }
    }

    public static boolean isShowing() {
        if (loadingDialog != null) {
            return loadingDialog.isShowing();
        } else {
            return false;
        }
    }

    /**
     * 得到自定义的progressDialog
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        // Overwrites the static field, so calling this directly replaces any dialog already held
        // without dismissing it.
        LayoutInflater inflater = LayoutInflater.from(context);// 获取动态加载流
        View Loadingview = inflater.inflate(R.layout.loading_dialog, null);
        LinearLayout layout = (LinearLayout) Loadingview
                .findViewById(R.id.dialog_view);
        ImageView spaceshipImage = (ImageView) Loadingview
                .findViewById(R.id.img);
        TextView tipTextView = (TextView) Loadingview
                .findViewById(R.id.tipTextView);

        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                context, R.anim.load_animation);

        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        // 提示信息
        if (msg != null && !msg.equals("")) {
            tipTextView.setText(msg);

        }

        loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        // A Dialog does not record its activity by itself; ShowDialog reads it to drop a dialog
        // whose activity is finishing.
        if (context instanceof Activity) {
            loadingDialog.setOwnerActivity((Activity) context);
        }

        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        // Only the dialog_view LinearLayout from the inflated tree becomes the content, filling
        // the dialog window.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        return loadingDialog;

    }

}
