/*
 * Lets the user confirm a balance query for the phone number passed in as the "friendphone" extra.
 * Tapping the code label starts a 30-second countdown, and its first tick asks the server to text
 * a verification code; the confirm button then posts that code together with the phone number.
 * Both requests go through HttpRequestClient with resolvers that report back to mHandler. A
 * successful balance reply is returned to the caller as result code VOUCHER_SMS_RESULT with
 * "callbalance" and "friendphone" extras, and the screen closes with the slide-out animation from
 * finish.
 */
package com.valvalio.ech.woxin.ui.activity.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.ui.parse.VoucherFriendBalanceResolver;
import com.valvalio.ech.woxin.ui.parse.VoucherSmsCodeResolver;
import com.valvalio.ech.woxin.utils.Util;

import java.util.HashMap;
import java.util.Map;

/**
 *  查余额界面
 */
public class VoucherSmsActivity extends Activity implements View.OnClickListener {

    private View mMengCengView;
    private TextView mPhoneTxt;
    private EditText mSmsCodeEdit;
    private TextView mGetSmsCodeTxt;
    private Button mConfirmBtn;
    private CountDownTimer timer;
    /**
     * Set only from a successful balance reply; if that reply lacks the key, the value sent back
     * to the caller is whatever this field already held.
     */
    private String mFriendPhone;
    private String mFriendBalance;
    /**
     * Result code passed to setResult on a successful query; the caller must check for it before
     * reading the extras.
     */
    public static final int VOUCHER_SMS_RESULT = 0x1A5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must exist before initView looks up its views, and initView must run before
        // initData writes into mPhoneTxt.
        setContentView(R.layout.voucher_sms_layout);
        initView();
        initData();
    }

    private void initData() {
        // The phone number is only shown in mPhoneTxt, and both requests later read it back from
        // that view; an empty label makes the countdown skip the SMS request.
        String mFriendPhone = getIntent().getStringExtra("friendphone");
        if (!TextUtils.isEmpty(mFriendPhone)) {
            mPhoneTxt.setText(mFriendPhone);
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {

        mPhoneTxt = (TextView) findViewById(R.id.phone_txt);
        mSmsCodeEdit = (EditText) findViewById(R.id.sms_code_edit);
        mGetSmsCodeTxt = (TextView) findViewById(R.id.get_sms_code_txt);
        mConfirmBtn = (Button) findViewById(R.id.confirm_btn);
        mMengCengView = findViewById(R.id.sms_meng_ceng_view);

        mGetSmsCodeTxt.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
        mMengCengView.setOnClickListener(this);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.pull_slide_out_to_top, R.anim.pull_slide_out_to_bottom);
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        // Each click builds a fresh analytics map; a tap on the mask view records no event.
        Map<String, String> map = new HashMap<String, String>();
        switch (v.getId()) {
            case R.id.get_sms_code_txt:
                dealVerCode();
                map.put("WT.event", "常用联系人-查余额-获取验证码");//点击统计事件
                Util.wTEvent(map, "充值", "chongzhi");
                break;

            case R.id.confirm_btn:
                map.put("WT.event", "常用联系人-查余额-确定查询");//点击统计事件
                Util.wTEvent(map, "充值", "chongzhi");
                // Checks run in order: an empty code field is reported first, then a countdown
                // that was never started.
                if (TextUtils.isEmpty(mSmsCodeEdit.getText())) {
                    MainApplication.getIns().showToast("验证码不能为空！");
                    return;
                }
                // The label only moves away from this text once the countdown has ticked, so this
                // blocks confirming before a code has been requested.
                if ("获取验证码".equals(mGetSmsCodeTxt.getText())) {
                    MainApplication.getIns().showToast("请先点击获取短信！");
                    return;
                }
                // 请求查余额
                sendBalanceReq(mPhoneTxt.getText().toString(), mSmsCodeEdit.getText().toString());
                break;

            case R.id.sms_meng_ceng_view:
                this.finish();
                break;

            default:
                break;
        }
    }

    /**
     * 请求验证码倒数计时
     */
    private void dealVerCode() {
        // Nothing happens, not even the countdown, while the app's own mobile number is empty;
        // that number becomes the "m" field of the SMS request.
        if (!TextUtils.isEmpty(MainApplication.getIns().getMainAppMobile())) {
            // 30000 ms in total with a 1000 ms interval; the first tick arrives right after start,
            // and integer division shows, e.g., 12400 ms left as "重新获取(12s)".
            timer = new CountDownTimer(1000 * 30, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mGetSmsCodeTxt.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
                    String queryName = MainApplication.getIns().getMainAppMobile();
                    if (!TextUtils.isEmpty(queryName)) {
                        // The label is still enabled only on the first tick, so the code is
                        // requested once per countdown; disabling it below also blocks further
                        // clicks until onFinish.
                        if (mGetSmsCodeTxt.isEnabled() && !TextUtils.isEmpty(mPhoneTxt.getText().toString())) {
                            sendSmsCodeReq(queryName, mPhoneTxt.getText().toString());
                        }
                    }
                    mGetSmsCodeTxt.setEnabled(false);
                }

                @Override
                public void onFinish() {
                    // Re-enabling the label lets a new click create a fresh timer and request a
                    // new code.
                    mGetSmsCodeTxt.setText("重新获取");
                    mGetSmsCodeTxt.setEnabled(true);
                }
            };
            timer.start();
        }
    }

    /**
     * 获取验证码
     *
     * @param mobile
     * @param source
     */
    private void sendSmsCodeReq(String mobile, String source) {
        // The template's @1 and @2 markers stand for the app's own mobile and the friend's phone,
        // which HttpUtils.replace receives in that order.
        HttpRequestClient.postMyServer(VoucherSmsActivity.this,
                HttpUtils.replace("jsonParam=[{\"dynamicURI\":\"/friendShip\",\"dynamicParameter\":{\"method\"" +
                        ":\"sendSmsCode\",\"m\":\"@1\",\"friendphone\":\"@2\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]", mobile, source),
                new VoucherSmsCodeResolver(mHandler));
    }

    /**
     * 查余额
     *
     * @param phone
     * @param code
     */
    private void sendBalanceReq(String phone, String code) {
        // Same request shape as the SMS call, but with method queryFriendCallBalance, friendphone
        // as @1 and the typed code as @2 ("p").
        HttpRequestClient.postMyServer(VoucherSmsActivity.this,
                HttpUtils.replace("jsonParam=[{\"dynamicURI\":\"/friendShip\",\"dynamicParameter\":{\"method\"" +
                        ":\"queryFriendCallBalance\",\"friendphone\":\"@1\",\"p\":\"@2\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]", phone, code),
                new VoucherFriendBalanceResolver(mHandler, VoucherSmsActivity.this));
    }

    /**
     * 界面数据处理
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // Every failure kind, network errors and timeouts included, carries a message string
            // in msg.obj and only shows it as a toast, so the screen stays open for another try.
            switch (msg.what) {
                case VoucherFriendBalanceResolver.RESPONSE_FAIL:
                case VoucherSmsCodeResolver.SMS_CODE_FAIL:
                case HttpJsonResolver.NET_ERR:
                case HttpJsonResolver.NET_TIME_OUT:
                    String s = (String) msg.obj;
                    tip(s);
                    break;

                case VoucherFriendBalanceResolver.RESPONSE_SUCCESS:
                    // The balance resolver puts a String map in msg.obj; a key it lacks leaves the
                    // matching field unchanged.
                    Map<String,String> map=(Map<String, String>) msg.obj;
                    if (map.containsKey("callbalance")) {
                        mFriendBalance=map.get("callbalance");
                    }
                    if (map.containsKey("friendphone")) {
                        mFriendPhone=map.get("friendphone");
                    }
                    Intent intent = new Intent();
                    intent.putExtra("callbalance",mFriendBalance);
                    intent.putExtra("friendphone",mFriendPhone);
                    VoucherSmsActivity.this.setResult(VOUCHER_SMS_RESULT,intent);
                    VoucherSmsActivity.this.finish();
                    break;

                // A sent SMS needs no action here because the countdown is already running.
                case VoucherSmsCodeResolver.SMS_CODE_SUCCESS:
                    break;

                default:
                    break;
            }
        }
    };

    protected void tip(String retMsg) {
        // Null or empty messages are dropped so that no blank toast appears.
        if (!TextUtils.isEmpty(retMsg)) {
            Toast.makeText(VoucherSmsActivity.this, retMsg, Toast.LENGTH_SHORT).show();
        }
    }
}
