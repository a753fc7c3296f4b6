/*
 * Opens an account for the phone number passed in the "number" extra. The user sets voice on or
 * off with a toggle and taps submit, which opens a verification-code dialog. That dialog asks the
 * presenter for a code through Setcode and submits the entered code through OpenAccount. The
 * presenter reports back through submitResult and submitCodeResult, which close dialogs, drive the
 * code timer in ShortCut and finish the screen.
 */
package com.evrovan.harasssdk.mvp.open;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.utils.Utils;
import com.evrovan.harasssdk.R;
import com.evrovan.harasssdk.base.MBaseActivity;
import com.evrovan.harasssdk.base.MvpPresenter;
import com.evrovan.harasssdk.ui.MAccountVerCodeDialog;
import com.evrovan.harasssdk.ui.MOntBtnDialog;
import com.evrovan.harasssdk.ui.MProgressDialog;
import com.evrovan.harasssdk.util.JlogUtils;
import com.evrovan.harasssdk.util.ShortCut;
import com.evrovan.jlog.JLog;
import com.zcw.togglebutton.ToggleButton;
import com.evrovan.harasssdk.mvp.main.HarassMainActivity;

public class OpenActivity extends MBaseActivity implements OpenContact.View{
    private final String TAG = OpenActivity.class.getSimpleName();
    String msg="";
    private OpenPresenter mOpenPresenter;
    private TextView open_submit_tv;
    /**
     * Voice setting sent with the open request: 1 while the toggle is on, 2 while it is off.
     */
    private int VoiceStatus;
    private MOntBtnDialog mOntBtnDialog;
    private ToggleButton VoiceSetTgBtn;
    private MAccountVerCodeDialog mVerCodeDialog;

    /**
     * Initialises Utils and the JLog setup with the application context before starting the
     * activity. A non-null bundle is copied into the intent, which is where onCreate reads the
     * "number" extra.
     */
    public static void toMyThisActivity(Context context, Bundle bundle) {
        Utils.init(context.getApplicationContext());
        JlogUtils.initJlog();
        Intent theIntent = new Intent(context, OpenActivity.class);
        if (bundle != null) {
            theIntent.putExtras(bundle);
        }
        context.startActivity(theIntent);
    }

    public static void toThisActivity(Context context, Bundle bundle) {
        toMyThisActivity(context, bundle);
    }

    @Override
    protected MvpPresenter createPresenter() {
        mOpenPresenter=new OpenPresenter(this);
        return mOpenPresenter;
    }

    private String number;
    private int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - "+TAG+" onCreate");
        // number is null when the extra is absent, and onClick then ignores submit taps.
        number=getIntent().getStringExtra("number");
        // type is fixed at 1 and reaches OpenAccount as the string "1".
        type=1;
        JLog.d(TAG,"type------>"+type);
        mOpenPresenter.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - -" + TAG + " onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - -" + TAG + " onPause");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open;
    }

    @Override
    protected void initView() {
        open_submit_tv = (TextView) findViewById(R.id.open_submit_tv);
        VoiceSetTgBtn = (ToggleButton) findViewById(R.id.voice_setting_switch);
        VoiceSetTgBtn.b();
        // VoiceStatus starts at 2, the off value, until the user flips the toggle.
        VoiceStatus=2;
        VoiceSetTgBtn.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    // 开
                    VoiceStatus = 1;
                } else {
                    // 关
                    VoiceStatus = 2;
                }
            }
        });
        // Only the submit view gets this activity as its click listener here, so the
        // left_back_icon branch in onClick fires only if that icon is given this listener
        // somewhere else.
        open_submit_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left_back_icon) {
            finish();
        } else if (id == R.id.open_submit_tv) {
            // A null or empty number makes the tap do nothing, and no dialog is shown.
            if (number==null ||number.equals("")){
                return;
            }
            // A new dialog is built on every tap. Its code request always passes opType "1", which
            // lets submitCodeResult run the timer logic. Its submit sends, for example, number,
            // "1", "2" and the code when the toggle is off.
            mVerCodeDialog = new MAccountVerCodeDialog(this, new MAccountVerCodeDialog.DialogCallback() {
                @Override
                public void onSetCodeEvent() {
                    mOpenPresenter.Setcode(number,"1","");
                }

                @Override
                public void onEvent(String mcode) {
                    mOpenPresenter.OpenAccount(number,type+"",VoiceStatus+"",mcode);
                }

            });
            if (!mVerCodeDialog.isShowing()){
                mVerCodeDialog.show();
            }
        }
    }

    @Override
    protected void setupAppBar() {
        super.setupAppBar();
        mAppBarTitle.setText("");
        mAppbarLeftBackIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading(boolean isLoading) {
        if (isLoading){
            MProgressDialog.show(this,null);
        }else {
            MProgressDialog.cancle();
        }
    }

    @Override
    public void submitResult(int mType,String msg) {
        if (mType==0) {
            mVerCodeDialog.dismiss();
            ShortCut.RevertAccountVerCodeTimer();
            // The REFRESH message is sent only when another screen has set MainHandler; otherwise
            // it is skipped.
            if (ShortCut.MainHandler != null) {
                Message m = new Message();
                m.what = HarassMainActivity.REFRESH;
                ShortCut.MainHandler.sendMessage(m);
                Log.i(TAG, "sendEmptyMessage----HarassMainActivity.FINISH" + ShortCut.getUser(this).toString());
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            },500);
        } else if (mType==1) {
            mOntBtnDialog =new MOntBtnDialog(this, msg, new MOntBtnDialog.DialogCallback() {
                @Override
                public void onEvent() {
                    finish();
                }
            });
            mOntBtnDialog.show();
        }

    }

    @Override
    public void submitCodeResult(boolean flag, String type) {
        if (!type.equals("2")){
            if (flag){
                JLog.i(TAG, "验证码发送成功");
                ShortCut.SetAccountVerCodeTimerStart();
            }else{
                JLog.i(TAG, "验证码发送失败");
                ShortCut.RevertAccountVerCodeTimer();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - "+TAG+" onDestroy");
    }
}
