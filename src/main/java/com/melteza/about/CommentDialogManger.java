/*
 * Decides when to prompt the user to rate the app, using a launch counter and a shown flag kept in
 * the common shared preferences. increaseAppLaunchTimes bumps the counter, and isShowCommentDialog
 * asks whether ten or more launches have passed without a prompt. showCommentDialog then marks the
 * prompt as shown and zeroes the counter, while restore clears both so the cycle can start again.
 * The dialog offers feedback, later, or a market link.
 */
package com.melteza.about;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import cn.cj.pe.AppInfo;
import cn.cj.pe.R;

import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.SharedPreferencesUtil;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.utils.LogUtil;

/**
 * 评论对话框管理类
 */

public class CommentDialogManger {

    private static final String KEY_APP_STARED_TIMES = "KEY_APP_STARED_TIMES";
    private static final String KEY_CURRENT_VERSION_SHOWED = "KEY_CURRENT_VERSION_SHOWED";
    /**
     * Created on the first getInstance call from the application object; the lock makes concurrent
     * first calls share one instance.
     */
    private static CommentDialogManger instance;
    /**
     * Application context, so the singleton does not keep an Activity.
     */
    private              Context       mContext;
    /**
     * In-memory copy of the shown flag, loaded once in the constructor and updated by setHasShowed
     * and restore. increaseAppLaunchTimes consults it, while isShowCommentDialog reads the stored
     * flag instead.
     */
    private              boolean       mHasShowed;
    public static boolean isBackFromMessageView;

    public static synchronized CommentDialogManger getInstance() {
        if (instance == null) {
            instance = new CommentDialogManger(AppInfo.getApp());
        }
        return instance;
    }

    private CommentDialogManger(@NonNull Context context) {
        mContext = context.getApplicationContext();
        mHasShowed = SharedPreferencesUtil.getCommonPreference(mContext)
                .getBoolean(KEY_CURRENT_VERSION_SHOWED, false);
    }

    /**
     * 应用启动次数增加
     */
    public void increaseAppLaunchTimes() {
        // Once the prompt has been shown, launches stop being counted until restore clears the
        // flag.
        if (mHasShowed) {
            return;
        }
        increase();
    }

    private void increase() {
        SharedPreferences sp = SharedPreferencesUtil.getCommonPreference(mContext);
        int times = sp.getInt(KEY_APP_STARED_TIMES, 0);
        // Stores the incremented value with commit, which writes synchronously. For example, a
        // stored 9 becomes 10, which is enough for isShowCommentDialog to return true.
        sp.edit().putInt(KEY_APP_STARED_TIMES, ++times).commit();
        LogUtil.i("CommentDialogManager", "increase:" + times);
    }

    /**
     * 重置标志位
     */
    public void restore() {
        mHasShowed = false;
        SharedPreferences.Editor edit = SharedPreferencesUtil.getCommonPreference(mContext).edit();
        edit.putBoolean(KEY_CURRENT_VERSION_SHOWED, false);
        edit.putInt(KEY_APP_STARED_TIMES, 0).apply();
        LogUtil.i("CommentDialogManager", "restore");
    }

    /**
     * 判断是否显示评论对话框。读取启动次数信息大于等于十次，并且未显示过
     *
     * @return true 显示评论对话框，否则不显示
     */
    public boolean isShowCommentDialog() {
        // Reads both values from preferences rather than from the cached field, so the result
        // reflects the stored state. Example: times 10 with the flag false gives true; times 12
        // with the flag true gives false.
        SharedPreferences commonPreference = SharedPreferencesUtil.getCommonPreference(AppInfo.getApp());
        int times = commonPreference.getInt(KEY_APP_STARED_TIMES, 0);
        boolean hasShowed = commonPreference.getBoolean(KEY_CURRENT_VERSION_SHOWED, false);
        LogUtil.i("CommentDialogManager", "isShowCommentDialog:" + (!hasShowed && times >= 10) + ";;;times" + times);
        return !hasShowed && times >= 10;
    }

    @NonNull
    public Dialog showCommentDialog(@NonNull Activity activity) {
        LogUtil.i("CommentDialogManager", "showCommentDialog");
        AppCommentDialog dialog = new AppCommentDialog(activity);
        dialog.show();
        // Marking the prompt as shown after show means a later isShowCommentDialog returns false,
        // and the counter restarts from 0.
        setHasShowed();
        return dialog;
    }

    private void setHasShowed() {
        mHasShowed = true;
        SharedPreferences.Editor editor = SharedPreferencesUtil
                .getCommonPreference(mContext).edit();
        editor.putBoolean(KEY_CURRENT_VERSION_SHOWED, true);
        editor.putInt(KEY_APP_STARED_TIMES, 0).apply();
        LogUtil.i("CommentDialogManager", "setHasShowed" + mHasShowed + "0");
    }

    @SuppressWarnings("deprecation")
    public static class AppCommentDialog extends Dialog implements View.OnClickListener {


        private Context mContext;

        AppCommentDialog(@NonNull Context context) {
            super(context, R.style.pe_sdk_Theme_K9_Dialog_Translucent);
            mContext = context;
            initView();
            // Not cancelable, so back presses and outside taps leave it open; only the three
            // buttons close it.
            setCancelable(false);
        }

        private void initView() {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.pe_sdk_dialog_app_comment, null, false);
            v.findViewById(R.id.bt_suggest).setOnClickListener(this);
            v.findViewById(R.id.bt_later).setOnClickListener(this);
            v.findViewById(R.id.tv_market_comment).setOnClickListener(this);
            setContentView(v);
        }

        /**
         * Each button runs its action and then dismisses the dialog.
         */
        @Override
        public void onClick(@NonNull View v) {
            int id = v.getId();
                if (id == R.id.bt_suggest) {
                    actionSuggest();
                    dismiss();
                } else if (id == R.id.bt_later) {
                    actionLater();
                    dismiss();
                } else if (id == R.id.tv_market_comment) {
                    actionToMarket();
                    dismiss();
                }
        }

        private void actionSuggest() {
            FeedBackActivity.actionFeedBackActivity(mContext);
        }

        private void actionLater() {
            dismiss();
        }

        private void actionToMarket() {
            // Casts the stored context to Activity, so the dialog must be built with an Activity,
            // as showCommentDialog does. A result of 1 shows the no-market tip, and any other
            // non-zero value shows the open-failure message.
            int result = AndroidUtil.actionToMarketNew((Activity) mContext, mContext.getPackageName());
            if (result != 0) {
                ToastUtils.showShort(result == 1 ?
                        mContext.getString(R.string.pe_sdk_app_comment_no_market_tip)
                        : mContext.getString(R.string.pe_sdk_open_market_fail));
            }
        }
    }
}
