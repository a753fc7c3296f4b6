/*
 * Runs a three-step sign-up inside one ViewFlipper: phone number, then verification code, then
 * password. Next buttons move forward, and each step's back area moves one step back. The get-code
 * button starts a 60-second countdown: mDelayedBtnEnable, posted on mHander, rewrites the button
 * label each second and re-enables it at zero, and onDestroy removes the pending callback. The
 * finish step hashes the password with MD5, builds the registration parameters and calls goLogin,
 * which finishes the activity. registerSuccess and registerFailed report the outcome of a
 * registration request with toasts.
 */
package com.lorbemex.huilife.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.util.MD5;
import com.lorbemex.huilife.util.ToastUtil;
import com.loopj.android.http.RequestParams;

public class QuickRegisterActivity extends BaseActivity implements View.OnClickListener{

    ViewFlipper mFliper;
    Button btn_phone_next,btn_code_next,btn_code,btn_finish;
    EditText edit_phone,edit_identify,edit_passwd;
    RelativeLayout lay_back_phone,lay_back_code,lay_back_finish,lay_userLayout;

    /**
     * Countdown length in seconds; ticks of mDelayedBtnEnable are one second apart.
     */
    private static final int DISABLE_TIME = 60;
    /**
     * Created during activity construction on the main thread, so posted runnables run there and
     * can update btn_code.
     */
    private Handler mHander = new Handler();
    /**
     * Seconds left in the countdown; the get-code click sets it to DISABLE_TIME and only
     * mDelayedBtnEnable lowers it.
     */
    private int mTime;
    private String phone;
    private String password;
    private String code;

    private Runnable mDelayedBtnEnable = new Runnable() {
        @Override
        public void run() {
            // Zero ends the countdown: the button gets back its original text and background, is
            // enabled again, and nothing more is posted.
            if (mTime == 0) {
                btn_code.setEnabled(true);
                btn_code.setText(R.string.get_varification_code);
                btn_code.setBackground(getResources().getDrawable(R.drawable.identify_kuang));
            } else {
                btn_code.setBackground(null);
                // The post-decrement shows the current value before lowering it. Starting from 60,
                // the label reads 60, 59 and so on down to 1; the next run sees 0 and re-enables,
                // so the button stays off for about 60 seconds.
                btn_code.setText(getString(R.string.get_vocde_delayed_format, String.valueOf(mTime--)));
                mHander.postDelayed(this, 1000);
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
    }

    private void initView() {
        mFliper = (ViewFlipper) findViewById(R.id.fliper_view);

        btn_phone_next = (Button) findViewById(R.id.btn_phone_next);
        btn_code_next = (Button) findViewById(R.id.btn_code_next);
        btn_code = (Button) findViewById(R.id.btn_code);
        btn_finish = (Button) findViewById(R.id.btn_finish);

        lay_back_phone = (RelativeLayout) findViewById(R.id.lay_back_phone);
        lay_back_code = (RelativeLayout) findViewById(R.id.lay_back_code);
        lay_back_finish = (RelativeLayout) findViewById(R.id.lay_back_finish);

        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_identify = (EditText) findViewById(R.id.edit_identify);
        lay_userLayout = (RelativeLayout) findViewById(R.id.lay_user);
        edit_passwd = (EditText) findViewById(R.id.edit_passwd);

        btn_phone_next.setOnClickListener(this);
        btn_code_next.setOnClickListener(this);
        btn_code.setOnClickListener(this);
        btn_finish.setOnClickListener(this);

        lay_back_phone.setOnClickListener(this);
        lay_back_code.setOnClickListener(this);
        lay_back_finish.setOnClickListener(this);
        lay_userLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_phone_next:// 记下手机号，进入下一步
                // The phone number is read only here, so if the user goes back and edits it, the
                // change counts only after next is pressed again.
                phone = edit_phone.getText().toString();
                mFliper.showNext();
                break;
            case R.id.btn_code_next:// 验证码下一步
                mFliper.showNext();
                break;
            case R.id.btn_code:
                // 倒计时
                btn_code.setEnabled(false);
                mTime = DISABLE_TIME;
                // Uses post rather than postDelayed so the first label appears at once.
                mHander.post(mDelayedBtnEnable);
                break;

            case R.id.btn_finish:// 完成注册
                password = edit_passwd.getText().toString().trim();
                new MD5();
                // The plain password is replaced by its MD5 hash before it goes into the
                // parameters.
                password = MD5.getMD5Code(password);
                // 注册参数
                RequestParams params = new RequestParams();
                // The phone number serves as both userName and phone.
                params.put("userName", phone);
                params.put("password", password);
                params.put("terminalType", "a01");
                params.put("phone", phone);

                //正式注册做完了 应该跳到登录界面  这里是一个假的
                goLogin();
                break;
            case R.id.lay_back_phone:
            case R.id.lay_back_code:
            case R.id.lay_back_finish:
                // All three back areas share this case; showPrevious moves one step back from
                // whichever step is showing.
                mFliper.showPrevious();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the runnable would keep rescheduling itself and updating btn_code after
        // the activity is gone.
        mHander.removeCallbacks(mDelayedBtnEnable);
    }
    @Override
    public void registerSuccess(String result) {
        super.registerSuccess(result);
        ToastUtil.showLongToast("注册成功");

        goLogin();
    }
    /** 登录 */
    private void goLogin() {
        // Finishing returns to whichever activity started registration.
        finish();//结束注册界面
    }

    @Override
    public void registerFailed(String result) {
        super.registerFailed(result);
        ToastUtil.showLongToast(result);
    }

}
