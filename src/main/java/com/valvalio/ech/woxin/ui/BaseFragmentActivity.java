/*
 * Base screen with the same login gate, SSO check and gesture-unlock handling as BaseActivity, in
 * a smaller form. Only startActivity checks the isNeedLogin extra, and startActivityForResult
 * always launches directly. When login returns a UserBean, the held intent is replayed with
 * startActivity, or dealLoginResult receives the user if nothing is held or isNoNeedJump is set.
 * onResume and onStop share mIsStartActivity, mIsFromActivityResult and mIsMinInterface to decide
 * when to show UnlockGesturePasswordActivity. A failed SSO check starts a logout, and its outcome
 * opens a screen chosen by URI.
 */
package com.valvalio.ech.woxin.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.broadcast.ScreenObserver;
import com.valvalio.ech.woxin.constants.Constant;
import com.valvalio.ech.woxin.exception.AppManager;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.logic.login.LoginOutLogic;
import com.valvalio.ech.woxin.logic.login.SsoLoginLogic;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.activity.LoginActivity;
import com.valvalio.ech.woxin.ui.activity.SMSChkCodeActivity;
import com.valvalio.ech.woxin.ui.activity.UnlockGesturePasswordActivity;
import com.valvalio.ech.woxin.utils.MyLog;
import com.valvalio.ech.woxin.utils.Util;

/**
 * Suppresses the lint warning for the anonymous inner Handler subclasses below.
 */
@SuppressLint("HandlerLeak")
public class BaseFragmentActivity extends FragmentActivity {

    protected boolean isNeedLogin;
    /**
     * Launch held while login is open, with no request code kept; subclasses can read or clear it,
     * and a login result without a UserBean drops it.
     */
    protected Intent currentIntent;
    /**
     * Set only by startActivityNeedLogin and kept until its next call; when true, a login result
     * goes to dealLoginResult instead of a replay.
     */
    private boolean isNoNeedJump;
    private boolean mIsStartActivity;
    /**
     * Set by a replay after login or an SMS result so the next onResume keeps mIsStartActivity;
     * subclasses can see it.
     */
    protected boolean mIsFromActivityResult;
    /**
     * True after a stop that started no screen, which makes the next onResume show the unlock
     * screen.
     */
    private boolean mIsMinInterface;

    private SsoLoginLogic ssoLoginLogic;
    private LoginOutLogic loginOutLogic;
    private ScreenObserver mScreenObserver;

    private static final int SMS_SEND_REQ_CODE = 10012;

    /**
     * Only the failure code is handled here, so success from dealSso is ignored.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SsoLoginLogic.LOADING_LOGIC_FAIL:
                    MyLog.d("ssoLogin","BaseFragmentActivity-发送登录注销请求");
                    loginOutLogic.sendSsoLoginOut();
                    break;

                default:
                    break;
            }
        }
    };

    private Handler mSsoLoginOutHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LoginOutLogic.LoginOutJsonResolver.LOGIN_OUT_SUCCESS:
                case LoginOutLogic.LoginOutJsonResolver.LOGIN_OUT_FAIL:
                case HttpJsonResolver.NET_ERR:
                case HttpJsonResolver.NET_TIME_OUT:
                    MyLog.d("ssoLogin", "BaseFragmentActivity-登录注销成功!");
                    loginOutLogic.clearUserBean();
                    Constant.isGetFlowInfo=false;
                    sendBroadcast(new Intent("change_bg_color"));
                    Intent intent = new Intent();
                    // The intent carries only a URI and no class, so the activity whose intent
                    // filter matches opens; it goes through the overridden startActivity with its
                    // push transition.
                    intent.setData(Uri.parse("ynapp://portal.example/M3"));
                    startActivity(intent);
                    Util.updateSmsVery(false);
                    break;
            }
        }

    };

    /**
     * Builds the three helpers that onResume and onStop use, so super.onCreate must run before
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        ssoLoginLogic = new SsoLoginLogic(this);
        loginOutLogic = new LoginOutLogic(mSsoLoginOutHandler, this);
        mScreenObserver = new ScreenObserver(this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppManager.getAppManager().removeActivity(this);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A resume right after a replay or an SMS result keeps mIsStartActivity; any other resume
        // clears it.
        if(!mIsFromActivityResult){
            mIsStartActivity = false;
        }
        mIsFromActivityResult = false;
        mScreenObserver.requestScreenStateUpdate();
        // Unlock is needed on app start or a return from the background, when no unlock screen is
        // up, a user is logged in and a pattern exists for getMainAppMobile().
        if ((Constant.isStartApp || mIsMinInterface) && !Constant.isStartLockPatternActivity && MainApplication.getIns().isLogin()
                && MainApplication.getIns().getLockPatternUtils()
                        .isLockPatternExist(
                                MainApplication.getIns().getMainAppMobile())) {
            mIsMinInterface =false;
            // Setting the shared flag first stops a second unlock screen and keeps onStop from
            // setting mIsMinInterface.
            Constant.isStartLockPatternActivity = true;
            Intent intent = new Intent(BaseFragmentActivity.this, UnlockGesturePasswordActivity.class);
            startActivity(intent);
        }
        // Cleared on every resume, so the start-up case applies to one resume only.
        Constant.isStartApp = false;
        MyLog.d("ssoLogin","BaseFragmentActivity-ssoLoginLogic.dealSso(mHandler)");
        ssoLoginLogic.dealSso(mHandler);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

    }

    protected boolean isNeedSystemResConfig() {
        return true;
    }

    @Override
    public Resources getResources() {
        if (isNeedSystemResConfig()) {
            return super.getResources();
        } else {
            Resources resources = super.getResources();
            Configuration configuration = new Configuration();
            configuration.setToDefaults();// 设置默认
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            return resources;
        }
    }

    /**
     * The transition is set inside each branch, so the login path keeps the pull-slide transition
     * from jumpLoginActivty.
     */
    @Override
    public void startActivity(Intent intent) {
        mIsStartActivity = true;
        if (intent.getBooleanExtra("isNeedLogin", false)) {
            if (!MainApplication.getIns().isLogin()) {
                currentIntent = intent;
                jumpLoginActivty();
                return;
            } else {
                super.startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        } else {
            super.startActivity(intent);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }

    }

    /**
     * No login gate: an isNeedLogin extra is ignored here, and jumpLoginActivty relies on this to
     * open LoginActivity with request code 0.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        mIsStartActivity = true;
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    protected void tip(String messageid) {
        if (!TextUtils.isEmpty(messageid)) {
            Toast.makeText(this, messageid, Toast.LENGTH_SHORT).show();
        }

    }

    protected void setNeedLogin(boolean isNeedLogin) {
        this.isNeedLogin = isNeedLogin;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == LoginActivity.LOGIN_RESULT_CODE) {
            // A login result with a UserBean counts as a login. Any other one drops the held
            // intent.
            if(data!=null && data.getSerializableExtra("loginUserBean") instanceof UserBean){
                UserBean bean = (UserBean) data.getSerializableExtra("loginUserBean");
                // This path leaves mIsFromActivityResult false, so the next onResume clears
                // mIsStartActivity.
                if (isNoNeedJump || currentIntent == null) { // 不需要跳转
                    dealLoginResult(bean, requestCode, resultCode);
                } else {
                    mIsFromActivityResult = true;
                    // The user is logged in now, so the overridden startActivity launches the held
                    // intent directly with the push transition.
                    startActivity(currentIntent);
                    currentIntent = null;
                }
            }else{
                currentIntent = null;
            }
        } else if (resultCode == SMSChkCodeActivity.MSG_NET_SUCESS){
            // Marks the next resume as coming from a result and clears the SMS screen's start
            // flag. There is no SMS hook here.
            mIsFromActivityResult = true;
            mIsStartActivity = false;
        }else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Example: login opened by jumpLoginActivty() returns requestCode 0, so the user reaches
     * dealLoginResult(bean); any other request code stops here unless overridden.
     */
    protected void dealLoginResult(UserBean bean, int requestCode, int resultCode) {
        // 子类需要返回结果时重写此方法
        if (requestCode == 0 && resultCode == LoginActivity.LOGIN_RESULT_CODE) {
            dealLoginResult(bean);
        }
    }

    protected void dealLoginResult(UserBean bean) {
        // 子类重写此方法
    }


    /**
     * @param intent        意图
     * @param isNoNeedJump  是否不需要在登录后跳转，true表示不需要跳转
     */
    public void startActivityNeedLogin(Intent intent, boolean isNoNeedJump) {
        // Does not set mIsStartActivity itself; the startActivity call below does.
        this.isNoNeedJump = isNoNeedJump;

        if (intent != null) {
            intent.putExtra("isNeedLogin", true);
        }
        startActivity(intent);
    }

    /**
     * Uses request code 0, the code that dealLoginResult forwards to the one-argument hook.
     */
    protected void jumpLoginActivty() {
        jumpLoginActivty(0);
    }

    protected void jumpLoginActivty(int requestCode) {
        // Does nothing when a user is already logged in.
        if (!MainApplication.getIns().isLogin()) {

            startActivityForResult(new Intent(this, LoginActivity.class), requestCode);
            overridePendingTransition(R.anim.pull_slide_in_from_top,
                    R.anim.pull_slide_out_to_bottom);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // True only when neither this screen nor the unlock screen started anything, as when the
        // user presses Home.
        mIsMinInterface = !Constant.isStartLockPatternActivity && !mIsStartActivity;
        mScreenObserver.stopScreenStateUpdate();
    }
}
