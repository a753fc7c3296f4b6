/*
 * Drives the SMS-code login screen for the phone number passed in the "phone" extra. onCreate
 * requests a code at once, and onPostCreate starts a 30-second resend countdown. It also watches a
 * hidden EditText, mirroring up to six characters into six boxes and enabling the login button
 * only at exactly six. sendLogin posts one of two login requests, chosen by the "is_yun_nan"
 * extra, each tagged with a fresh encrypted UUID. All server replies come back through mHandler,
 * which accepts a login only if the echoed uuid matches mUuid. A successful login then stores the
 * user and returns SMS_LOGIN_RESULT_CODE, or opens ThirdUserActivityNew.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.localdb.LocalDBController;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.logic.login.LoginLogic;
import com.valvalio.ech.woxin.logic.login.SsoLoginLogic;
import com.valvalio.ech.woxin.model.IMSInfo;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.parse.SmsCodeResolver;
import com.valvalio.ech.woxin.ui.parse.SmsLoginResolver;
import com.valvalio.ech.woxin.ui.parse.SmsOtherLoginResolver;
import com.valvalio.ech.woxin.utils.ACache;
import com.valvalio.ech.woxin.utils.Base64;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.EncryptGZipUtils;
import com.valvalio.ech.woxin.utils.MyLog;
import com.valvalio.ech.woxin.utils.PushHelper;
import com.valvalio.ech.woxin.utils.Util;
import com.evrerel.universalapp.sdk.LoginCallback;
import com.evrerel.universalapp.sdk.LoginManager;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.lanvovia.bdpush.BaiduPushTools;
import com.lanvovia.bdpush.BindInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Implements View.OnClickListener itself, so every clickable view on the screen is routed through
 * the single onClick switch by view id.
 */
public class VerifyCodeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_title_btn_back;
    private RelativeLayout rl_online_kefu_layout;
    private TextView tv_title;
    private TextView tv_hint;
    private TextView tv_bt;
    private TextView tv_notice;
    private EditText et;
    /**
     * Built lazily by fillBox from ids, so index i always holds the box for the i-th typed
     * character.
     */
    private List<TextView> mNumberList;
    /**
     * Six box ids in display order; the count must stay equal to the six-character limit used by
     * the text watcher and isLegal, or fillBox would index past the list.
     */
    private int[] ids = {R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6};
    private InputMethodManager imm;
    private String phone;
    /**
     * Must be assigned before sendSmsVerifyCode or sendLogin runs, because both unbox it in an if
     * test and a null Boolean would throw.
     */
    private Boolean mIsYunNan;// 是否是云南宽带
    /**
     * Regenerated on every sendLogin call, so a reply to an earlier attempt cannot pass the
     * handler's uuid comparison against the latest request.
     */
    private String mUuid;// 登录检验uuid
    /**
     * Stamped when a login request is posted; the handler subtracts it from the reply time to
     * report the login duration in milliseconds.
     */
    private long mStartTime;
    private LoginLogic loginLogic;
    private SsoLoginLogic ssoLogicLogic;
    /**
     * Passed to setResult in finishLoginActivity so the calling screen can recognise a finished
     * SMS login.
     */
    public static final int SMS_LOGIN_RESULT_CODE = 0x5fc;
    /**
     * Preference file "auto_login_sp"; the handler records the last login type here and removes a
     * stored "loginMobile" after success.
     */
    private SharedPreferences mAutoLoginSp;
    private SharedPreferences.Editor mAutoLoginSpEd;
    /**
     * Holds the single error dialog opened by showDialog, so a new message replaces rather than
     * stacks on the previous one.
     */
    private Dialog dialog;
    private boolean shouldShowDialog;
    /**
     * Assigned only in the Yunnan branch of sendLogin; the success handling in the handler does
     * nothing more when it is empty.
     */
    private String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_input_verify_code);
        loginLogic = new LoginLogic(this);
        ssoLogicLogic = new SsoLoginLogic(this);
        // Read before initView because the hint text built there embeds the number.
        phone = getIntent().getStringExtra("phone");
        initView();
        // Set before the first sendSmsVerifyCode call, which branches on it.
        mIsYunNan = getIntent().getBooleanExtra("is_yun_nan", false);
        if (!TextUtils.isEmpty(phone)) {
            // The first code is requested automatically on entry, and only when a number was
            // supplied; the countdown in onPostCreate assumes this send happened.
            sendSmsVerifyCode(phone, mHandler, this);
        }
        // The preferences and their editor are ready before any server reply can reach mHandler,
        // which writes through mAutoLoginSpEd.
        mAutoLoginSp = getSharedPreferences("auto_login_sp", Context.MODE_PRIVATE);
        mAutoLoginSpEd = mAutoLoginSp.edit();
    }

    private void initView() {
        iv_title_btn_back = (ImageView) findViewById(R.id.iv_title_btn_back);
        rl_online_kefu_layout = (RelativeLayout) findViewById(R.id.rl_online_kefu_layout);
        // The support layout is hidden, and its click case in onClick does nothing.
        rl_online_kefu_layout.setVisibility(View.GONE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        tv_bt = (TextView) findViewById(R.id.tv_bt);
        tv_notice = (TextView) findViewById(R.id.tv_notice);
        et = (EditText) findViewById(R.id.et);

        tv_title.setText("登录");
        // The container view is clickable so that tapping anywhere on the boxes focuses the hidden
        // input and raises the keyboard.
        findViewById(R.id.cl).setOnClickListener(this);
        iv_title_btn_back.setOnClickListener(this);
        rl_online_kefu_layout.setOnClickListener(this);
        tv_bt.setOnClickListener(this);
        tv_notice.setOnClickListener(this);
        // The login button starts unselected and unclickable; the text watcher turns it on only
        // once a legal six-character code is present.
        tv_bt.setSelected(false);
        tv_bt.setClickable(false);
        SpannableString ss = new SpannableString("输入验证码\n" +
                "\n" +
                "已发送6位验证码至\n" +
                "\n" +
                "+86 " + phone);
        // The span covers indexes 0 to 4, the five characters of the first line, enlarging the
        // heading to 1.2 times the size of the rest of the hint.
        ss.setSpan(new RelativeSizeSpan(1.2f), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_hint.setText(ss);
    }

    @Override
    @SuppressLint("CheckResult")
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Starts the resend timer to match the code already sent from onCreate.
        countDown(30);
        // Debounce collapses bursts of edits arriving within 50 ms into the last value. It emits
        // on a background scheduler, so observeOn brings the result back to the main thread before
        // views are touched.
        RxTextView.textChanges(et)
                .debounce(50, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        // Input of up to six characters is mirrored into the boxes. Longer input,
                        // such as a pasted seven-digit string, blanks the boxes and clears the
                        // field, and that clear itself fires another, empty change.
                        if (charSequence != null && charSequence.length() <= 6) {
                            fillBox(charSequence);
                        } else {
                            fillBox(null);
                            et.getText().clear();
                        }
                        // mVerifyCode is overwritten only when the input is legal; otherwise the
                        // button is made unclickable, so a shorter leftover code cannot be
                        // submitted.
                        if (isLegal(charSequence)) {
                            tv_bt.setSelected(true);
                            tv_bt.setClickable(true);
                            mVerifyCode = charSequence.toString();
                        } else {
                            tv_bt.setSelected(false);
                            tv_bt.setClickable(false);
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void countDown(int seconds) {
        // Zero or negative durations return before the resend label is disabled, leaving it
        // unchanged.
        if (seconds <= 0) {
            return;
        }
        tv_notice.setClickable(false);
        // interval emits 0, 1, 2, and so on, one per second starting after the first second, and
        // take limits it to seconds ticks. For 30 the label shows "(29S)" at the first tick, and
        // at tick 29 the remaining value is 0, so it becomes clickable again after 30 seconds.
        Observable.interval(1, TimeUnit.SECONDS)
                .take(seconds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The remaining count is seconds - 1 - aLong, so the last tick is the one
                        // that restores the plain label, the click and the highlight colour.
                        if (seconds - 1 - aLong == 0) {
                            tv_notice.setClickable(true);
                            tv_notice.setText("重新发送");
                            tv_notice.setTextColor(getResources().getColor(R.color.title));
                        } else {
                            tv_notice.setText("重新发送 (" + (seconds - 1 - aLong) + "S)");
                        }
                    }
                });
    }

    private void fillBox(CharSequence t) {
        // The box list is created on first use rather than in initView, by looking up each id in
        // order and blanking it.
        if (mNumberList == null || mNumberList.size() <= 0) {
            mNumberList = new ArrayList<>();
            for (int i = 0; i < ids.length; i++) {
                TextView tv = (TextView) findViewById(ids[i]);
                tv.setText("");
                mNumberList.add(tv);
            }
        }
        // Every box is blanked first, so deleting a character also empties its box rather than
        // leaving the old digit.
        for (TextView n : mNumberList) {
            n.setText("");
        }
        if (t == null) {
            return;
        }
        // The caller guarantees at most six characters; more would run past the six-element list.
        // For example "123" fills the first three boxes and leaves three empty.
        for (int i = 0; i < t.length(); i++) {
            mNumberList.get(i).setText(Character.toString(t.charAt(i)));
        }
    }

    private boolean isLegal(CharSequence t) {
        if (t == null) {
            return false;
        }
        // The length is counted after trim, so " 12345" gives 5 and is rejected, while "123456"
        // gives 6 and is accepted.
        return t.toString().trim().length() == 6;
    }


    private void showDialog(String msg) {
        if (TextUtils.isEmpty(msg)) return;
        // Any dialog still showing is dismissed first, so only one error dialog is ever on screen.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        DialogUtil.DialogParams params = new DialogUtil.DialogParams(msg, "取消", "我知道了", "提示");
        // Confirming closes the whole screen, while cancelling only dismisses the dialog and lets
        // the user stay and retry.
        params.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        params.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                shouldShowDialog = false;
            }
        });
        dialog = DialogUtil.showTwoButtonDialog(this, params);
    }

    /**
     * Created as a field during construction on the main thread, so it handles messages on the
     * main looper. The resolver constants in this switch must all have distinct values for it to
     * compile.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Map<String, String> eventParams;
            switch (msg.what) {
                case SmsOtherLoginResolver.SMS_LOGIN_ERROR:
                    UserBean bean = (UserBean) msg.obj;
                    // Re-enables the login button that onClick disabled while the request was in
                    // flight.
                    tv_bt.setClickable(true);
                    if (bean == null) {
                        return;
                    }
                    // Only error code 3002 with a non-empty message gets the blocking dialog,
                    // whose confirm button leaves the screen. Any other error is passed to tip.
                    if (!TextUtils.isEmpty(bean.getErrorMessage()) && bean.getErrorCode() == 3002) {
                        showDialog(bean.getErrorMessage());
                        return;
                    }
                    tip(bean.getErrorMessage());
                    break;
                case SmsLoginResolver.SMS_LOGIN:
                    eventParams = new HashMap<>();
                    // Elapsed milliseconds from posting the login to this reply. The "99" flag
                    // below marks success, against "-99" in the failure case.
                    eventParams.put("WT.nv", String.valueOf(System.currentTimeMillis() - mStartTime));
                    // 登录成功数据上报
                    eventParams.put("WT.bh", "denglu");
                    LoginActivity.wTEvent(eventParams, "登录", "短信密码登录", "99");
                    // 注册推送
                    PushHelper.regDevice();
                    // 登录成功后获取双卡双待信息
                    sendSimInfo();
                    // commit writes the login type synchronously before navigation can finish the
                    // activity.
                    mAutoLoginSpEd.putString("last_login_type", "msg_login").commit();
                    if (msg.obj != null && msg.obj instanceof UserBean) {
                        UserBean userBeanTmp = (UserBean) msg.obj;
                        String uuid = null;
                        if (!TextUtils.isEmpty(userBeanTmp.getUuid())) {
                            // The returned uuid is Base64-decoded, decrypted and read as UTF-8. If
                            // decoding fails, uuid stays null and the comparison below rejects the
                            // reply.
                            byte[] decodeSrc = Base64.decode(userBeanTmp.getUuid());
                            try {
                                uuid = new String(EncryptGZipUtils.desDecode("0203", decodeSrc), "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        // Rejects a reply whose uuid does not match the one generated by the
                        // latest sendLogin, stopping before any user data is stored.
                        if (!mUuid.equals(uuid)) {
                            tip("uuid校验不通过");
                            return;
                        }
                        if(!TextUtils.isEmpty(mobile)){
                            if (!mobile.equals(userBeanTmp.getMobile())) {
                                tip("号码校验不通过");
                                return;
                            }

                            // Both callbacks of this login call are empty, so its outcome does not
                            // affect the rest of this flow.
                            LoginManager.getInstance().login(mobile, new LoginCallback() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onFailed(String errorCode, String errorMessage) {
                                }
                            });


                            ssoLogicLogic.saveSSOLoginTime(System.currentTimeMillis());
                            // The request cache is cleared only when a previous successful number
                            // exists and differs from this one. A first-ever login keeps the
                            // cache.
                            String lastLoginMobile = loginLogic.getLoginSucMobile();
                            if (!TextUtils.isEmpty(lastLoginMobile)) {
                                if (!(mobile).equals(lastLoginMobile)) {
                                    LocalDBController.getDaoSession().getReqCacheDao().deleteAll();
                                }
                            }
                            loginLogic.saveLoginSucMobile(mobile);

                            // Before the user is published through MainApplication.userBean, the
                            // bean is stamped with the verified number, a login state of 0 and an
                            // empty secret password.
                            userBeanTmp.setMobile(mobile);
                            userBeanTmp.setClientLoginState(0);
                            userBeanTmp.setSecretPwd("");
                            MainApplication.userBean = userBeanTmp;
                            // 设置主账号为当前登录号码
                            ACache.get(VerifyCodeActivity.this).put("myCellPhone", mobile);
                            // The stored "loginMobile" entry is removed from both ACache and the
                            // preferences, so neither store keeps it after this login.
                            if (!TextUtils.isEmpty(ACache.get(VerifyCodeActivity.this).getAsString("loginMobile"))) {
                                ACache.get(VerifyCodeActivity.this).remove("loginMobile");
                            }

                            if (!TextUtils.isEmpty(mAutoLoginSp.getString("loginMobile", ""))) {
                                mAutoLoginSpEd.remove("loginMobile").commit();
                            }

                            /**
                             * 强制实名制分支
                             */
                            if (!userBeanTmp.isCertf() && !TextUtils.isEmpty(userBeanTmp.getCertmsg())
                                    && !TextUtils.isEmpty(userBeanTmp.getCerturl())) {
                                // The real-name prompt takes precedence over the number-limit
                                // prompt; each dialog calls finishLoginActivity from both of its
                                // buttons.
                                showRealNameDialog(userBeanTmp);
                            } else if (!TextUtils.isEmpty(userBeanTmp.getValidMsg())) {
                                showPhoneNumDialog(userBeanTmp);
                            } else {
                                // With neither prompt needed, the screen returns its result
                                // immediately.
                                finishLoginActivity(userBeanTmp);
                            }
                        }
                    }
                    break;
                case SmsCodeResolver.SMS_CODE_FAIL:
                    // Only a String payload is shown; any other payload for a failed code request
                    // is dropped without feedback.
                    if (msg.obj != null && msg.obj instanceof String) {
                        tip((String) msg.obj);
                    }
                    break;
                case SmsLoginResolver.SMS_LOGIN_ERROR:
                    // 登录失败
                    eventParams = new HashMap<>();
                    eventParams.put("WT.bh", "denglu");
                    LoginActivity.wTEvent(eventParams, "登录", "短信密码登录", "-99");
                    // A String payload is shown as the server's reason; otherwise a generic
                    // failure message is used.
                    if (msg.obj != null && msg.obj instanceof String) {
                        String info = (String) msg.obj;
                        tip(info);
                    } else {
                        tip("短信验证码登录失败，请检查后重试！");
                    }
                    break;
                case SmsOtherLoginResolver.SMS_LOGIN:
                    UserBean userBeanTmp = (UserBean) msg.obj;
                    tv_bt.setClickable(true);
                    String uuid = null;
                    // Decodes the echoed uuid the same way as the Yunnan success branch above.
                    if (!TextUtils.isEmpty(userBeanTmp.getUuid())) {
                        byte[] decodeSrc = Base64.decode(userBeanTmp.getUuid());

                        try {
                            uuid = new String(EncryptGZipUtils.desDecode("0203", decodeSrc), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    // Returns with no action while no login has been sent in this screen, since
                    // mUuid is unset until sendLogin runs. The non-Yunnan code request also routes
                    // its replies through SmsOtherLoginResolver to this handler.
                    if (TextUtils.isEmpty(mUuid)) {
                        return;
                    }
                    if (mUuid.equals(uuid)) {
                        // The entered number is stored app-wide and also passed as the "mobile"
                        // extra to the next screen, and this screen is finished so back does not
                        // return to it.
                        MainApplication.getIns().mThirdMobile = phone;
                        Intent intent = new Intent(VerifyCodeActivity.this, ThirdUserActivityNew.class);
                        intent.putExtra("mobile", phone);
                        startActivity(intent);
                        finish();
                    } else {
                        tip("uuid校验不通过");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Last legal six-character input accepted by the text watcher, and the value submitted by the
     * login button.
     */
    private String mVerifyCode = "";

    @Override
    public void onClick(View v) {
        Map<String, String> eventParams = new HashMap<String, String>();
        switch (v.getId()) {
            case R.id.iv_title_btn_back:
                finish();
                break;
            case R.id.cl:
                // Moves the caret to the end of the hidden field so new digits append, then forces
                // the soft keyboard open.
                et.requestFocus();
                et.setSelection(et.getText().length());
                imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.tv_notice:
                // A resend issues a new request and restarts the 30-second timer. The colour is
                // reset to subTitle here because countDown switches it to the title colour when
                // time runs out.
                sendSmsVerifyCode(phone, mHandler, this);
                countDown(30);
                tv_notice.setTextColor(getResources().getColor(R.color.subTitle));
                eventParams.put("WT.event", "获取验证码");
                Util.wTEvent(eventParams, "验证码登录", "yanzhengmadenglu");
                break;
            case R.id.tv_bt:
                if (!TextUtils.isEmpty(mVerifyCode)) {
                    // The legacy cookie sync singleton is initialised before all WebView cookies
                    // are cleared, so the new login starts without earlier cookies.
                    CookieSyncManager.createInstance(this);
                    if (CookieManager.getInstance().hasCookies()) {
                        CookieManager.getInstance().removeAllCookie();
                    }
                    sendLogin(phone, mVerifyCode, mHandler, this);
                    // The button stays disabled until a reply re-enables it; only the non-Yunnan
                    // success and error-code paths in the handler do so.
                    tv_bt.setClickable(false);
                }
                // The analytics event is sent on every tap, even when no code has been captured.
                eventParams.put("WT.event", "登录");
                Util.wTEvent(eventParams, "验证码登录", "yanzhengmadenglu");
                break;
            case R.id.rl_online_kefu_layout:

                break;
        }
    }

    public void sendSmsVerifyCode(String phone, Handler handler, Context context) {
        // Both branches fill the @1 placeholder with the phone number. The dynamicDataNodeName
        // given in each request matches the node name its resolver is built with.
        if (mIsYunNan) {
            String sendSmsLoginCodeStr = "jsonParam=[{\"dynamicURI\":\"/sms\",\"dynamicParameter\":{\"method\":\"sendSmsLoginCode\",\"mobile\":\"@1\"},\"dynamicDataNodeName\":\"smsPwdLogin\"}]";
            sendSmsLoginCodeStr = HttpUtils.replace(sendSmsLoginCodeStr, phone);
            HttpRequestClient.postMyServer(this, sendSmsLoginCodeStr, new SmsCodeResolver(handler));
        } else {
            String sendSmsLoginCodeStr = "jsonParam=[{\"dynamicURI\":\"/sms\",\"dynamicParameter\":{\"method\":\"sendOuSmsLoginCode\",\"mobile\":\"@1\",\"deviceCode\":\"c0b91b73f14849d943b6bf3e670ab907b6b55657fc1d6bc6cd04fffa9c3538cb\"},\"dynamicDataNodeName\":\"sendOuSmsLoginCode_node\"}]";
            sendSmsLoginCodeStr = HttpUtils.replace(sendSmsLoginCodeStr, phone);
            HttpRequestClient.postMyServer(context, sendSmsLoginCodeStr, new SmsOtherLoginResolver(handler, "sendOuSmsLoginCode_node"));
        }
    }

    /**
     * 根据是否是云南宽带，发送不同的登录接口
     *
     * @param phone
     * @param password 短信验证码
     * @param parentHandler
     * @param context
     */
    public void sendLogin(String phone, String password, Handler parentHandler, Context
            context) {
        // 云南宽带登录
        if (mIsYunNan) {
            try {
                // The push binding supplies the device tag as channelId_userId, or an empty string
                // when no binding exists.
                BindInfo bindInfo = BaiduPushTools.getBindInfo(this);
                // A new random UUID is generated per attempt and sent encrypted and
                // Base64-encoded, so the handler can match the reply to this request.
                mUuid = UUID.randomUUID().toString();
                byte[] src = EncryptGZipUtils.desEncode("0202", mUuid.getBytes("UTF-8"));
                String base64UUID = Base64.encode(src);
                String raw = "jsonParam=[{\"dynamicURI\":\"/login\"," +
                        "\"dynamicParameter\":{\"method\":\"smsLn\",\"m\":\"@1\",\"p\":\"@2\",\"deviceCode\":\"@3\",\"dt\":\"@4\"" +
                        "},\"dynamicDataNodeName\":\"smsPwdLogin\"}]";
                String loginFlag = bindInfo == null ? "" : bindInfo.getChannelId() + "_" + bindInfo.getUserId();
                // Values fill the placeholders in order: m is the phone, p is the SMS code,
                // deviceCode is the push tag and dt is the encoded UUID.
                String sendLoginStr = HttpUtils.replace(raw, phone, password, loginFlag, base64UUID);
                HttpRequestClient.postMyServer(this, sendLoginStr, new SmsLoginResolver(parentHandler));
                // Only this Yunnan branch records mobile, which the success handling later
                // requires to be non-empty.
                mobile = phone;
                mStartTime = System.currentTimeMillis();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            try {
                BindInfo bindInfo = BaiduPushTools.getBindInfo(context);
                mUuid = UUID.randomUUID().toString();
                byte[] src = EncryptGZipUtils.desEncode("0202",mUuid.getBytes("UTF-8"));
                String base64UUID = Base64.encode(src);
                String raw = "jsonParam=[{\"dynamicURI\":\"/login\"," +
                        "\"dynamicParameter\":{\"method\":\"ouSmsLn\",\"m\":\"@1\",\"p\":\"@2\",\"deviceCode\":\"@3\",\"dt\":\"@4\"}," +
                        "\"dynamicDataNodeName\":\"pwdLogin_node\"}]";
                // Builds the same push tag and encrypted UUID as the Yunnan branch, but sends
                // method ouSmsLn under node pwdLogin_node, with replies going to
                // SmsOtherLoginResolver.
                String loginFlag = bindInfo == null ? "" : bindInfo.getChannelId() + "_" + bindInfo.getUserId();
                String sendLoginStr = HttpUtils.replace(raw, phone, password, loginFlag, base64UUID);
                HttpRequestClient.postMyServer(context, sendLoginStr, new SmsOtherLoginResolver(parentHandler, "pwdLogin_node"));
                mStartTime = System.currentTimeMillis();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 登录成功后获取双卡双待信息
     */
    public void sendSimInfo() {
        IMSInfo imsInfo = Util.getImsi(this);
        // Nothing is sent when no SIM information is available.
        if (imsInfo != null) {
            String param = "jsonParam=[{\"dynamicURI\":\"/simCardInfo\",\"dynamicParameter\":{\"method\":" +
                    "\"saveSimCardInfo\",\"imei\":\"@1\",\"imsi\":\"@2\"},\"dynamicDataNodeName\":" +
                    "\"pwdLogin_node\"}]";
            // Both IMEIs are joined into one comma-separated value and both IMSIs into another, so
            // a single request carries the data for both SIM slots.
            param = HttpUtils.replace(param, imsInfo.imei_1 + "," + imsInfo.imei_2, imsInfo.imsi_1 + "," + imsInfo.imsi_2);
            // The reply goes to a plain JsonHttpResponseHandler, so its outcome does not affect
            // the login flow.
            HttpRequestClient.postMyServer(this, param, new JsonHttpResponseHandler());
            Map<String, String> eventParams = new HashMap<String, String>();
            eventParams.put("WT.imei1", imsInfo.imei_1);
            eventParams.put("WT.imei2", imsInfo.imei_2);
            Util.wTEvent(eventParams, "登录", "denglu");
        }
    }

    private void showRealNameDialog(final UserBean userBean) {

        // Builds the prompt only when there is a certification message to show; otherwise nothing
        // is shown and nothing finishes the screen here.
        if (!TextUtils.isEmpty(userBean.getCertmsg())) {
            DialogUtil.DialogParams params = new DialogUtil.DialogParams(userBean.getCertmsg(), "取消", "确定");
            params.setConfirmListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the certification URL in whatever app handles ACTION_VIEW for it, then
                    // returns the login result regardless of what the user does there.
                    if (userBean.getCerturl() != null && !"".equals(userBean.getCerturl())) {
                        Uri uri = Uri.parse(userBean.getCerturl());
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);
                    }
                    Map<String, String> eventMap = new HashMap<String, String>();
                    eventMap.put("WT.event", "非实名制用户提示-确定");
                    Util.wTEvent(eventMap, "首页", "shouye");
                    params.dismiss();
                    finishLoginActivity(userBean);
                }
            });
            params.setCancelListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Map<String, String> eventMap = new HashMap<String, String>();
                    eventMap.put("WT.event", "非实名制用户提示-取消");
                    Util.wTEvent(eventMap, "首页", "shouye");
                    params.dismiss();
                    finishLoginActivity(userBean);
                }
            });
            DialogUtil.showTwoButtonDialog(this, params);
        }
    }

    private void showPhoneNumDialog(final UserBean userBean) {
        if (!TextUtils.isEmpty(userBean.getValidMsg())) {
            // The third argument labels the confirm button, which opens the login history screen.
            // The cancel button only records the event and finishes.
            DialogUtil.DialogParams params = new DialogUtil.DialogParams(userBean.getValidMsg(), "确定", "去看看");
            params.setConfirmListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Map<String, String> eventMap = new HashMap<String, String>();
                    eventMap.put("WT.event", "登录号码上限-去看看");
                    Util.wTEvent(eventMap, "首页", "shouye");
                    params.dismiss();
                    // 打开历史登录账号界面
                    Intent intent = new Intent(VerifyCodeActivity.this,
                            HistoryLoginNumberActivity.class);
                    startActivity(intent);
                    // Finishing after starting HistoryLoginNumberActivity still returns the login
                    // result to the caller.
                    finishLoginActivity(userBean);
                }
            });
            params.setCancelListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Map<String, String> eventMap = new HashMap<String, String>();
                    eventMap.put("WT.event", "登录号码上限-确定");
                    Util.wTEvent(eventMap, "首页", "shouye");
                    params.dismiss();
                    finishLoginActivity(userBean);
                }
            });
            DialogUtil.showTwoButtonDialog(this, params);
        }
    }

    private void finishLoginActivity(UserBean userBean) {
        // The keyboard is hidden before finishing so it does not remain on the screen that comes
        // back into view.
        dismissSoftKeyboard();
        if (userBean != null) {
            Intent intent = new Intent();
            intent.putExtra("loginUserBean", userBean);
            // The login result carries the logged-in user under "loginUserBean"; a null bean still
            // returns the same result code, just without data.
            setResult(SMS_LOGIN_RESULT_CODE, intent);
            MyLog.d("LoginActivity", "------------userBean:" + userBean.getUc());
        } else {
            setResult(SMS_LOGIN_RESULT_CODE);
        }
        finish();
    }

    private void dismissSoftKeyboard() {
        // peekDecorView returns null instead of creating the decor, so nothing is done if the
        // window was never shown.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
