/*
 * Bottom-anchored dialog fragment that invites the user into a companion app. The factories store
 * the theme, button count, touch flag and optional url as arguments, and onCreate reads back the
 * url. onCreateView inflates the layout and installs the Back listener, and onStart makes the
 * window transparent and full-width at the bottom. The button starts the installed app through a
 * deep link carrying the url, or opens a download page when the app is missing. Showing adds the
 * fragment in a transaction that tolerates state loss, and it is skipped when a fragment with that
 * tag is already added.
 */
package com.obletec.mgreadsdkbase.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgreadsdkbase.R;
import com.obletec.mgreadsdkbase.statistics.amber.UemStatistics;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgreadsdkbase.utils.SystemUtil;

/**
 * 公共导流弹框
 */
public class CommonLaunchMainAppDialog extends CMDialogFragment implements DialogInterface.OnKeyListener{
    /**
     * Opened as an external web page when the package below is not installed.
     */
    public final static String DOWNLOAD_MGREADER_APP_URL = "https://wap.reader.example/r/p/clientdlwap.jsp?vt=2";
    /**
     * Package id checked for installation before the deep link is attempted.
     */
    public final static String MAIN_APP_PACKAGE_NAME = "com.ophone.reader.ui";
    /**
     * Url handed to the app; set to an empty string when no argument was given.
     */
    private String mUrl = null;
    public CommonLaunchMainAppDialog() {
    }

    /**
     * Arguments live in a Bundle so they survive fragment recreation. No url is written here, so
     * onCreate yields an empty url.
     */
    public static CommonLaunchMainAppDialog newInstance(int theme, int buttonNUm, boolean touchable) {
        CommonLaunchMainAppDialog tdf = new CommonLaunchMainAppDialog();
        Bundle args = new Bundle();
        args.putInt("buttonNum", buttonNUm);
        args.putInt("theme", theme);
        args.putBoolean("touchable", touchable);
        tdf.setArguments(args);
        return tdf;
    }

    public static CommonLaunchMainAppDialog newInstance(int theme, int buttonNUm, boolean touchable, String url) {
        CommonLaunchMainAppDialog tdf = new CommonLaunchMainAppDialog();
        Bundle args = new Bundle();
        args.putInt("buttonNum", buttonNUm);
        args.putInt("theme", theme);
        args.putBoolean("touchable", touchable);
        args.putString("url", url);
        tdf.setArguments(args);
        return tdf;
    }

    public CommonLaunchMainAppDialog newInstance(Context context,
                                                 int theme, int buttonNUm) {
        // Same as the three-value factory, with touchable fixed to true.
        CommonLaunchMainAppDialog tdf = new CommonLaunchMainAppDialog();
        Bundle args = new Bundle();
        args.putInt("buttonNum", buttonNUm);
        args.putInt("theme", theme);
        args.putBoolean("touchable", true);
        tdf.setArguments(args);
        return tdf;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature must be requested before content is set, which happens later when the
        // fragment's view is attached to the dialog.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Reports an analytics event each time the dialog is created, recreation included.
        UemStatistics.onUemEvent("yd_sdk_go_to_complete_mg_read_app", null, MgReadApplicationUtils.getApplication());
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getString with a default returns "" for a missing or null value. With arguments present
        // or absent, mUrl ends up non-null.
        mUrl = getArguments() != null ? getArguments().getString("url", "") : "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.mg_read_sdk_comm_common_launcher_main_app_dialog, container);
        final Dialog dialog = getDialog();
        // Touching outside cancels the dialog. Back is handled separately by the key listener.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnKeyListener(this);
        return v;
    }

    @Override
    public void onViewCreated(View v_fullScreen, Bundle savedInstanceState) {
        initView(v_fullScreen);
    }

    @Override
    public void onStart() {
        // Any failure while styling the window, such as a missing dialog or activity, is logged
        // and the window keeps its default layout.
        try {
            super.onStart();
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            //去除默认背景
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // BOTTOM gravity with MATCH_PARENT width and WRAP_CONTENT height yields a full-width
            // sheet along the bottom edge, as tall as its content.
            windowParams.gravity = Gravity.BOTTOM;
            windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(windowParams);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Replaces the parent show and commits with state loss allowed, so it can run after
            // state is saved. If a fragment with this tag is already added, nothing happens.
            Fragment fragment = manager.findFragmentByTag(tag);
            if (fragment == null || !fragment.isAdded()) {
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(this, tag);
                ft.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show(FragmentManager manager) {
        // Default tag shared by the single-argument and context-based show overloads.
        show(manager, "commonDialogFragment");
    }

    private void initView(View v) {
        TextView launchMainApp = (TextView) v.findViewById(R.id.mg_read_sdk_comm_launch_main_app_btn);
        launchMainApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View arg0) {
                // The install check chooses between launching the app and opening the download
                // page.
                if(SystemUtil.isAppInstalled(MgReadApplicationUtils.getApplication(), MAIN_APP_PACKAGE_NAME)) {
                    try {
                        final Intent intent = new Intent();
                        // mUrl is encoded, so its own query (for example "a?x=1&y=2") stays inside
                        // the url parameter of the deep link.
                        intent.setData(Uri.parse("obletec://obletec.com/client?url=" + Uri.encode(mUrl)));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Only urls containing "index.htm?" also carry the flag and raw url as
                        // extras. For example, "x/index.htm?id=1" gets both extras, while
                        // "x/list.htm" travels only inside the deep link.
                        if (!StringUtil.isBlank(mUrl) && mUrl.contains("index.htm?")) {
                            intent.putExtra("jump_detailed_information", true);
                            intent.putExtra("URL", mUrl);
                        }
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    MiguModuleServiceManager.launchExternalWebPage(getActivity(),
                            DOWNLOAD_MGREADER_APP_URL, null);
                }
            }
        });

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public boolean isShowing() {
        // Returns false before the dialog exists, as well as after it closes.
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public void dismiss() {
        try {
            // Always dismisses with state loss allowed, so it can be called after state is saved.
            // It still passes through the parent guard that skips dismissal while the host is
            // finishing.
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show(final Context context) {
        // A null context, or one that is not a FragmentActivity, cannot supply a support
        // FragmentManager, so the call returns without showing.
        if (context == null) {
            return;
        }

        try {
            if (!(context instanceof FragmentActivity)) {
                return;
            }
            show(((FragmentActivity) context).getSupportFragmentManager());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true for Back consumes it, so Back never closes this dialog. Other keys fall
        // through to default handling.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

}
