/*
 * Shows the voice verification switch and keeps it in step with the server through
 * VoiceSetPresenter. onCreate publishes the handler below in ShortCut.VoiceHandler. For a user
 * whose getType() is "1", it also queries the current setting with type "3". initView draws the
 * switch from the stored user's voice type. Toggling sends "1" or "2" through SetVoice, and each
 * reply reaches submitResult, which posts REFRESH so initView runs again. Any other user instead
 * gets a dialog whose confirm button closes the screen.
 */
package com.evrovan.harasssdk.mvp.voiceSet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.utils.i;
import com.evrovan.harasssdk.R;
import com.evrovan.harasssdk.base.MBaseActivity;
import com.evrovan.harasssdk.base.MvpPresenter;
import com.evrovan.harasssdk.ui.MProgressDialog;
import com.evrovan.harasssdk.ui.MTwoBtnDialog;
import com.evrovan.harasssdk.util.JlogUtils;
import com.evrovan.harasssdk.util.ShortCut;
import com.evrovan.jlog.JLog;
import com.zcw.togglebutton.ToggleButton;

/**
 * 语音设置界面
 */

public class VoiceSetActivity extends MBaseActivity implements VoiceSetContact.View {


    private TextView voice_settingStatus,congtent4G,congtent24G;
    private ToggleButton VoiceSetTgBtn;
    private int VoiceStatus;
    private final String TAG = VoiceSetActivity.class.getSimpleName();
    private VoiceSetPresenter mVoiceSetPresenter;
    private int type;
    public static final int REFRESH = 0;
    String msg = "";
    private MTwoBtnDialog dialog = null;



    /**
     * Calls i.a with the application context and JlogUtils.initJlog before starting; extras are
     * attached only when param is non-null.
     */
    public static void toMyThisActivity(Context context, Bundle param) {
        i.a(context.getApplicationContext());
        JlogUtils.initJlog();
        Intent intent = new Intent(context, VoiceSetActivity.class);
        if (param != null)
            intent.putExtras(param);
        context.startActivity(intent);

    }


    public static void toThisActivity(Context context, Bundle param) {
        toMyThisActivity(context, param);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JLog.i(TAG, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - " + TAG + " onCreate");
        // submitResult reaches the screen only through ShortCut.VoiceHandler, so this must be set
        // before the query below can answer; while it is null, replies refresh nothing.
        ShortCut.VoiceHandler = handler;
        // mVoiceSetPresenter is assigned only in createPresenter, which must have run before this
        // line.
        mVoiceSetPresenter.start();
        if(ShortCut.getUser(this)!=null&&ShortCut.getUser(this).getType().equals("1")){
            // Type "3" is the read request: the presenter shows no loading dialog for it and
            // stores the server's value rather than the sent one.
            mVoiceSetPresenter.SetVoice(ShortCut.getUser(VoiceSetActivity.this).getUsernumber(),"3");//获取语音开关
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JLog.i(TAG, "- - - - - - - - - - - - - - - - - - - -"+TAG +" onResume");

    }

    @Override
    protected void onPause() {
        super.onPause();
        JLog.i(TAG, "- - - - - - - - - - - - - - - - - - - -"+TAG +" onPause");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice;
    }

    @Override
    protected void initView() {
        VoiceSetTgBtn = (ToggleButton) findViewById(R.id.voice_setting_switch);
        voice_settingStatus = (TextView) findViewById(R.id.voice_setting_status);
        congtent4G=(TextView)findViewById(R.id.voice_introduce_content3);
        congtent24G=(TextView)findViewById(R.id.voice_introduce_content2);
        // No stored user, or a getType() other than "1", leads to the else branch, where tapping
        // the switch opens the leave dialog instead.
        if (ShortCut.getUser(this) != null&&ShortCut.getUser(this).getType().equals("1")) {
            VoiceSetTgBtn.setEnabled(true);
            if (ShortCut.getUser(this) != null && ShortCut.getUser(this).getUserVoicetype() != null && !ShortCut.getUser(this).getUserVoicetype().equals("")) {
                // Status 1 takes the a() call and any other number the b() call; a null or empty
                // value goes straight to b(), while a non-numeric one makes parseInt throw.
                VoiceStatus = Integer.parseInt(ShortCut.getUser(this).getUserVoicetype());
                JLog.i(TAG, "- - - - - - - - "+VoiceStatus + "VoiceStatus");
                //设置VoiceSetTgBtn状态
                if (VoiceStatus == 1) {
                    VoiceSetTgBtn.a();
                } else {
                    VoiceSetTgBtn.b();
                }
            }else{
                VoiceSetTgBtn.b();
            }
            // getUsertype(), separate from getType(), picks the layout: "1" shows an enabled
            // switch and hides congtent4G and voice_settingStatus; any other value disables and
            // hides the switch and shows those two texts.
            if(ShortCut.getUser(this).getUsertype().equals("1")){
                JLog.i(TAG, "- - - - - - - - getUsertype().equals(1)");
                VoiceSetTgBtn.setEnabled(true);
                congtent4G.setVisibility(View.GONE);
                VoiceSetTgBtn.setVisibility(View.VISIBLE);
                voice_settingStatus.setVisibility(View.INVISIBLE);
                congtent24G.setText(R.string.open_introduce_content2_23G);
            }else{
                VoiceSetTgBtn.setEnabled(false);
                VoiceSetTgBtn.setVisibility(View.INVISIBLE);
                congtent4G.setVisibility(View.VISIBLE);
                voice_settingStatus.setVisibility(View.VISIBLE);
                congtent24G.setText(R.string.open_introduce_content2);
            }

            //语音设置开关监听,1，开启请求，2关闭请求
            VoiceSetTgBtn.setOnToggleChanged(new ToggleButton.a_2() {

                @Override
                public void onToggle(boolean on) {
                    if (on) {
                        VoiceStatus = 1;

                    } else {
                        VoiceStatus = 2;

                    }
                    //发送网络请求，修改VoiceStatus
                    mVoiceSetPresenter.SetVoice(ShortCut.getUser(VoiceSetActivity.this).getUsernumber(), VoiceStatus+"");

                }
            });
        } else {

            VoiceSetTgBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showDialogView(getString(R.string.voiceset_dailog_content));

                }
            });
        }
    }

    @Override
    protected MvpPresenter createPresenter() {
        mVoiceSetPresenter = new VoiceSetPresenter(VoiceSetActivity.this);
        return mVoiceSetPresenter;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_back_icon) {


            finish();
        }
    }

    @Override
    protected void setupAppBar() {
        super.setupAppBar();
        mAppBarTitle.setText("语音验证");
        mAppbarLeftBackIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading(boolean loading) {
        if (loading) {
            MProgressDialog.show(this, null);
        } else {
            MProgressDialog.cancle();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JLog.i(TAG, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - " + TAG + " onDestroy");

    }

    @Override
    public void submitResult(boolean success) {
        // success is ignored: both outcomes post REFRESH, so initView reruns from the stored user
        // data after a failed change too. The local msg hides the field of the same name.
        if (ShortCut.VoiceHandler != null) {
            Message msg = new Message();
            msg.what = REFRESH;
            ShortCut.VoiceHandler.sendMessage(msg);
            Log.i(TAG, "sendEmptyMessage----SendDetailActivity.FINISH");
        }

    }



    // 带有一个内容,两个按钮的弹窗
    public void showDialogView(String content) {


        // Left ("确认") finishes the activity; right ("取消") has an empty handler.
        dialog = new MTwoBtnDialog(this, content, "确认", "取消", new MTwoBtnDialog.DialogCallback() {
            @Override
            public void onleftEvent() {

                finish();

            }
            @Override
            public void onrightEvent() {
            }
        });
        dialog.show();

    }


    /**
     * Built on the thread that creates the activity and shared through ShortCut.VoiceHandler; a
     * message whose what is REFRESH (0) reruns initView, and any other value is only logged.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JLog.i(TAG, "msg.what：" + msg.what);

            if (msg.what == REFRESH) {
                initView();
            }
        }

    };

}
