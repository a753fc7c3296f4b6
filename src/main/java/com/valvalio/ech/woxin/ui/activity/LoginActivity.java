/*
 * Drives the login screen, which has three ways in that all end in finishLoginActivity: a service
 * password, an SMS code, or a one-key token fetched through AuthnHelper. onCreate builds the views
 * and asks the server whether one-key login is enabled. dealLogin and dealOneKeyLogin check the
 * input and post requests; their resolvers report back as Messages to mHandler, mOneKeyHandler or
 * mHyHandler, and each handler restores the buttons before acting on the result. A login is
 * accepted only when the echoed uuid, and for password logins the mobile number, match what was
 * sent. The number, encoded password and checkbox choices then go to the auto_login_sp preferences
 * and ACache, where onResume and the user-name TextWatcher read them back to pre-fill the form.
 * isMsgView, flipped by the radio group, decides what the shared password box holds and which
 * request is sent.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.broadcast.AutoMessageReceiver;
import com.valvalio.ech.woxin.db.dao.localdb.LocalDBController;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.logic.login.LoginLogic;
import com.valvalio.ech.woxin.logic.login.SsoLoginLogic;
import com.valvalio.ech.woxin.model.IMSInfo;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.parse.HySsoSwitchResolver;
import com.valvalio.ech.woxin.ui.parse.LoginJsonResolver;
import com.valvalio.ech.woxin.ui.parse.SmsCodeResolver;
import com.valvalio.ech.woxin.ui.parse.SmsLoginResolver;
import com.valvalio.ech.woxin.ui.widget.KeyboardLayout;
import com.valvalio.ech.woxin.ui.widget.KeyboardLayout.onKybdsChangeListener;
import com.valvalio.ech.woxin.ui.widget.SlideUnlockView;
import com.valvalio.ech.woxin.utils.ACache;
import com.valvalio.ech.woxin.utils.Base64;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.EncryptGZipUtils;
import com.valvalio.ech.woxin.utils.JsonUtils;
import com.valvalio.ech.woxin.utils.MyLog;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.valvalio.ech.woxin.utils.PushHelper;
import com.valvalio.ech.woxin.utils.SPUtils;
import com.valvalio.ech.woxin.utils.StatusBarUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.cmic.cmccssolibrary.auth.AuthnHelper;
import com.cmic.cmccssolibrary.auth.TokenListener;
import com.evrerel.universalapp.sdk.LoginCallback;
import com.evrerel.universalapp.sdk.LoginManager;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.networkbench.agent.impl.NBSAppAgent;
import com.calnenix.mobile.analytics.CalnenixDataCollector;
import com.lanvovia.bdpush.BaiduPushTools;
import com.lanvovia.bdpush.BindInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 登录界面
 *
 */
@SuppressLint("ClickableViewAccessibility")
public class LoginActivity extends BaseActivity implements OnClickListener, OnFocusChangeListener, onKybdsChangeListener, OnTouchListener,
        RadioGroup.OnCheckedChangeListener,SlideUnlockView.OnUnLockListener {
    private static final String tag = LoginActivity.class.getSimpleName();
    private static final String HY_APP_ID = "YOUR_APP_ID";
    private static final String HY_APP_KEY = "YOUR_APP_KEY";
    /**
     * Result code set by finishLoginActivity on every exit, with or without a user; the caller
     * tells success apart only by whether the loginUserBean extra is present.
     */
    public static final int LOGIN_RESULT_CODE = 100;
    private ImageView userMobileIv;
    private ImageView userPwdIv;
    private TextView forgetPwdTv;
    private LinearLayout remPwdLayout;
    private LinearLayout autoLoginLayout;
    private LinearLayout userLayout;
    private ImageView remPwdIv;
    private ImageView autoLoginIv;
    private TextView afreshPwdTv;
    /**
     * Number sent in the latest password or SMS login request; the success branches of mHandler
     * compare it with the number echoed by the server and store it as the remembered number.
     */
    private String mobile;
    private ImageView mobileClearIv;
    private ImageView pwdClearIv;
    private EditText pwdEt;
    private RelativeLayout dealPwdLayout;
    /**
     * isRemPwd and isAutoLogin start true to match the checkboxes that initView marks selected;
     * dealAutoLogin and dealRemePwd keep the rule that auto-login is never on while
     * remember-password is off.
     */
    private boolean isRemPwd = true;
    private boolean isAutoLogin = true;
    /**
     * Content of the password box saved by dealChangeLogin when the service view is chosen, and
     * put back when the SMS view is shown again.
     */
    private String msgPasswordStr;
    private Button loginBtn;
    private RelativeLayout loginLoadingLayout;
    private InputMethodManager imm;
    private AutoCompleteTextView userNameEt;
    /**
     * Up to five previously successful numbers, newest first; it backs the drop-down of userNameEt
     * and is persisted Java-serialized under the key phone.
     */
    private List<String> lsPhone = new ArrayList<String>();
    /**
     * Activity-private preferences from getPreferences holding only the serialized number history,
     * separate from the auto_login_sp file used for passwords and flags.
     */
    private SharedPreferences loginPhoneRecdInfo;
    private SharedPreferences.Editor loginPhoneRecdEditor;
    private ScrollView loginScrollView;
    private LoginLogic loginLogic;// 登录业务类
    private SsoLoginLogic ssoLogicLogic;// 客户端登录业务类
    // 判断虚拟键盘是否弹出
    private boolean isNeedFocus;
    /**
     * Text of userNameEt before the current change, updated at the end of every change, so the
     * watcher can tell a repeat of the same number from a new one.
     */
    private String perPhoneNum;
    private KeyboardLayout keyboardLayout;
    /**
     * Whether the password box held focus last; the keyboard handler reads it to return focus to
     * the same box after scrolling.
     */
    private boolean isFoucsAtPdEt;
    /**
     * Stays -1 until a focus event or a mode switch sets it, and showDelImageView does nothing
     * while it is -1.
     */
    private int selectType = -1;// 0为用户名，1为密码
    /**
     * Service-password text kept while the SMS view is shown. dealChangeLogin restores it, and in
     * the SMS view the user-name watcher replaces it with the stored password for the typed
     * number.
     */
    private String serPasswordStr;
    /**
     * Base64 of the password encoded by EncryptGZipUtils.desEncode in the latest service-password
     * request; on success it is stored as <mobile>_secretPwd and set on the UserBean.
     */
    private String serSecretPwd;
    /**
     * Countdown that locks the get-code link for 30 seconds after a code request; onDestroy
     * cancels it so its ticks stop once the screen is gone.
     */
    private CountDownTimer timer;

    /**
     * Start time of the latest login attempt; the success branches report the elapsed milliseconds
     * as WT.nv, e.g. a start at 1000 and a reply at 3500 give 2500.
     */
    private long mStartTime;
    /**
     * Created lazily with mHandler, so the MSG_SMS_CODE messages it sends arrive in the same
     * handler as the login replies.
     */
    private AutoMessageReceiver autoMessageReceiver;
    /**
     * True while the SMS-code view is shown. onCheckedChanged sets it before dealChangeLogin runs,
     * and sendLoginReq uses it to choose between the two login requests.
     */
    private boolean isMsgView;
    /**
     * Request code that onActivityResult matches before accepting a user from another screen.
     */
    private static final int SMS_CODE_LOGIN_REQ = 9834;

    private RadioGroup mLoginTypeRg;
    private RadioButton mServicePwdLoginRb;
    private RadioButton mSmsPwdLoginRb;

    private TextView mTitleTxt;

    private ImageButton mTitleBackImb;

    private ImageButton mTitleOnlineImb;

    private Button mOneKeyLoginBtn;

    /**
     * Shared by the two-button error dialogs of both result handlers; their listeners dismiss
     * whatever dialog was last stored here.
     */
    private Dialog mDialog;

    // 登录请求的uuid，用于校验返回结果
    private String mUuid;

    //账户信息数据存储
    private SharedPreferences mAutoLoginSp;
    /**
     * Every write through this editor is committed at once, so a later read in onResume or in the
     * user-name watcher sees the new value.
     */
    private SharedPreferences.Editor mAutoLoginSpEd;

    private LinearLayout mToAnotherUserLl;

    private RelativeLayout mOneKeyLoginLoadingBtn;

    //一键登录
    private AuthnHelper mAuthnHelper;

    /**
     * Token from the latest successful getTokenImp callback, handed to sendOneKeyLoginKey on the
     * main thread.
     */
    private String HySsoToken;

    private RelativeLayout mTitleContainer;

    private RelativeLayout mPasswordRl;

    private TextView mServiceTxt;

    /**
     * The order matters. The logic objects must exist before any callback uses them. initView must
     * run before initTitleBarMargin and setWidgetClickEvent, which use the views it looks up.
     * mAutoLoginSp is first needed when the user-name text changes, which first happens in
     * onResume after this method.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginLogic = new LoginLogic(this);
        ssoLogicLogic = new SsoLoginLogic(this);
        setContentView(R.layout.login_new_new);
        // With a translucent status bar the layout draws underneath it, so initTitleBarMargin
        // later pushes the title down by the status bar height.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        StatusBarUtil.StatusBarLightMode(this, StatusBarUtil.StatusBarLightMode(this));
        // #00000000 has zero alpha, so whatever the layout draws under the status bar stays
        // visible.
        StatusBarUtil.setColorNoTranslucent(this, Color.parseColor("#00000000"));
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        mAuthnHelper = AuthnHelper.getInstance(this);
        mAuthnHelper.setDebugMode(true);//turn on debug mode

        //初始化一键登录并预取号
        mAuthnHelper.init(HY_APP_ID, HY_APP_KEY);
        mAuthnHelper.setTimeOut(12000);
        // Pre-fetch whose listener ignores the result; dealOneKeyLogin asks for the real token
        // itself when the user taps.
        mAuthnHelper.umcLoginPre(5000, new TokenListener() {
            @Override
            public void onGetTokenComplete(JSONObject jsonObject) {

            }
        });

        //界面的初始化
        initView();

        initTitleBarMargin();

        //增加控件的点击事件
        setWidgetClickEvent();

        // Registered here and unregistered in onDestroy, so codes arriving by SMS are caught for
        // the whole life of the screen.
        registerSmsBroadcastReceiver();

        Map<String, String> map = new HashMap<>();
        // Reports the screen as opened in the service-password view, since isMsgView starts false.
        wTEvent(map, "登录", "服务密码登录", "20");

        mAutoLoginSp = getSharedPreferences("auto_login_sp", MODE_PRIVATE);
        mAutoLoginSpEd = mAutoLoginSp.edit();

        //开关
        if ((boolean) SPUtils.get(LoginActivity.this, "one_key_open", true)){
            // The switch value cached from the last server reply sets the first state of the
            // one-key button; getHySsoSwitch below then replaces it with a fresh answer.
            isOpenHySso = true;
            mOneKeyLoginBtn.setVisibility(View.VISIBLE);
            mOneKeyLoginLoadingBtn.setVisibility(View.GONE);
        }else {
            isOpenHySso = false;
            mOneKeyLoginBtn.setVisibility(View.GONE);
            mOneKeyLoginLoadingBtn.setVisibility(View.GONE);
        }

        getHySsoSwitch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //填入记住的手机号码
        userNameEt.requestFocus();
        // Filling in the remembered number fires the user-name TextWatcher, which in turn fills
        // the stored password for that number when one exists.
        String saxRemMobile = mAutoLoginSp.getString("remLoginMobile", "");
        if (!TextUtils.isEmpty(saxRemMobile)) {
            userNameEt.setText(saxRemMobile);

            // Cursor goes to the end so any further typing appends to the number.
            userNameEt.setSelection(saxRemMobile.length());
        }
    }

    @SuppressLint("InlinedApi")
    private void initView() {
        keyboardLayout = (KeyboardLayout) findViewById(R.id.login_key_layout);
        loginScrollView = (ScrollView) findViewById(R.id.login_sv);
        // Touches on the scroll view go to onTouch, which hides the keyboard on a tap while it is
        // up.
        loginScrollView.setOnTouchListener(this);

        userMobileIv = (ImageView) findViewById(R.id.user_tv);
        userPwdIv = (ImageView) findViewById(R.id.pwd_tv);
        forgetPwdTv = (TextView) findViewById(R.id.forget_pwd_tv);
        remPwdLayout = (LinearLayout) findViewById(R.id.reme_pd_layout);

        autoLoginLayout = (LinearLayout) findViewById(R.id.auto_login_layout);
        userLayout = (LinearLayout) findViewById(R.id.user_layout);

        remPwdIv = (ImageView) findViewById(R.id.rem_pd_iv);
        autoLoginIv = (ImageView) findViewById(R.id.auto_login_iv);

        afreshPwdTv = (TextView) findViewById(R.id.afresh_pwd);

        mobileClearIv = (ImageView) findViewById(R.id.mobile_del_tv);
        pwdClearIv = (ImageView) findViewById(R.id.pwd_del_tv);
        mPasswordRl = (RelativeLayout) findViewById(R.id.password_rl);

        mobileClearIv.setOnClickListener(this);
        pwdClearIv.setOnClickListener(this);

        pwdEt = (EditText) findViewById(R.id.pwd_et);
        userNameEt = (AutoCompleteTextView) findViewById(R.id.user_et);

        dealPwdLayout = (RelativeLayout) findViewById(R.id.pwd_deal_layout);
        loginBtn = (Button) findViewById(R.id.login_btn);
        loginLoadingLayout = (RelativeLayout) findViewById(R.id.login_loading);

        mOneKeyLoginBtn = (Button) findViewById(R.id.one_key_login_btn);
        mOneKeyLoginLoadingBtn = findViewById(R.id.one_key_login_loading_rl);

        mLoginTypeRg = findViewById(R.id.id_login_type_rg);
        mServicePwdLoginRb = findViewById(R.id.service_pwd_rb);
        mSmsPwdLoginRb = findViewById(R.id.sms_pwd_login_rb);
        mToAnotherUserLl = (LinearLayout) findViewById(R.id.to_another_user_rl);

        mTitleContainer = findViewById(R.id.id_login_title);
        mTitleBackImb = mTitleContainer.findViewById(R.id.title_btn_back);
        mTitleTxt = mTitleContainer.findViewById(R.id.title);
        mTitleOnlineImb = mTitleContainer.findViewById(R.id.title_btn_online);
        mServiceTxt = findViewById(R.id.service_owner_txt);

        TextView txtView = findViewById(R.id.only_4g_txt);
        // A count of 1 colours only the first character of the banner text red.
        bannerTextSpan(txtView.getText().toString(),txtView,1);

        mTitleOnlineImb.setVisibility(View.GONE);
        mTitleTxt.setText("登录");

        mTitleBackImb.setOnClickListener(this);
        mTitleOnlineImb.setOnClickListener(this);

        mLoginTypeRg.setOnCheckedChangeListener(this);

        // 默认以密码形式登录
        pwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // Both checkboxes start selected to agree with isRemPwd and isAutoLogin, which also start
        // true.
        remPwdIv.setSelected(true);
        autoLoginIv.setSelected(true);

        loginPhoneRecdInfo = getPreferences(MODE_PRIVATE);
        loginPhoneRecdEditor = loginPhoneRecdInfo.edit();

        // 得到已经登录过的手机号码
        readLoginPhoneByCatche();
        // readLoginPhoneByCatche has just replaced lsPhone with the loaded list; the adapter wraps
        // that list, so the load must come before this line.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.dropdownitem, lsPhone);

        userNameEt.setAdapter(adapter);

        // Shows the password clear icon and highlights the password icon only while the box has
        // text; an empty box hides and unhighlights both.
        pwdEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                isShowClearView(length, pwdClearIv, null);
                if (length > 0) {
                    userPwdIv.setSelected(true);
                }else{
                    userPwdIv.setSelected(false);
                }
            }
        });
        userNameEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Each change of the number works out the password box again from storage: a
            // <number>_secretPwd entry is Base64-decoded and then passed to desDecode under the
            // same key that sendLoginReq uses to encode it, giving back the plain password.
            @Override
            public void afterTextChanged(Editable mobileStr) {
                try {
                    int length = mobileStr.length();

                    isShowClearView(length, mobileClearIv, null);
                    if (length > 0) {
                        userMobileIv.setSelected(true);
                    }else{
                        userMobileIv.setSelected(false);
                    }

                    // Marks the login button active from 11 characters up: a 10-character entry
                    // leaves it unselected, an 11-character one selects it.
                    if(length > 10){
                        loginBtn.setSelected(true);
                    }else{
                        loginBtn.setSelected(false);
                    }

                    // In the service view the stored password goes straight into the box; an empty
                    // number leaves the box as it is.
                    if(!isMsgView) {
                        if(length > 0) {
                            String curPhone = mobileStr.toString();
                            String asxSecretPwd = mAutoLoginSp.getString(curPhone + "_secretPwd", "");
                            if (!TextUtils.isEmpty(asxSecretPwd)) {
                                byte[] enSecretPwd = Base64.decode(asxSecretPwd);

                                byte[] desmsCode = EncryptGZipUtils.desDecode("0201", enSecretPwd);
                                String msgCode = new String(desmsCode, "UTF-8");
                                // If the number equals the previous text and the box already shows
                                // that stored password, the box is cleared instead of being filled
                                // again.
                                if (!TextUtils.isEmpty(perPhoneNum) && perPhoneNum.equals(curPhone)
                                        && msgCode.equals(pwdEt.getText().toString())) {

                                    pwdEt.setText("");
                                } else {
                                    pwdEt.setText(msgCode);
                                    pwdEt.setSelection(msgCode.length());
                                    pwdEt.requestFocus();
                                }

                            } else {
                                // A number with no stored password empties the box, so a password
                                // typed for another number does not carry over.
                                pwdEt.setText("");
                            }
                        }

                    }else{
                        // In the SMS view the box holds the SMS code, so the stored password only
                        // goes to serPasswordStr, which dealChangeLogin shows when the service
                        // view is chosen again.
                        String curPhone = mobileStr.toString();
                        String asxSecretPwd = mAutoLoginSp.getString(curPhone + "_secretPwd", "");
                        if (!TextUtils.isEmpty(asxSecretPwd)) {
                            byte[] enSecretPwd = Base64.decode(asxSecretPwd);

                            byte[] desmsCode = EncryptGZipUtils.desDecode("0201", enSecretPwd);
                            String msgCode = new String(desmsCode, "UTF-8");
                            if (curPhone.equals(perPhoneNum) && msgCode.equals(pwdEt.getText().toString())) {
                                serPasswordStr = "";
                            } else {
                                serPasswordStr = msgCode;
                            }
                        } else {
                            serPasswordStr = "";
                        }
                    }

                    // Recorded after the comparisons above, which need the value from before this
                    // change.
                    perPhoneNum = mobileStr.toString();
                    // Eleven characters is a full number, so the history drop-down is closed.
                    if (mobileStr.length() == 11) {
                        userNameEt.dismissDropDown();
                    }
                } catch (UnsupportedEncodingException e) {
                    // Only the UTF-8 String constructor can throw here; the watcher then stops
                    // early and perPhoneNum keeps its old value.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The -1 default means no history has been saved. If the text cannot be deserialized,
     * readObjectFromShared returns null, and the exception thrown by readObject is caught here,
     * leaving lsPhone as the empty list it started as.
     */
    private void readLoginPhoneByCatche() {
        String arrayPhone = loginPhoneRecdInfo.getString("phone", "-1");
        if (!"-1".equals(arrayPhone)) {
            try {
                ObjectInputStream ois = readObjectFromShared(arrayPhone);
                lsPhone = (ArrayList<String>) ois.readObject();
            } catch (Exception e) {
                MyLog.e(tag, e.toString());
            }

        }
    }

    /**
     * Sends clicks to onClick and keyboard state changes to onKeyBoardStateChange. Focus changes
     * of pwdEt go to onFocusChange, which also shows or hides the mobile clear icon.
     */
    private void setWidgetClickEvent() {
        forgetPwdTv.setOnClickListener(this);
        remPwdLayout.setOnClickListener(this);
        autoLoginLayout.setOnClickListener(this);
        afreshPwdTv.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        pwdEt.setOnFocusChangeListener(this);
        userLayout.setOnClickListener(this);
        keyboardLayout.setOnkbdStateListener(this);

        mOneKeyLoginBtn.setOnClickListener(this);
        mToAnotherUserLl.setOnClickListener(this);
    }

    /**
     * One switch handles all clicks. The map is filled per case and passed to the analytics
     * helpers, and the page label is picked from isMsgView so events are counted under the view in
     * use.
     */
    @Override
    public void onClick(View v) {
        Map<String, String> map = new HashMap<String, String>();
        switch (v.getId()) {
            case R.id.mobile_del_tv:
                dealClearMobileEt();
                break;
            case R.id.pwd_del_tv:
                pwdEt.setText("");
                break;
            case R.id.forget_pwd_tv:
                map.put("WT.event", "忘记密码");
                if(!isMsgView) {
                    Util.wTEvent(map, "服务密码登录", "denglu");
                }else{
                    Util.wTEvent(map, "短信密码登录", "denglu");
                }

                jumpForgetPwdView();
                break;
            case R.id.afresh_pwd:
                map.put("WT.event", "获取短信密码");
                Util.wTEvent(map, "短信密码登录", "denglu");
                dealAfreshPwd();
                break;
            case R.id.auto_login_layout:
                dealAutoLogin();
                break;
            case R.id.reme_pd_layout:
                dealRemePwd();
                break;
            case R.id.login_btn:
                // 登录

                // cookie 清理
                CookieSyncManager.createInstance(this);
                // Every login path clears the stored web cookies before a new session.
                // createInstance runs first because older platform versions need the sync manager
                // to exist before CookieManager is used.
                if (CookieManager.getInstance().hasCookies()) {
                    CookieManager.getInstance().removeAllCookie();
                }
                //处理登陆前的事件
                if (!isMsgView) {
                    wTEvent(map, "登录", "服务密码登录", "21");
                } else {
                    wTEvent(map, "登录", "短信密码登录", "21");
                }
                // Skips the login if the activity is already closing, so no request is sent whose
                // reply would find no screen.
                if (!isFinishing()) {
                    dealLogin();
                }

                break;
            case R.id.change_login_type:
                dealChangeLogin();
                break;
            case R.id.title_btn_back:
                // Leaves without a user, so setResult carries no extra.
                finishLoginActivity(null);
                map.put("WT.event", "关闭");

                if (!isMsgView) {
                    Util.wTEvent(map, "服务密码登录", "denglu");
                } else {
                    Util.wTEvent(map, "短信密码登录", "denglu");
                }
                break;
            case R.id.to_another_user_rl:
                startWithActivity(LoginActivity.this, LoginOtherUserActivity.class);
                map.put("WT.event", "异网登录");
                Util.wTEvent(map, "登录", "denglu");
                break;
            case R.id.one_key_login_btn:
                // cookie 清理
                CookieSyncManager.createInstance(this);
                if (CookieManager.getInstance().hasCookies()) {
                    CookieManager.getInstance().removeAllCookie();
                }
                //处理登陆前的事件

                if (!isFinishing()) {
                    dealOneKeyLogin();
                }

                wTEvent(map, "登录", "一键登录", "21");
                break;

            case R.id.one_key_login_dialog_img:
                // Only explains one-key login in a one-button dialog; no login is started.
                new DialogUtil.Builder(this, R.layout.layout_one_button_dialog).setMessage(R.id.txt_dialog_message, R.string.what_is_one_key_login_message).setPositiveButtonText(R.id.btn_dialog_ok, R.string.ok).build().show();
                map.put("WT.event", "一键登录解释框");
                Util.wTEvent(map, "登录", "denglu");
                break;

            default:
                break;
        }
    }
    /**
     * Swaps the one-key button for its spinner and disables the password button so only one login
     * runs at a time; every branch of the token callback undoes both. A token is used only when
     * the JSON has resultCode 103000 and a token field. Any other resultCode shows resultString
     * when it is non-empty, and a null reply or one without a code just restores the buttons.
     */
    private void dealOneKeyLogin(){
        mOneKeyLoginBtn.setVisibility(View.GONE);
        mOneKeyLoginLoadingBtn.setVisibility(View.VISIBLE);

        wTEvent(new HashMap<>(), "登录", "一键登录令牌获取", "23");
        //一键登录
        loginBtn.setEnabled(false);
        mStartTime = System.currentTimeMillis();
        mAuthnHelper.getTokenImp("3", new TokenListener() {
            @Override
            public void onGetTokenComplete(JSONObject jsonObject) {
                // A reply with a token but another resultCode falls to the failure branch below,
                // so both conditions are needed.
                if (jsonObject != null && jsonObject.has("resultCode") && "103000".equals(jsonObject.optString("resultCode"))
                        && jsonObject.has("token")) {
                    wTEvent(new HashMap<>(), "登录", "一键登录令牌获取成功", "24");

                    HySsoToken = jsonObject.optString("token");

                    // The callback's work is posted to mOneKeyHandler, which was created on the
                    // main thread with the activity, so the request and all view changes run
                    // there.
                    mOneKeyHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            sendOneKeyLoginKey(HySsoToken);
                            // The helper's cache is cleared only after the token has been handed
                            // to the request.
                            mAuthnHelper.clearChache();
                        }
                    });
                } else if (jsonObject != null && jsonObject.has("resultCode")
                        && !"103000".equals(jsonObject.optString("resultCode"))) {
                    //失败，输出错误原因
                    final String errorMessage = JsonUtils.getString(jsonObject, "resultString");
                    // An empty resultString skips both the toast and the failure event, and only
                    // restores the buttons.
                    if (!TextUtils.isEmpty(errorMessage)) {

                        wTEvent(new HashMap<String, String>(), "登录", "一键登录令牌获取失败", "-24");
                        mOneKeyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                tip(errorMessage);
                                mOneKeyLoginLoadingBtn.setVisibility(View.GONE);
                                mOneKeyLoginBtn.setVisibility(View.VISIBLE);
                                loginBtn.setEnabled(true);
                            }
                        });
                    } else {
                        mOneKeyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mOneKeyLoginLoadingBtn.setVisibility(View.GONE);
                                mOneKeyLoginBtn.setVisibility(View.VISIBLE);
                                loginBtn.setEnabled(true);
                            }
                        });
                    }
                } else {
                    //其他原因，比如沒網絡，網絡受限，Wifi開啟，基站數據未開啟
                    mOneKeyHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mOneKeyLoginLoadingBtn.setVisibility(View.GONE);
                            mOneKeyLoginBtn.setVisibility(View.VISIBLE);
                            loginBtn.setEnabled(true);
                        }
                    });

                }
            }
        });
    }
    /**
     * deviceCode is channelId_userId from the push bind info, or an empty string when no bind info
     * exists yet.
     */
    private void sendOneKeyLoginKey(String token) {
        BindInfo pushInfo = BaiduPushTools.getBindInfo(this);
        String channelCode = "";
        if (pushInfo != null) {
            channelCode = pushInfo.getChannelId();
            channelCode += "_" + pushInfo.getUserId();
        }

        String jsonData = "jsonParam=[{\"dynamicURI\":\"/login\",\""
                + "dynamicParameter\":{\"method\":\"cpOnkeyLn\",\"m\":\"@1\","
                + "\"t\":\"@2\",\"deviceCode\":\"@3\"}"
                + ",\"dynamicDataNodeName\":\"pwdLogin_node\"}]";

        // Arguments follow the order of the @1, @2 and @3 placeholders: a fixed name for m, the
        // token for t and the push code for deviceCode.
        String reqData = HttpUtils.replace(jsonData, "androidOneKeyLogin", token, channelCode);

        // The reply comes back to mOneKeyHandler through LoginJsonResolver, the same resolver
        // class the service-password login uses, so the same what codes apply.
        HttpRequestClient.postMyServer(this, reqData, new LoginJsonResolver(mOneKeyHandler));
    }

    /**
     * Receives one-key login replies. The buttons are restored first on every message, but the
     * one-key button only reappears while isOpenHySso is true, so a switch turned off in the
     * meantime keeps it hidden.
     */
    private Handler mOneKeyHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final int what = msg.what;
            Object result = msg.obj;
            if (isOpenHySso){
                mOneKeyLoginLoadingBtn.setVisibility(View.GONE);
                mOneKeyLoginBtn.setVisibility(View.VISIBLE);
            }
            loginBtn.setEnabled(true);
            if (what == HttpJsonResolver.NET_TIME_OUT) {
                // 服务繁忙
                tip(getResources().getString(R.string.http_toast_busy));
            } else if (what == HttpJsonResolver.NET_ERR) {
                // 请求出错
                tip(getResources().getString(R.string.http_toast_error));
            } else if (what == LoginJsonResolver.LOGIN_JSON_VALUE) {
                // 登录成功
                Map<String, String> map = new HashMap<String, String>();

                //记录登录时间
                long end = System.currentTimeMillis();
                map.put("WT.nv", String.valueOf(end - mStartTime));
                map.put("WT.bh", "denglu");
                wTEvent(map, "登录", "一键登录", "99");

                // 注册设备，获取推送信息
                PushHelper.regDevice();
                /** 发送SIM卡信息到后台*/
                sendSimInfo();

                // Remembers which login method succeeded last; each success branch writes its own
                // value under last_login_type.
                mAutoLoginSpEd.putString("last_login_type", "one_key_login").commit();

                if (result != null && result instanceof UserBean) {
                    UserBean userBean = (UserBean) result;

                    // This path sets client login state 2; the service-password path sets 1 and
                    // the SMS path sets 0.
                    userBean.setClientLoginState(2);
                    //登录成功
                    MainApplication.userBean = userBean;

                    //登录时间
                    ssoLogicLogic.saveSSOLoginTime(System.currentTimeMillis());
                    // 保存登录成功手机号
                    String curMobile = loginLogic.getLoginSucMobile();
                    // The request cache belongs to one account, so it is emptied only when a
                    // different number from the last successful one logs in. With no earlier
                    // number it is kept.
                    if (!TextUtils.isEmpty(MainApplication.userBean.getMobile())) {
                        // 当前现在号码存在，判断不等于上次登陆号码
                        if (!TextUtils.isEmpty(curMobile) && !MainApplication.userBean.getMobile().equals(curMobile)) {
                            // 清空缓存
                            LocalDBController.getDaoSession().getReqCacheDao().deleteAll();
                        }

                        startFlowNotityService(MainApplication.userBean.getMobile());

                        // 保存成功登录手机号
                        loginLogic.saveLoginSucMobile(MainApplication.userBean.getMobile());
                        // 保存登录手机号码历史
                        remBeforeLoginMobile(MainApplication.userBean.getMobile());
                        ACache.get(LoginActivity.this).put("myCellPhone", MainApplication.userBean.getMobile());

                    }

                    // Only one follow-up runs. The real-name dialog needs all three conditions;
                    // otherwise a non-empty validMsg shows the number-limit dialog. Both dialogs
                    // call finishLoginActivity when dismissed, so the screen closes with the user
                    // in every case.
                    if (!userBean.isCertf()
                            && !TextUtils.isEmpty(userBean.getCertmsg())
                            && !TextUtils.isEmpty(userBean.getCerturl())) {

                        // 显示实名制认证提示
                        showRealNameDialog(userBean);
                    } else if (!TextUtils.isEmpty(userBean.getValidMsg())) {

                        // 显示登录号码上限提示
                        showPhoneNumDialog(userBean);
                    } else {

                        finishLoginActivity(userBean);
                    }
                }
            } else if (what == LoginJsonResolver.LOGIN_ERROR_CODE) {
                // 登录失败
                Map<String, String> map = new HashMap<String, String>();

                map.put("WT.bh", "denglu");
                wTEvent(map, "登录", "一键登录", "-99");

                if (result != null && result instanceof UserBean) {
                    UserBean userBean = (UserBean) result;
                    // Error code -9304 gets a two-button dialog whose confirm button opens an
                    // activation page through JudgeUrlLogic. Other codes show the server's
                    // message, or a fixed text when it is empty.
                    if (userBean.getErrorCode() == -9304) {
                        DialogUtil.DialogParams twoBtnParams = new DialogUtil.DialogParams
                                ("您的手机号码已注销客户端服务功能，如需查询、办理业务请进行激活！", "取消", "去激活", "账号已注销");
                        twoBtnParams.setConfirmListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // mDialog is only assigned after the dialog is built, but this
                                // listener runs on a later click, by which time the field holds
                                // this dialog.
                                mDialog.dismiss();
                                JudgeUrlLogic jul = new JudgeUrlLogic(LoginActivity.this);
                                jul.jumpUrl("http://wap.carrier.example/waph52019/service/account/activate", "激活", " ", false);
                            }
                        });
                        twoBtnParams.setCancelListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog.dismiss();
                            }
                        });
                        mDialog = DialogUtil.showTwoButtonDialog(LoginActivity.this, twoBtnParams);
                    } else {
                        String errorMsg = userBean.getErrorMessage();
                        if (errorMsg != null && !"".equals(errorMsg)) {
                            tip(errorMsg);
                        } else {
                            tip("一键登录失败，请检查后重试！");
                        }
                    }
                } else {
                    tip("一键登录失败，请检查后重试！");
                }
            }
        }
    };

    /**
     * 清空输入的用户名
     */
    private void dealClearMobileEt() {
        userNameEt.setText("");
        if (userNameEt.isPopupShowing()) {
            userNameEt.dismissDropDown();
        }
    }

    /**
     * 界面点击登录处理
     */
    private void dealLogin() {
        // Checks the input before any request. In the SMS view the link text still reading 点击获取
        // means no code was requested, because after one request the timer only ever sets 重新获取.
        // Then the number must have at least 11 characters and the password must not be empty; the
        // 6-character minimum applies only in the service view. E.g. a 5-character service
        // password is refused, while a 4-character SMS code is sent.
        String afreServerPwd = afreshPwdTv.getText().toString();
        String mobileStr = userNameEt.getText().toString().trim();
        if ("点击获取".equals(afreServerPwd) && mSmsPwdLoginRb.isChecked()) {
            tip("请点击获取短信！");
            return;
        }
        if (TextUtils.isEmpty(mobileStr)) {
            tip("手机号码为空，请重新输入！");
            return;
        } else {
            if (mobileStr.length() < 11) {
                tip("您输入的手机号码不足11位，请重新输入！");
                return;
            }
        }
        String msgPwdStr = pwdEt.getText().toString().trim();
        if (TextUtils.isEmpty(msgPwdStr)) {
            if (isMsgView) {
                tip("短信密码为空，请重新输入！");
            } else {
                tip("服务密码为空，请重新输入！");
            }

            return;
        } else {
            // 密码长度不对
            if (msgPwdStr.length() < 6 && !isMsgView) {
                tip("您输入的服务密码不足6位，请重新输入！");
                return;
            }
        }


        // The spinner replaces the login button and the one-key button is disabled; mHandler
        // undoes both on any reply.
        loginBtn.setVisibility(View.GONE);
        loginLoadingLayout.setVisibility(View.VISIBLE);
        mOneKeyLoginBtn.setEnabled(false);
        //记录开始时间
        mStartTime = System.currentTimeMillis();

        sendLoginReq(isMsgView, mobileStr, msgPwdStr);
    }



    // 发送登录接口请求到后台
    private void sendLoginReq(boolean isMesLogin, String mobileStr, String msgCode) {
        // Service path: the password is encoded with desEncode and then Base64, and a fresh random
        // uuid is encoded the same way under a second key. mHandler later decodes the echoed uuid
        // under a third key and requires it to equal mUuid, which ties the reply to this request.
        if (!isMesLogin) {
            String secretStr;
            try {
                byte[] enmsgcode = EncryptGZipUtils.desEncode("0201", msgCode.getBytes("UTF-8"));
                secretStr = Base64.encode(enmsgcode);

                BindInfo bindInfo = BaiduPushTools.getBindInfo(this);
                String pushCode = "";
                if (bindInfo != null) {
                    pushCode = bindInfo.getChannelId() + "_" + bindInfo.getUserId();
                }

                String jsonData = "jsonParam=[{\"dynamicURI\":\"/login\",\"dynamicParameter\":{"
                        + "\"method\":\"lnU\",\"m\":\"@1\","
                        + "\"p\":\"@2\",\"deviceCode\":\"@3\",\"t\":\"@4\",\"dt\":\"@5\"}"
                        + ",\"dynamicDataNodeName\":\"pwdLogin_node\"}]";

                // The current time in milliseconds fills the t placeholder.
                String tellMobile = String.valueOf(System.currentTimeMillis());
                mUuid = UUID.randomUUID().toString();
                byte[] enUuid = EncryptGZipUtils.desEncode("0202", mUuid.getBytes("UTF-8"));
                String uuid = Base64.encode(enUuid);
                // Five arguments for the placeholders @1 to @5, in order: number, encoded
                // password, push code, time and encoded uuid.
                String reqData = HttpUtils
                        .replace(jsonData, mobileStr, secretStr, pushCode, tellMobile, uuid);
                HttpRequestClient.postMyServer(this, reqData, new LoginJsonResolver(mHandler));
                // mHandler's success branch reads these two fields to check the echoed number and
                // to store the password.
                serSecretPwd = secretStr;
                mobile = mobileStr;
                MyLog.d(tag, "serSecretPwd saved");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            // SMS path: the code is sent as typed, with four placeholders and no time value, and
            // the reply goes through SmsLoginResolver to the same mHandler. serSecretPwd is not
            // changed here.
            try {
                BindInfo bindInfo = BaiduPushTools.getBindInfo(this);
                String pushCode = "";
                if (bindInfo != null) {
                    pushCode = bindInfo.getChannelId() + "_" + bindInfo.getUserId();
                }

                String jsonData = "jsonParam=[{\"dynamicURI\":\"/login\"," +
                        "\"dynamicParameter\":" +
                        "{\"method\":\"smsLn\",\"m\":\"@1\"," +
                        "\"p\":\"@2\",\"deviceCode\":\"@3\",\"dt\":\"@4\"}," +
                        "\"dynamicDataNodeName\":\"smsPwdLogin\"}]";
                mUuid = UUID.randomUUID().toString();
                byte[] enUuid = EncryptGZipUtils.desEncode("0202", mUuid.getBytes("UTF-8"));
                String uuid = Base64.encode(enUuid);
                String reqData = HttpUtils.replace(jsonData, mobileStr, msgCode, pushCode, uuid);
                HttpRequestClient.postMyServer(this, reqData, new SmsLoginResolver(mHandler));
                mobile = mobileStr;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Handles replies to both password logins and to SMS code requests, plus codes passed on by
     * AutoMessageReceiver. The buttons are reset at the top for every message, including the
     * SMS-code ones.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            Object result = msg.obj;
            loginBtn.setVisibility(View.VISIBLE);
            loginLoadingLayout.setVisibility(View.GONE);
            mOneKeyLoginBtn.setEnabled(true);

            if (isOpenHySso){
                mOneKeyLoginLoadingBtn.setVisibility(View.GONE);
                mOneKeyLoginBtn.setVisibility(View.VISIBLE);
            }

            if (what == HttpJsonResolver.NET_TIME_OUT) {
                // 服务繁忙
                tip(getResources().getString(R.string.http_toast_busy));
            } else if (what == HttpJsonResolver.NET_ERR) {
                // 请求出错
                tip(getResources().getString(R.string.http_toast_error));
            } else if (what == LoginJsonResolver.LOGIN_JSON_VALUE) {
                // 服务密码登录成功
                Map<String, String> map = new HashMap<String, String>();

                //记录登录时间
                long end = System.currentTimeMillis();
                map.put("WT.nv", String.valueOf(end - mStartTime));
                map.put("WT.bh", "denglu");
                wTEvent(map, "登录", "服务密码登录", "99");

                // 注册设备，获取推送信息
                PushHelper.regDevice();
                /** 发送SIM卡信息到后台*/
                sendSimInfo();

                // Records the method that succeeded, then starts an SSO login for the same number.
                // Its callbacks are empty, so nothing below waits for it.
                mAutoLoginSpEd.putString("last_login_type", "service_login").commit();
                //登录SSO
                LoginManager.getInstance().login(mobile, new LoginCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailed(String code, String error) {
                    }
                });

                if (result != null && result instanceof UserBean) {
                    UserBean userBean = (UserBean) result;
                    String uuid = null;
                    // An empty uuid in the reply leaves uuid null, which never equals mUuid, so
                    // the reply is rejected with the uuid tip.
                    if (!TextUtils.isEmpty(userBean.getUuid())) {
                        byte[] uuidByte = Base64.decode(userBean.getUuid());

                        try {
                            uuid = new String(EncryptGZipUtils.desDecode("0203",
                                    uuidByte), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    if (!mUuid.equals(uuid)) {
                        tip("uuid校验不通过");
                        return;
                    }

                    // When the request state is empty, the server's bean is taken as it is: the
                    // number check and the password storage below are skipped, and it is the
                    // server's mobile that gets recorded.
                    if (TextUtils.isEmpty(serSecretPwd) || TextUtils.isEmpty(mobile)) {
                        userBean.setClientLoginState(1);
                        MainApplication.userBean = userBean;
                        //登录时间
                        ssoLogicLogic.saveSSOLoginTime(System.currentTimeMillis());
                        // 保存登录成功手机号
                        String curMobile = loginLogic.getLoginSucMobile();
                        if (!TextUtils.isEmpty(MainApplication.userBean.getMobile())) {
                            // 当前现在号码存在，判断不等于上次登陆号码
                            if (!TextUtils.isEmpty(curMobile) && !MainApplication.userBean.getMobile().equals(curMobile)) {
                                // 清空缓存
                                LocalDBController.getDaoSession().getReqCacheDao().deleteAll();
                            }
                            startFlowNotityService(MainApplication.userBean.getMobile());

                            // 保存成功登录手机号
                            loginLogic.saveLoginSucMobile(MainApplication.userBean.getMobile());
                            // 保存登录手机号码历史
                            remBeforeLoginMobile(MainApplication.userBean.getMobile());
                            ACache.get(LoginActivity.this).put("myCellPhone", MainApplication.userBean.getMobile());

                        }
                        if (!userBean.isCertf()
                                && !TextUtils.isEmpty(userBean.getCertmsg())
                                && !TextUtils.isEmpty(userBean.getCerturl())) {

                            // 显示实名制认证提示
                            showRealNameDialog(userBean);
                        } else if (!TextUtils.isEmpty(userBean.getValidMsg())) {

                            // 显示登录号码上限提示
                            showPhoneNumDialog(userBean);
                        } else {

                            finishLoginActivity(userBean);
                        }

                        return;
                    }

                    // The number echoed by the server must match the one sent; otherwise nothing
                    // is saved and the screen stays open.
                    if (!mobile.equals(userBean.getMobile())) {
                        tip("号码校验不通过");
                        return;
                    }

                    //登录时间
                    ssoLogicLogic.saveSSOLoginTime(System.currentTimeMillis());
                    // 保存登录成功手机号
                    String curMobile = loginLogic.getLoginSucMobile();
                    if (!TextUtils.isEmpty(curMobile) && !mobile.equals(curMobile)) {
                        // 清空缓存
                        LocalDBController.getDaoSession().getReqCacheDao().deleteAll();
                    }

                    startFlowNotityService(mobile);
                    // 保存成功登录手机号
                    loginLogic.saveLoginSucMobile(mobile);
                    // 保存登录手机号码历史
                    remBeforeLoginMobile(mobile);

                    // The bean is completed with the number and encoded password from the request
                    // before it becomes the application's user.
                    userBean.setClientLoginState(1);
                    userBean.setMobile(mobile);
                    userBean.setSecretPwd(serSecretPwd);

                    //登录成功
                    MainApplication.userBean = userBean;

                    ACache.get(LoginActivity.this).put("myCellPhone", mobile);

                    /*--记住密码--*/
                    //加上自动登录，就把密码也记住
                    if (isAutoLogin) {
                        // isAutoLogin implies isRemPwd (see dealAutoLogin and dealRemePwd), so the
                        // _secretPwd entries written here are never removed by the
                        // remember-password else branch in the same pass.
                        mAutoLoginSpEd.putString("loginMobile", mobile).commit();
                        mAutoLoginSpEd.putString(mobile + "_secretPwd", serSecretPwd).commit();
                        ACache.get(LoginActivity.this).put("loginMobile", mobile);
                        ACache.get(LoginActivity.this).put(mobile + "_secretPwd", serSecretPwd);
                    } else {
                        //或者其他操作
                        if (!TextUtils.isEmpty(ACache.get(LoginActivity.this).getAsString("loginMobile"))) {
                            ACache.get(LoginActivity.this).remove("loginMobile");
                        }
                        if (!TextUtils.isEmpty(mAutoLoginSp.getString("loginMobile", ""))) {
                            mAutoLoginSpEd.remove("loginMobile").commit();
                        }
                    }

                    // remLoginMobile is what onResume fills in next time. Turning
                    // remember-password off deletes it together with this number's stored
                    // password, in both ACache and the preferences.
                    if (isRemPwd) {
                        // 记住密码
                        ACache.get(LoginActivity.this).put("remLoginMobile", mobile);
                        ACache.get(LoginActivity.this).put(mobile + "_secretPwd", serSecretPwd);
                        //sp方法
                        mAutoLoginSpEd.putString("remLoginMobile", mobile).commit();
                        mAutoLoginSpEd.putString(mobile + "_secretPwd", serSecretPwd).commit();

                    } else {
                        //或者其他操作
                        ACache.get(LoginActivity.this).remove("remLoginMobile");
                        ACache.get(LoginActivity.this).remove(mobile + "_secretPwd");

                        mAutoLoginSpEd.remove("remLoginMobile").commit();
                        mAutoLoginSpEd.remove(mobile + "_secretPwd").commit();
                    }

                    if (!userBean.isCertf()
                            && !TextUtils.isEmpty(userBean.getCertmsg())
                            && !TextUtils.isEmpty(userBean.getCerturl())) {

                        // 显示实名制认证提示
                        showRealNameDialog(userBean);
                    } else if (!TextUtils.isEmpty(userBean.getValidMsg())) {

                        // 显示登录号码上限提示
                        showPhoneNumDialog(userBean);
                    } else {

                        finishLoginActivity(userBean);
                    }
                }
            } else if (what == LoginJsonResolver.LOGIN_ERROR_CODE) {
                // 服务密码登录失败
                Map<String, String> map = new HashMap<String, String>();

                map.put("WT.bh", "denglu");
                wTEvent(map, "登录", "服务密码登录", "-99");

                if (result != null && result instanceof UserBean) {
                    UserBean userBean = (UserBean) result;

                    // Error code -30004 gets a dialog whose confirm button leads to the
                    // forget-password screen, using the server text when present and a fixed text
                    // otherwise.
                    if (userBean.getErrorCode() == -30004) {
                        // 服务密码过于简单，提示重置
                        String simplePwdMsg = userBean.getErrorMessage();
                        DialogUtil.DialogParams twoBtnParams = new DialogUtil.DialogParams
                                (simplePwdMsg == null ? "服务密码过于简单，请重置后登录！" : simplePwdMsg, "取消", "确定", "提示");

                        twoBtnParams.setConfirmListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog.dismiss();
                                jumpForgetPwdView();
                            }
                        });
                        twoBtnParams.setCancelListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog.dismiss();
                            }
                        });
                        mDialog = DialogUtil.showTwoButtonDialog(LoginActivity.this, twoBtnParams);
                    } else if (userBean.getErrorCode() == -9304) {
                        DialogUtil.DialogParams twoBtnParams = new DialogUtil.DialogParams
                                ("您的手机号码已注销客户端服务功能，如需查询、办理业务请进行激活！", "取消", "去激活", "账号已注销");

                        twoBtnParams.setConfirmListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog.dismiss();
                                JudgeUrlLogic jul = new JudgeUrlLogic(LoginActivity.this);
                                jul.jumpUrl("http://wap.carrier.example/waph52019/service/account/activate", "激活", " ", false);
                            }
                        });
                        twoBtnParams.setCancelListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog.dismiss();
                            }
                        });
                        mDialog = DialogUtil.showTwoButtonDialog(LoginActivity.this, twoBtnParams);
                    } else {

                        String errorMsg = userBean.getErrorMessage();
                        if (errorMsg != null && !"".equals(errorMsg)) {
                            tip(errorMsg);
                        } else {
                            tip("服务密码登录失败，请检查后重试！");
                        }
                    }
                } else {
                    tip("服务密码登录失败，请检查后重试！");
                }
            } else if (what == AutoMessageReceiver.MSG_SMS_CODE) {
                // 收到短信密码，自动填入
                if (result != null && result instanceof String) {
                    String pwd = (String) result;

                    if (!TextUtils.isEmpty(pwd)) {
                        pwdEt.setText(pwd);
                        pwdEt.requestFocus();
                        // Puts the cursor at index 6 for longer text, e.g. a 7-character code
                        // leaves it after the sixth character; shorter codes put it at the end.
                        if (pwd.length() >= 6) {
                            pwdEt.setSelection(6);
                        } else {
                            pwdEt.setSelection(pwd.length());
                        }
                    }
                }
            } else if (what == SmsCodeResolver.SMS_CODE_FAIL) {
                if (result != null && result instanceof String) {
                    String errorCode = (String) result;
                    tip(errorCode);
                }
            } else if (what == SmsLoginResolver.SMS_LOGIN) {
                // 短信密码登录成功
            	 Map<String, String> map = new HashMap<String, String>();

                 //记录登录时间
                 long end = System.currentTimeMillis();
                 map.put("WT.nv", String.valueOf(end - mStartTime));
                 map.put("WT.bh", "denglu");
                 wTEvent(map, "登录", "短信密码登录", "99");
                // 注册设备，获取推送信息
                PushHelper.regDevice();
                /** 发送SIM卡信息到后台*/
                sendSimInfo();

                // An SMS login keeps no password: secretPwd is set empty below and the auto-login
                // number is removed, so no auto-login entry is left after this login.
                mAutoLoginSpEd.putString("last_login_type", "msg_login").commit();

                if (result != null && result instanceof UserBean) {
                    UserBean userBean = (UserBean) result;

                    String uuid = null;
                    if (!TextUtils.isEmpty(userBean.getUuid())) {
                        byte[] uuidByte = Base64.decode(userBean.getUuid());

                        try {
                            uuid = new String(EncryptGZipUtils.desDecode("0203",
                                    uuidByte), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    if (!mUuid.equals(uuid)) {
                        tip("uuid校验不通过");
                        return;
                    }

                    // Here an empty mobile ends handling with no message, while the service branch
                    // falls back to the server's bean instead.
                    if (TextUtils.isEmpty(mobile)) return;

                    if (!mobile.equals(userBean.getMobile())) {
                        tip("号码校验不通过");
                        return;
                    }

                    //登录时间
                    ssoLogicLogic.saveSSOLoginTime(System.currentTimeMillis());
                    // 保存登录成功手机号
                    String curMobile = loginLogic.getLoginSucMobile();
                    if (!TextUtils.isEmpty(curMobile) && !mobile.equals(curMobile)) {
                        // 清空缓存
                        LocalDBController.getDaoSession().getReqCacheDao().deleteAll();
                    }

                    startFlowNotityService(mobile);

                    // 保存成功登录手机号
                    loginLogic.saveLoginSucMobile(mobile);
                    // 保存登录手机号码历史
                    remBeforeLoginMobile(mobile);
                    startFlowNotityService(mobile);

                    userBean.setMobile(mobile);
                    // This path sets client login state 0 and an empty secretPwd on the bean.
                    userBean.setClientLoginState(0);
                    userBean.setSecretPwd("");
                    MainApplication.userBean = userBean;
                    ACache.get(LoginActivity.this).put("myCellPhone", mobile);

                    //清理自动登录缓存
                    if(!TextUtils.isEmpty(ACache.get(LoginActivity.this).getAsString("loginMobile"))) {
                        ACache.get(LoginActivity.this).remove("loginMobile");
                    }
                    if(!TextUtils.isEmpty(mAutoLoginSp.getString("loginMobile",""))){
                        mAutoLoginSpEd.remove("loginMobile").commit();
                    }
                    if (!userBean.isCertf()
                            && !TextUtils.isEmpty(userBean.getCertmsg())
                            && !TextUtils.isEmpty(userBean.getCerturl())) {

                        // 显示实名制认证提示
                        showRealNameDialog(userBean);
                    } else if (!TextUtils.isEmpty(userBean.getValidMsg())) {

                        // 显示登录号码上限提示
                        showPhoneNumDialog(userBean);
                    } else {

                        finishLoginActivity(userBean);
                    }
                }
            } else if (what == SmsLoginResolver.SMS_LOGIN_ERROR) {
                // 短信密码登录失败
                Map<String, String> map = new HashMap<String, String>();
                map.put("WT.bh", "denglu");
                wTEvent(map, "登录", "短信密码登录", "-99");

                if (result != null && result instanceof UserBean) {
                    UserBean userBean = (UserBean) result;

                    if (userBean.getErrorCode() == -9304) {
                        DialogUtil.DialogParams twoBtnParams = new DialogUtil.DialogParams
                                ("您的手机号码已注销客户端服务功能，如需查询、办理业务请进行激活！", "取消", "去激活", "账号已注销");

                        twoBtnParams.setConfirmListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog.dismiss();
                                JudgeUrlLogic jul = new JudgeUrlLogic(LoginActivity.this);
                                jul.jumpUrl("http://wap.carrier.example/waph52019/service/account/activate", "激活", " ", false);
                            }
                        });
                        twoBtnParams.setCancelListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog.dismiss();
                            }
                        });
                        mDialog = DialogUtil.showTwoButtonDialog(LoginActivity.this, twoBtnParams);
                    } else {

                        String errorMsg = userBean.getErrorMessage();
                        if (errorMsg != null && !"".equals(errorMsg)) {
                            tip(errorMsg);
                        } else {
                            tip("短信验证码登录失败，请检查后重试！");
                        }
                    }
                } else {
                    tip("短信验证码登录失败，请检查后重试！");
                }
            }
        }
    };

    /**
     * 获取校验码
     */
    private void dealAfreshPwd() {
        // Uses the same number checks as dealLogin, then requests a code and starts a 30-second
        // countdown with 1-second ticks. The link is disabled on every tick, so a second timer
        // cannot be started while one is running.
        String mobileStr = userNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(mobileStr)) {
            tip("手机号码为空，请重新输入！");
            return;
        } else {
            if (mobileStr.length() < 11) {
                tip("您输入的手机号码不足11位，请重新输入！");
                return;
            }
        }

        sendSmsCodeReq(mobileStr);
        timer = new CountDownTimer(30000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division of the remaining time, e.g. 12,400 ms left shows 重新获取(12s).
                afreshPwdTv.setText("重新获取(" + millisUntilFinished / 1000
                        + "s)");
                afreshPwdTv.setEnabled(false);
            }

            @Override
            public void onFinish() {
                afreshPwdTv.setText("重新获取");
                afreshPwdTv.setEnabled(true);
            }
        }.start();
    }

    // 发送获取验证码登录到后台
    private void sendSmsCodeReq(String mobileStr) {
        // A failure comes back as SMS_CODE_FAIL carrying a message string, which mHandler shows as
        // a toast.
        String jsonData = "jsonParam=[{\"dynamicURI\":\"/sms\","
                + "\"dynamicParameter\":{\"method\":\"sendSmsLoginCode\",\"mobile\":\"@1\"},"
                + "\"dynamicDataNodeName\":\"smsPwdLogin\"}]";
        String reqData = HttpUtils.replace(jsonData, mobileStr);

        HttpRequestClient.postMyServer(this, reqData, new SmsCodeResolver(mHandler));
    }

    /**
     * 处理切换登录方式
     */
    @SuppressLint("InlinedApi")
    private void dealChangeLogin() {
        // Runs after isMsgView already holds the new mode. Entering the SMS view saves the service
        // password into serPasswordStr, shows the box as plain text, hides forget-password and the
        // password options, and brings back msgPasswordStr; the service branch does the reverse.
        // Because each mode keeps its own text, switching back and forth does not lose either
        // entry.
        Map<String, String> map = new HashMap<String, String>();
        Map<String, String> map1 = new HashMap<String, String>();
        if (isMsgView) {
            wTEvent(map, "登录", "短信密码登录", "20");
            map1.put("WT.event", "切换为短信密码登录");
            Util.wTEvent(map1, "服务密码登录", "denglu");
            // 短信密码
            pwdEt.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            afreshPwdTv.setVisibility(View.VISIBLE);
            dealPwdLayout.setVisibility(View.GONE);
            serPasswordStr = pwdEt.getText().toString();

            forgetPwdTv.setVisibility(View.GONE);
            showDelImageView();
            if (!TextUtils.isEmpty(msgPasswordStr)) {
                pwdEt.setHint("请输入短信密码");
                pwdEt.setText(msgPasswordStr);

                pwdEt.setSelection(msgPasswordStr.length());
            } else {
                pwdEt.setText("");
                pwdEt.setHint("请输入短信密码");
            }
            // Focus is read after showDelImageView has possibly moved it, so selectType follows
            // the box that ended up focused.
            setSelectType();
        } else {
            wTEvent(map, "登录", "服务密码登录", "20");
            map1.put("WT.event", "切换为服务密码登录");
            Util.wTEvent(map1, "短信密码登录", "denglu");
            // 服务密码
            pwdEt.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            forgetPwdTv.setVisibility(View.VISIBLE);
            afreshPwdTv.setVisibility(View.GONE);
            dealPwdLayout.setVisibility(View.VISIBLE);
            msgPasswordStr = pwdEt.getText().toString();

            showDelImageView();
            if (!TextUtils.isEmpty(serPasswordStr)) {
                pwdEt.setHint("请输入6位数字服务密码");
                pwdEt.setText(serPasswordStr);
                pwdEt.setSelection(serPasswordStr.length());
            } else {
                pwdEt.setText("");
                pwdEt.setHint("请输入6位数字服务密码");
            }
            setSelectType();
        }
    }

    /**
     * Leaves selectType unchanged when neither box has focus.
     */
    private void setSelectType() {
        if (userNameEt.hasFocus()) {
            selectType = 0;
        } else if (pwdEt.hasFocus()) {
            selectType = 1;
        }
    }

    /**
     * Moves focus back to the box recorded in selectType and hides the other box's clear icon. In
     * the user-name case the hide is posted, so it runs after the focus changes have been handled.
     */
    private void showDelImageView() {
        if (selectType != -1) {
            if (selectType == 0) {
                userNameEt.requestFocus();
                pwdEt.clearFocus();
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        pwdClearIv.setVisibility(View.GONE);
                    }
                });
            } else if (selectType == 1) {
                pwdEt.requestFocus();
                userNameEt.clearFocus();
                mobileClearIv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 处理自动登录操作
     */
    private void dealAutoLogin() {
        // Turning auto-login on also turns remember-password on, keeping the rule that auto-login
        // implies remember-password; turning auto-login off leaves remember-password as it was.
        Map<String, String> map = new HashMap<String, String>();
        if (!isAutoLogin) {
            map.put("WT.event", "自动登录");

            isAutoLogin = true;

            if (!isRemPwd) {
                isRemPwd = true;
                remPwdIv.setSelected(isRemPwd);
            }
        } else {
            map.put("WT.event", "取消自动登录");
            isAutoLogin = false;
        }
        autoLoginIv.setSelected(isAutoLogin);
        Util.wTEvent(map, "服务密码登录", "denglu");
    }

    /**
     * 处理记住密码选中操作
     */
    private void dealRemePwd() {
        // The matching rule from this side: turning remember-password off also turns auto-login
        // off, while turning it on leaves auto-login alone.
        Map<String, String> map = new HashMap<String, String>();
        if (!isRemPwd) {
            isRemPwd = true;
            map.put("WT.event", "记住密码");
        } else {
            isRemPwd = false;
            map.put("WT.event", "取消记住密码");
            if (isAutoLogin) {
                isAutoLogin = false;
                autoLoginIv.setSelected(isAutoLogin);
            }
        }
        Util.wTEvent(map, "服务密码登录", "denglu");
        remPwdIv.setSelected(isRemPwd);
    }

    /**
     * 跳转到忘记密码界面
     */
    private void jumpForgetPwdView() {
        Intent ifForgetPwd = new Intent();
        ifForgetPwd.setClass(this, ForgetPwdActivity.class);
        startActivity(ifForgetPwd);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelled before the receiver is unregistered, so no tick updates the link after
        // destruction.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        unRegisterSmsReceiver();
    }

    /**
     * The focused box shows its own clear icon and the other box's icon follows the opposite
     * state. Focus on pwdEt also sets isFoucsAtPdEt and selectType, which the keyboard handler and
     * mode switches read.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.user_et:
                // 用户名
                isShowClearView(hasFocus, mobileClearIv, userNameEt);
                isShowClearView(!hasFocus, pwdClearIv, pwdEt);
                break;
            case R.id.pwd_et:
                // 密码
                isShowClearView(hasFocus, pwdClearIv, pwdEt);
                isShowClearView(!hasFocus, mobileClearIv, userNameEt);
                if (hasFocus) {
                    isFoucsAtPdEt = true;
                    selectType = 1;
                } else {
                    isFoucsAtPdEt = false;
                    selectType = 0;
                }
                break;
        }
    }

    /**
     * 存储登陆成功的电话号码
     */
    public String saveObjectToShared(Object o) {
        // Java-serializes the object into a byte buffer and returns it as Base64 text so it fits
        // in a String preference. An IOException is only printed, and the bytes written so far are
        // still returned.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(
                1024);
        java.io.ObjectOutputStream objectOutputStream = null;
        try {
            objectOutputStream = new java.io.ObjectOutputStream(
                    byteArrayOutputStream);
            objectOutputStream.writeObject(o);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new String(org.apache.commons.codec.binary.Base64
                .encodeBase64(byteArrayOutputStream.toByteArray()));
    }

    /**
     * 读取登陆成功的电话号码
     */
    public static java.io.ObjectInputStream readObjectFromShared(
            String buffString) {
        // The reverse of saveObjectToShared: it decodes the Base64 text and opens an
        // ObjectInputStream over it, returning null when the stream header cannot be read. The
        // caller reads the object itself.
        byte[] buffer = org.apache.commons.codec.binary.Base64
                .decodeBase64(buffString.getBytes());
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
                buffer);
        java.io.ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(byteArrayInputStream);
        } catch (Exception e) {
            MyLog.e("LoginActivity", e.toString());
        }
        return ois;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves without a user; the key is then also passed on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishLoginActivity(null);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * 结束当前界面
     *
     * @param userBean 登录成功的用户，为空表示未登录
     */
    private void finishLoginActivity(UserBean userBean) {

        // The keyboard is hidden before the window closes, so it is not left open over the next
        // screen.
        dismissSoftKeyboard();

        if (userBean != null) {
            Intent intent = new Intent();
            intent.putExtra("loginUserBean", userBean);
            setResult(LOGIN_RESULT_CODE, intent);
            MyLog.d(tag, "------------userBean:" + userBean.getUc());

            //设置刷新WAP的标记为true
            SharedPreferences sharedPreferences = getSharedPreferences("fresh_wap_fragment", MODE_PRIVATE);
            sharedPreferences.edit().putBoolean("is_refresh_wap", true).commit();

            // 设置用户身份
            NBSAppAgent.setUserIdentifier(userBean.getMobile());
        } else {
            setResult(LOGIN_RESULT_CODE);
        }
        finish();
        // The transition is set right after finish() so it applies to this exit.
        overridePendingTransition(R.anim.pull_slide_in_from_bottom, R.anim.pull_slide_out_to_top);
    }

    private void dismissSoftKeyboard() {

        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void remBeforeLoginMobile(String loginMobile) {

        // Keeps at most five numbers, newest first, then saves the whole list. E.g. with
        // [A,B,C,D,E] and a new F, E is dropped and F goes to the front, giving [F,A,B,C,D]. A
        // number already in the list is removed and added again at index 0.
        if (lsPhone.size() >= 5) {
            lsPhone.remove(lsPhone.size() - 1);
        }
        if (!lsPhone.contains(loginMobile)) {
            lsPhone.add(0, loginMobile);
        } else {
            for (int i = 0; i < lsPhone.size(); i++) {
                if (loginMobile.equals(lsPhone.get(i))) {
                    lsPhone.remove(i);
                }
            }
            lsPhone.add(0, loginMobile);
        }

        // Written to the activity's own preferences and read back by readLoginPhoneByCatche the
        // next time the screen is created.
        loginPhoneRecdEditor.putString("phone", saveObjectToShared(lsPhone).toString());
        loginPhoneRecdEditor.commit();
    }

    /**
     * 注册短信广播接收器
     */
    public void registerSmsBroadcastReceiver() {
        // Listens for the SMS_RECEIVED action at the highest priority; messages from the receiver
        // go to mHandler.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        filter.setPriority(Integer.MAX_VALUE);
        // An existing receiver is reused instead of creating a second one.
        if (autoMessageReceiver == null) {
            autoMessageReceiver = new AutoMessageReceiver(mHandler);
        }
        registerReceiver(autoMessageReceiver, filter);
    }

    /**
     * 注销短信广播接收器
     */
    public void unRegisterSmsReceiver() {
        // The null check and the reset make a second call do nothing, since unregisterReceiver
        // throws for a receiver that is not registered.
        if (autoMessageReceiver != null) {
            unregisterReceiver(autoMessageReceiver);
            autoMessageReceiver = null;
        }
    }

    @Override
    public void onKeyBoardStateChange(int keyBoardState) {
        // isNeedFocus records that the keyboard-up work has already run. It is checked again
        // inside the posted runnable because several show events can be queued before the first
        // runs, and it is cleared on hide. When the keyboard shows, the form scrolls to the
        // bottom, focus returns to the box that had it and the service text is hidden.
        switch (keyBoardState) {
            case -3:
                // 键盘弹出
                if (!isNeedFocus) {
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            // The focus target is read into a local before the scroll, because
                            // fullScroll can move focus and fire onFocusChange, which rewrites
                            // isFoucsAtPdEt.
                            if (!isNeedFocus) {
                                boolean isFoucsAtPd = isFoucsAtPdEt;
                                loginScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                                isNeedFocus = true;
                                if (isFoucsAtPd) {
                                    pwdEt.requestFocus();
                                } else {
                                    userNameEt.requestFocus();
                                }
                                if (userNameEt.hasFocus()) {
                                    if (userNameEt.getText().length() > 0) {
                                        mobileClearIv.setVisibility(View.VISIBLE);
                                    } else {
                                        mobileClearIv.setVisibility(View.GONE);
                                    }
                                    pwdClearIv.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                }

                mServiceTxt.setVisibility(View.GONE);

                break;
            case -2:
                // 键盘收起
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // Posted so that it runs after any show runnable already queued, leaving
                        // the flag false once the keyboard is down.
                        isNeedFocus = false;
                        mServiceTxt.setVisibility(View.VISIBLE);
                    }
                });
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A tap released on the scroll view while the keyboard is marked as up toggles it, which
        // hides it. Returning false lets the view go on handling the touch and scrolling.
        if (v == loginScrollView) {
            if (event.getAction() == MotionEvent.ACTION_UP
                    && isNeedFocus) {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } else if (v == userNameEt) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                imm.showSoftInput(userNameEt, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        // Half a second after pausing, if the top task belongs to another package, a reminder to
        // guard the account and password is shown. The delay lets the other app come to the front
        // first.
        super.onPause();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MyLog.d(tag, "---------------getPackageName:" + getPackageName() + "       getRunningActivityPackageName:" + getRunningActivityPackageName());
                //判断当前界面是不是我们自己的APP
                if (!getPackageName().equals(getRunningActivityPackageName())) {
                    //弹出提示
                    tip("示例通信温馨提示：请妥善保管您的账户和密码，以防被窃~");
                }
            }
        }, 500);

    }

    /**
     * Asks for only one running task and returns the package of its top activity.
     */
    private String getRunningActivityPackageName() {
        //获取当前运行的
        ActivityManager.RunningTaskInfo runningTaskInfo = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningTasks(1).get(0);
        return runningTaskInfo.topActivity.getPackageName();
    }

    /**
     * Fills the shared WT.* fields and sends the event as denglu/click. The mobile comes from the
     * logged-in application, else from the myCellPhone cache that the success branches write. Any
     * exception is swallowed, so a failing analytics call never stops a login step.
     */
    public static void wTEvent(Map<String, String> vars, String pageTitle, String actionName, String eventID) {
        try {
            if (MainApplication.getIns().isLogin()) {
                vars.put("WT.mobile", MainApplication.getIns().getMainAppMobile());
            } else if (!TextUtils.isEmpty(ACache.get(MainApplication.getIns()).getAsString("myCellPhone"))) {
                vars.put("WT.mobile", ACache.get(MainApplication.getIns()).getAsString("myCellPhone"));
            }
            vars.put("WT.cid", NetWorkUtil.getImei());
            vars.put("WT.channel", MainApplication.getAppMetaData(MainApplication.getIns(), "BaiduMobAd_CHANNEL"));
            if (pageTitle != null) {
                vars.put("WT.si_n", pageTitle);
            }
            vars.put("WT.si_s", actionName);
            vars.put("WT.si_x", eventID);
            vars.put("WT.plat", "ynapp_hsh");
            CalnenixDataCollector.getInstance().onCustomEvent("denglu", "click", vars);
        } catch (Exception e) {
        }
    }

    /**
     * 打开实名制认证链接dialog
     */
    private void showRealNameDialog(final UserBean userBean) {

        // Both buttons close the dialog and finish the login with the user; confirm also opens
        // certurl in a viewer when it is non-empty.
        if (!TextUtils.isEmpty(userBean.getCertmsg())) {
            final DialogUtil.DialogParams params = new DialogUtil.DialogParams
                    (userBean.getCertmsg(), "取消", "确定");

            params.setConfirmListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userBean.getCerturl() != null && !"".equals(userBean.getCerturl())) {
                        Uri uri = Uri.parse(userBean.getCerturl());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("WT.event", "非实名制用户提示-确定");
                    Util.wTEvent(map, "首页", "shouye");
                    params.dismiss();
                    finishLoginActivity(userBean);
                }
            });
            params.setCancelListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("WT.event", "非实名制用户提示-取消");
                    Util.wTEvent(map, "首页", "shouye");
                    params.dismiss();

                    finishLoginActivity(userBean);
                }
            });
            DialogUtil.showTwoButtonDialog(this, params);
        }
    }

    /**
     * 打开登录号码上限dialog
     */
    private void showPhoneNumDialog(final UserBean userBean) {

        // Confirm opens HistoryLoginNumberActivity before finishing; cancel only finishes. Both
        // finish with the user.
        if (!TextUtils.isEmpty(userBean.getValidMsg())) {
            final DialogUtil.DialogParams params = new DialogUtil.DialogParams
                    (userBean.getValidMsg(), "确定", "去看看");

            params.setConfirmListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("WT.event", "登录号码上限-去看看");
                    Util.wTEvent(map, "首页", "shouye");
                    params.dismiss();

                    Intent intent = new Intent(LoginActivity.this, HistoryLoginNumberActivity.class);
                    startActivity(intent);

                    finishLoginActivity(userBean);
                }
            });
            params.setCancelListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("WT.event", "登录号码上限-确定");
                    Util.wTEvent(map, "首页", "shouye");
                    params.dismiss();

                    finishLoginActivity(userBean);
                }
            });
            DialogUtil.showTwoButtonDialog(this, params);
        }
    }

    /**
     * 获取一键登录开关状态
     */
    private void getHySsoSwitch() {
        // The reply is handled by mHyHandler.
        String reqData = "jsonParam=[{\"dynamicURI\":\"/login\",\"dynamicParameter\":{\"method\":\"qryHYSSOStatus\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]";
        HttpRequestClient.postMyServer(this, reqData, new HySsoSwitchResolver(mHyHandler));
    }

    /**
     * Tells both login handlers whether to show the one-key button again after a reply; set from
     * the cached switch in onCreate and then from the server's answer.
     */
    private boolean isOpenHySso = true;

    /**
     * Only a successful reply carrying the string 1 enables one-key login; any other value, or a
     * failed request, hides the button. Each answer is saved as one_key_open, which the next
     * onCreate reads.
     */
    private Handler mHyHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            final int what = msg.what;

            // 开关状态查询成功
            if (what == HySsoSwitchResolver.RESP_SUCCESS){
                if ("1".equals((String) msg.obj)){
                    isOpenHySso = true;
                    mOneKeyLoginBtn.setVisibility(View.VISIBLE);
                    mOneKeyLoginLoadingBtn.setVisibility(View.GONE);
                    SPUtils.put(LoginActivity.this, "one_key_open", true);
                }else{
                    isOpenHySso = false;
                    mOneKeyLoginBtn.setVisibility(View.GONE);
                    mOneKeyLoginLoadingBtn.setVisibility(View.GONE);
                    SPUtils.put(LoginActivity.this, "one_key_open", false);
                }
            }else{
                isOpenHySso = false;
                mOneKeyLoginBtn.setVisibility(View.GONE);
                mOneKeyLoginLoadingBtn.setVisibility(View.GONE);
                SPUtils.put(LoginActivity.this, "one_key_open", false);
            }
        }
    };

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // isMsgView is set before dealChangeLogin, which reads it to decide which view to build.
        if (radioGroup == mLoginTypeRg){
            switch (i){
                case R.id.service_pwd_rb:
                    isMsgView = false;
                    dealChangeLogin();
                    break;
                case R.id.sms_pwd_login_rb:
                    isMsgView = true;
                    dealChangeLogin();
                    break;
            }
        }
    }

    public void sendSimInfo() {
        // Sends both IMEIs and both IMSIs as comma-joined pairs, e.g. imei_1 a and imei_2 b become
        // "a,b". The reply is not handled, and nothing is sent when Util.getImsi returns null.
        IMSInfo imsInfo = Util.getImsi(this);
        if (imsInfo != null) {
            String reqData = "jsonParam=[{\"dynamicURI\":\"/simCardInfo\",\"dynamicParameter\":{\"method\":\"saveSimCardInfo\",\"imei\":\"@1\",\"imsi\":\"@2\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]";
            reqData = HttpUtils.replace(reqData, imsInfo.imei_1 + "," + imsInfo.imei_2, imsInfo.imsi_1 + "," + imsInfo.imsi_2);
            HttpRequestClient.postMyServer(this, reqData, new JsonHttpResponseHandler());

            Map<String, String> map = new HashMap<String, String>();
            map.put("WT.imei1", imsInfo.imei_1);
            map.put("WT.imei2", imsInfo.imei_2);
            Util.wTEvent(map, "登录", "denglu");
        }
    }

    @Override
    public void setUnLocked(boolean isLock) {
        // Takes the same path as the one-key button: cookies are cleared, then dealOneKeyLogin
        // runs unless the activity is closing.
        if (isLock){
            Map<String, String> map = new HashMap<String, String>();

            // cookie 清理
            CookieSyncManager.createInstance(this);
            if (CookieManager.getInstance().hasCookies()) {
                CookieManager.getInstance().removeAllCookie();
            }

            if (!isFinishing()) {
                dealOneKeyLogin();
            }

            wTEvent(map, "登录", "一键登录", "21");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1532 with a UserBean under loginUserBean also closes this screen, after
        // the number is added to the history.
        if (requestCode == SMS_CODE_LOGIN_REQ && resultCode == 1532){
            if (data != null && data.getSerializableExtra("loginUserBean") instanceof UserBean){
                UserBean userBean = (UserBean) data.getSerializableExtra("loginUserBean");
                // 保存登录手机号码历史
                remBeforeLoginMobile(userBean.getMobile());
                finishLoginActivity(userBean);
            }
        }
    }

    /**
     * 文本字符串的处理
     * @param source        原文本库
     * @param view          显示控件
     * @param number        显示色彩效果的个数
     */
    private void bannerTextSpan(String source,TextView view,int number){
        // Colours characters 0 to number-1; the text must be at least number characters long, or
        // setSpan rejects the range.
        SpannableString spannableString = new SpannableString(source);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#e11315")),0,number, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        view.setText(spannableString);
    }

    private void initTitleBarMargin(){
        // Adds the status bar height to the current top margin. It runs once from onCreate, and
        // calling it again would add the height a second time.
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mTitleContainer.getLayoutParams();
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
        //不需要考虑虚拟导航键
        params1.setMargins(params1.leftMargin, params1.topMargin + statusBarHeight, params1.rightMargin, params1.bottomMargin);
        mTitleContainer.setLayoutParams(params1);
    }

    private void startFlowNotityService(String loginMobile) {
    }
}
