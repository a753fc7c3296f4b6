/*
 * Base screen that holds back launches marked as needing login, opens LoginActivity instead, and
 * replays the held launch once login returns a user. It also runs the SSO check on every resume
 * and shows the gesture unlock when the app returns to the front. startActivity and
 * startActivityForResult keep the intent in currentIntent, and onActivityResult replays it or
 * passes the UserBean to the dealLoginResult hooks. onStop and onResume share three flags
 * (mIsStartActivity, mIsFromActivityResult, mIsMinInterface) to tell moves inside the app from
 * trips to the background. A failed SSO check starts a logout, whose outcome reaches
 * mSsoLoginOutHandler.
 */
package com.valvalio.ech.woxin.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.valvalio.ech.woxin.ui.activity.HomeActivity;
import com.valvalio.ech.woxin.ui.activity.LoginActivity;
import com.valvalio.ech.woxin.ui.activity.SMSChkCodeActivity;
import com.valvalio.ech.woxin.ui.activity.UnlockGesturePasswordActivity;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.utils.MyLog;
import com.valvalio.ech.woxin.utils.Util;

/**
 * Suppresses the lint warning for the two anonymous inner Handler subclasses below.
 */
@SuppressLint("HandlerLeak")
public class BaseActivity extends FragmentActivity {

    /**
     * Stored by setNeedLogin for subclasses; the launch check reads the isNeedLogin intent extra,
     * not this field.
     */
    protected boolean isNeedLogin;

    /**
     * Launch held while LoginActivity is open; a login result with a UserBean replays it, and any
     * other login result drops it.
     */
    private Intent currentIntent;
    /**
     * Request code of the held launch, -1 when it came from startActivity; Android returns no
     * result for a negative code, so that replay acts as a plain start.
     */
    private int currentRequestCode = -1;
    /**
     * Set only by startActivityNeedLogin and kept until its next call; when true, a successful
     * login goes to dealLoginResult instead of replaying currentIntent.
     */
    private boolean isNoNeedJump;
    /**
     * Set by every start call. Cleared when a login or SMS result is dealt with, and on the next
     * onResume that did not follow a result.
     * onStop reads it to tell navigation inside the app apart from leaving it.
     */
    protected boolean mIsStartActivity;
    /**
     * Set when onActivityResult handles a login or SMS result, so the onResume that follows keeps
     * mIsStartActivity; that onResume then clears it.
     */
    private boolean mIsFromActivityResult;
    /**
     * Set in onStop when this screen stopped without starting another screen or the unlock screen,
     * meaning the app went to the background; the next onResume then asks for the gesture unlock.
     */
    private boolean mIsMinInterface;


    private SsoLoginLogic ssoLoginLogic;
    private LoginOutLogic loginOutLogic;
    private ScreenObserver mScreenObserver;

    protected UiLoadingLayout mLoadingLayout;

    /**
     * Receives codes from ssoLoginLogic.dealSso. Success runs the setWebCookie hook and failure sends
     * the logout request.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SsoLoginLogic.LOADING_LOGIC_SUCCESS:
                    setWebCookie();
                    break;
                case SsoLoginLogic.LOADING_LOGIC_FAIL:
                    MyLog.d("ssoLogin","BaseActivity-发送登录注销请求");
                    loginOutLogic.sendSsoLoginOut();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * LoginOutLogic reports back here. All four codes are handled the same way:
     * clear the user, reset the flow flag, broadcast, then go to HomeActivity.
     */
    private Handler mSsoLoginOutHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LoginOutLogic.LoginOutJsonResolver.LOGIN_OUT_SUCCESS:
                case LoginOutLogic.LoginOutJsonResolver.LOGIN_OUT_FAIL:
                case HttpJsonResolver.NET_ERR:
                case HttpJsonResolver.NET_TIME_OUT:
                    MyLog.d("ssoLogin", "BaseActivity-登录注销成功!");
                    loginOutLogic.clearUserBean();
                    Constant.isGetFlowInfo = false;
                    sendBroadcast(new Intent("change_bg_color"));
                    Intent intent = new Intent();
                    intent.setClass(BaseActivity.this, HomeActivity.class);
                    startActivity(intent);
                    Util.updateSmsVery(false);
                    break;
            }
        }
    };

    /**
     * Registers with AppManager and builds the SSO logic, the logout logic wired to
     * mSsoLoginOutHandler, and the screen observer; onResume and onStop use all three, so
     * super.onCreate must run before them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        ssoLoginLogic = new SsoLoginLogic(this);
        loginOutLogic = new LoginOutLogic(mSsoLoginOutHandler, this);
        mScreenObserver = new ScreenObserver(this);
    }

    /**
     * Removes and re-adds this activity in AppManager when an existing instance receives a new
     * intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppManager.getAppManager().removeActivity(this);
        AppManager.getAppManager().addActivity(this);
    }

    /**
     * Hook for subclasses, run when dealSso reports success.
     */
    protected void setWebCookie() {
    }

    /**
     * Uses request code 0, the only code that dealLoginResult(bean, requestCode, resultCode)
     * forwards to the one-argument hook.
     */
    protected void jumpLoginActivty() {
        jumpLoginActivty(0);
    }

    protected void jumpLoginActivty(int requestCode) {
        // Does nothing when a user is already logged in, so no login screen opens and no result
        // comes back.
        if (!MainApplication.getIns().isLogin()) {

            startActivityForResult(new Intent(BaseActivity.this, LoginActivity.class), requestCode);
            overridePendingTransition(R.anim.pull_slide_in_from_top,
                    R.anim.pull_slide_out_to_bottom);
        }
    }



    /**
     * Opens the SMS code screen with no login check; a MSG_NET_SUCESS result comes back to
     * dealSmsResult with the same request code.
     */
    protected void jumpSmsActivty(int requestCode){
        startActivityForResult(new Intent(BaseActivity.this, SMSChkCodeActivity.class), requestCode);
        overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The login result counts only when a UserBean extra is present. Then either the
        // result goes to dealLoginResult, or the held intent is replayed. mIsFromActivityResult
        // keeps the next onResume from clearing mIsStartActivity.
        if (resultCode == LoginActivity.LOGIN_RESULT_CODE) {
            boolean isError = true;
            if (data != null) {
                if (data.getSerializableExtra("loginUserBean") instanceof UserBean) {
                    UserBean bean = (UserBean) data.getSerializableExtra("loginUserBean");
                    // A null currentIntent means login was opened directly, for example by
                    // jumpLoginActivty, so there is nothing to replay.
                    if (isNoNeedJump || currentIntent == null) { // 不需要跳转
                        mIsFromActivityResult = true;
                        mIsStartActivity = false;
                        dealLoginResult(bean, requestCode, resultCode);
                    } else {
                        mIsFromActivityResult = true;
                        // The user is logged in now, so the overridden startActivityForResult passes
                        // this intent straight through.
                        startActivityForResult(currentIntent, currentRequestCode);
                        // Cleared after the replay so a later login result does not launch it a
                        // second time.
                        currentIntent = null;
                    }
                    isError = false;
                }

            }
            // A login result without a UserBean drops the held intent.
            if (isError) {
                currentIntent = null;
            }
        } else if (resultCode == SMSChkCodeActivity.MSG_NET_SUCESS){
            mIsFromActivityResult = true;
            mIsStartActivity = false;
            dealSmsResult(requestCode);

        }else {
            // Any other result code goes to the FragmentActivity handling, which passes results on
            // to fragments.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Hook for subclasses, run after the SMS screen returns MSG_NET_SUCESS; the default does
     * nothing.
     */
    protected void dealSmsResult(int requestCode){

    }

    /**
     * Example: a login opened by jumpLoginActivty() returns with requestCode 0 and
     * LOGIN_RESULT_CODE and reaches dealLoginResult(bean); one opened with jumpLoginActivty(5)
     * stops here unless a subclass overrides this method.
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

    protected boolean dealNoLoginResult(int requestCode, int resultCode, Intent data) {
        return true;
    }

    protected void setNeedLogin(boolean isNeedLogin) {
        this.isNeedLogin = isNeedLogin;
    }

    /**
     * Null or empty text shows no toast.
     */
    protected void tip(String messageid) {
        if (!TextUtils.isEmpty(messageid)) {
            Toast.makeText(this, messageid, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Has no empty check, unlike tip(String); an unknown id makes getString throw
     * Resources.NotFoundException.
     */
    protected void tip(int id) {
        Toast.makeText(this, getString(id), Toast.LENGTH_SHORT).show();
    }

    /**
     * @param intent        意图
     * @param isNoNeedJump  是否不需要在登录后跳转，true表示不需要跳转
     */
    public void startActivityNeedLogin(Intent intent, boolean isNoNeedJump) {
        // Marks the intent with the extra that the overridden startActivity checks before it
        // launches anything.
        mIsStartActivity = true;
        this.isNoNeedJump = isNoNeedJump;
        if (intent != null) {
            intent.putExtra("isNeedLogin", true);
        }
        startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent) {
        // Set before the login check, so onStop counts the move as in-app even when the login
        // screen opens instead.
        mIsStartActivity = true;
        if (intent.getBooleanExtra("isNeedLogin", false)) {

            if (!MainApplication.getIns().isLogin()) {
                currentIntent = intent;
                // -1 makes the replay after login a plain start with no result.
                currentRequestCode = -1;
                jumpLoginActivty();
                // Returns before the push transition below, so none is set after the pull-slide
                // transition set last by jumpLoginActivty.
                return;
            } else {
                super.startActivity(intent);
            }
        } else {
            super.startActivity(intent);
        }

        // Applies only to launches that were not redirected to login.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    protected void startWithActivity(Context ctx, Class<?> tActivity) {
        startWithActivity(ctx, tActivity, null);
    }

    /**
     * Starts through ctx rather than this; only when ctx is this activity do the overridden login
     * check and transition apply.
     */
    protected void startWithActivity(Context ctx, Class<?> tActivity, Bundle bundle) {
        mIsStartActivity = true;
        Intent it = new Intent();
        it.setClass(ctx, tActivity);
        if (bundle != null) {
            it.putExtras(bundle);
        }
        ctx.startActivity(it);
    }

    /**
     * Shows clearView for a positive Integer such as a text length of 3, or for Boolean true while
     * editView holds text; 0, false or empty text hide it. A null argument or any other type
     * leaves visibility unchanged, and only the Boolean case reads editView.
     */
    protected void isShowClearView(Object textOrView, View clearView,
            EditText editView) {
        if (textOrView != null && clearView != null){
            if(textOrView instanceof Integer){
                int textOrView1 = (Integer) textOrView;
                if (textOrView1 > 0) {
                    clearView.setVisibility(View.VISIBLE);
                } else {
                    clearView.setVisibility(View.GONE);
                }
            }else if(textOrView instanceof Boolean){
                boolean textOrView1 = (Boolean) textOrView;
                if (textOrView1 && editView.getText().length() > 0) {
                    clearView.setVisibility(View.VISIBLE);
                } else {
                    clearView.setVisibility(View.GONE);
                }
            }

        }

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Same gate as startActivity, but it keeps the request code, so the replay after login
        // returns its result under that code.
        mIsStartActivity = true;
        if (intent.getBooleanExtra("isNeedLogin", false)) {
            if (!MainApplication.getIns().isLogin()) {
                currentIntent = intent;
                currentRequestCode = requestCode;
                // jumpLoginActivty comes back into this method with the LoginActivity intent,
                // which has no isNeedLogin extra and so goes straight to the framework.
                jumpLoginActivty();
                return;
            } else {
                super.startActivityForResult(intent, requestCode);
            }
        } else {
            super.startActivityForResult(intent, requestCode);
        }

        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 带结果的登录跳转
     */
    public void startActivityForResultNeedLogin(Intent intent, int requestCode) {
        // Marks the intent so the overridden startActivityForResult holds it and opens login when
        // no user is logged in.
        mIsStartActivity = true;
        if (intent != null) {
            intent.putExtra("isNeedLogin", true);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void finish() {
        // Every finish, here or in a subclass, sets the push-right transition pair.
        super.finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

    }

    /**
     * Subclasses return false to make getResources reset the configuration to defaults.
     */
    protected boolean isNeedSystemResConfig() {
        return true;
    }

    @Override
    public Resources getResources() {
        if (isNeedSystemResConfig()) {
            return super.getResources();
        } else {
            // Each call overwrites the Resources configuration with defaults, for example a font
            // scale of 1, so system settings such as larger text do not apply.
            Resources resources = super.getResources();
            Configuration configuration = new Configuration();
            configuration.setToDefaults();// 设置默认
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            return resources;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A resume right after a handled login or SMS result keeps mIsStartActivity; any other
        // resume means this screen is back in front and clears it.
        if (!mIsFromActivityResult) {
            mIsStartActivity = false;
        }
        mIsFromActivityResult = false;
        mScreenObserver.requestScreenStateUpdate();
        // Unlock is needed when the app has just started or came back from the background, no
        // unlock screen is already up, a user is logged in, and a pattern exists for
        // getMainAppMobile().
        if ((Constant.isStartApp || mIsMinInterface) && !Constant.isStartLockPatternActivity && MainApplication.getIns().isLogin()
                && MainApplication.getIns().getLockPatternUtils()
                        .isLockPatternExist(
                                MainApplication.getIns().getMainAppMobile())) {

            mIsMinInterface = false;
            // Setting the shared flag stops another base screen that resumes later from opening a
            // second unlock screen, and makes onStop leave mIsMinInterface false.
            Constant.isStartLockPatternActivity = true;
            Intent intent = new Intent(BaseActivity.this, UnlockGesturePasswordActivity.class);
            startActivity(intent);

        }
        // Cleared on every resume, so the start-up case applies to one resume only.
        Constant.isStartApp = false;
        MyLog.d("ssoLogin","BaseActivity-ssoLoginLogic.dealSso(mHandler)");
        // Runs on every resume; the result arrives in mHandler.
        ssoLoginLogic.dealSso(mHandler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the AppManager add in onCreate.
        AppManager.getAppManager().removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Example: the user presses Home, so neither this screen nor the unlock screen started
        // anything; both flags are false, mIsMinInterface becomes true, and the next onResume asks
        // for the gesture unlock.
        mIsMinInterface = !Constant.isStartLockPatternActivity && !mIsStartActivity;
        // Pairs with requestScreenStateUpdate in onResume.
        mScreenObserver.stopScreenStateUpdate();
    }
}
