/*
 * Startup activity whose steps are declared as native methods named for SIM checks, ad loading,
 * version and HTML URL fetching, update download and login. BaseActivity callbacks deliver each
 * request's success or failure. Fields shared across these steps include a Handler, two pending
 * Runnables, a user flag, an update dialog with an updating flag and progress text, and an ad
 * countdown with its image, timer text and pause flag. Progress events arrive separately through
 * the event-bus method getProgress.
 */
package com.lorbemex.huilife.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.AnyEventType;
import com.lorbemex.huilife.bean.HtmlInfo;
import com.lorbemex.huilife.bean.UserInfo;
import com.lorbemex.huilife.bean.Version;
import com.lorbemex.huilife.widget.CustomDialog;

import java.util.List;

import org.simple.eventbus.Subcriber;

public class InitActivity extends BaseActivity {

    /**
     * Every code in this group has a distinct value, so any two can be compared without clashing.
     */
    private static final int TOKEN_CHECK = 1000;
    private static final int GO_LOGIN = 1001;
    private static final int Login_Fail = 101;
    private static final int CodeVerify_Fail = 102;
    private static final int NETWORK_ERROR = 1003;
    private static final int CHECK_UPDATE = 1004;
    private static final int FLAG_REGISTER = 0;
    private static final int FLAG_MAIN = 1;
    private static final int GET_PHONE = 1005;
    private static final int GET_HTML = 1006;
    /**
     * Public, so other classes that refer to it by name get the same string.
     */
    public static final String SHAREDPREFERENCES_NAME = "first_pref";

    private Handler mHandler;
    private Runnable nextRunnable;
    private int flag_user;
    private TelephonyManager telephonyManager;
    private CustomDialog updateDialog;
    /**
     * Defaults to false, as does isTimerPause, and adTime starts at 0, until one of the native
     * methods assigns them.
     */
    private boolean isUpdating;
    private TextView tv_progress;
    private int adTime;
    private ImageView iv_init_ad;
    private TextView tv_init_timer;
    private boolean isTimerPause;
    private Runnable jumpRunnable;

    // Method bodies are bound at runtime by fixHelper.
    static {
		fixHelper.fixfunc(new int[]{7950, 7951, 7952, 7953, 7954, 7955, 7956, 7957, 7958, 7959, 7960, 7961, 7962, 7963, 7964, 7965, 7966, 7967, 7968, 7969, 7970, 7971, 7972, 7973, 7974, 7975, 7976, 7977, 7978, 7979, 7980});
	}

    
    @Override
    protected native void onCreate(Bundle savedInstanceState);

    private native void loadAd(ImageView iv_init_ad);

    @Override
    public native View onCreateView(View parent, String name, Context context, AttributeSet attrs);
    
    @Override
    public native View onCreateView(String name, Context context, AttributeSet attrs);
    @Override
    public native void onResume();

    private native void checkSIM();

    private native void getAppHtmlUrl();

    private native void getVersionAction();

    private native void showUpdateDialog(final Version info);

    /**
     * Takes file name, then address, while startUpdateService takes address, then file name. Keep
     * the order straight when one forwards to the other.
     */
    private native void updateApk(final String fileName, String updateAddress);

    private native void startUpdateService(String updateAddress, String saveFileName);

    protected native void loginApp();

    private native void showAlertDialog();

    private native void goLogin();

    private native void goMain();

    /**
     * Receives results from activities this one started for a result; requestCode tells those
     * requests apart.
     */
    @Override
    protected native void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Because the class extends only BaseActivity, this and the other result overrides implement
     * callbacks from BaseActivity's hierarchy.
     */
    @Override
    public native void tokenvalidateSuccess(String result);

    @Override
    public native void tokenvalidateFailed(String reason);

    @Override
    public native void getVersionSuccess(Version version);

    @Override
    public native void getVersionFailed(String reason);

    @Override
    public native void getHtmlUrlSuccess(List<HtmlInfo> htmlInfos);

    @Override
    public native void getHtmlUrlFailed(String reason);

    @Override
    public native void requestCreateUserSuccess(String result);

    /**
     * Returning true consumes the key event; returning false lets the default handling run.
     */
    @Override
    public native boolean onKeyDown(int keyCode, KeyEvent event);

    @Override
    public native void userLoginSuccess(UserInfo userInfo);

    @Override
    public native void userLoginFailed(String reason);

    private native void getPhone(final String anyEventType);

    /**
     * Event-bus subscriber that is only called with AnyEventType events while this activity is
     * registered on that bus.
     */
    @Subcriber
    public native void getProgress(AnyEventType anyEventType);

    public native void userLogin(String mobile);

    @Override
    protected native void onStop();
}
