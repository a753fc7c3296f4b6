/*
 * Push-to-talk button that drives an IflytekController speech recognizer from touch events. On API
 * 23 and up, a press first checks the microphone permission. It then stops any speech playback,
 * starts recognition and arms a 30-second timeout. Releasing, cancelling or the timeout stops
 * recognition and tells the listener whether to send, and isStop keeps these paths from reporting
 * twice for one press. Dragging above the top edge switches the press to cancel mode. A
 * shared-preferences flag marks the first press ever, and the same controller reads text aloud
 * unless the view is silent.
 */
package com.valvalio.ech.woxin.kedaxunfei.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.kedaxunfei.voicehelper.IflytekController;
import com.valvalio.ech.woxin.kedaxunfei.voicehelper.VoiceRecognizeListener;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.utils.PermissionUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class VoiceControlView extends AppCompatTextView {
    private static final String TAG = "VoiceControlView";

    /**
     * Fetched on the first press and reused afterwards.
     */
    private Vibrator vibrator;

    /**
     * Used for the permission check and dialogs on API 23 and up, so setActivity must be called
     * before the first press there.
     */
    private BaseActivity activity;

    /**
     * 是否可发送
     */
    private boolean canSend = false;

    /**
     * 是否停止
     */
    private boolean isStop = true;
    private IflytekController controller;
    private VoiceRecognizeListener voiceRecognizeListener;

    /**
     * Read from preferences when the view is built; it is true until a first press has ended, then
     * false both here and in storage.
     */
    private boolean isFirst;
    private boolean isSilent = false;

    /**
     * Receives only message 100, posted 30 seconds after a press starts. If recording is still
     * running, it stops it and reports canSend as a release would. If the user already let go,
     * isStop is true and nothing happens.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isStop) {
                stopRecorder();
                if (voiceRecognizeListener != null) {
                    voiceRecognizeListener.onRecognizeStop(canSend);
                }

                isStop = true;
            }
        }
    };

    public VoiceControlView(Context context) {
        super(context);
        this.iniText();
    }

    public VoiceControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.iniText();
    }

    public VoiceControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.iniText();
    }

    private void iniText() {
        setText("按住说话");
        controller = new IflytekController();
        isFirst = isFirstTouch();
    }

    public void setRecognizeListener(VoiceRecognizeListener voiceRecognizeListener) {
        this.voiceRecognizeListener = voiceRecognizeListener;
        if (controller != null) {
            controller.setRecognizeListener(voiceRecognizeListener);
        }
    }

    public void setSilent(boolean silent) {
        isSilent = silent;
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Starts one recording. Playback is stopped before recording begins, and canSend and isStop
     * are set so a later release or timeout reports a send.
     */
    private void doActionDown() {

        Log.d(TAG, " MotionEvent.ACTION_DOWN  ");
        setText("按住说话，松开发送");
        if (vibrator == null) {
            vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (vibrator != null) {
            vibrator.vibrate(200);
        }
        setBackgroundResource(R.drawable.bg_chat_voice_actiondown);
        stopSpeaking();
        startRecorder();
        if (voiceRecognizeListener != null) {

            voiceRecognizeListener.onRecognizeStart();
        }
        canSend = true;
        isStop = false;
        // On the first press ever, the listener gets onFirstTouch after onRecognizeStart.
        if (isFirst) {
            if (voiceRecognizeListener != null) {
                voiceRecognizeListener.onFirstTouch();
            }
        }

        // Clearing a pending timeout from an earlier press stops it from cutting this recording
        // short before its own 30 seconds.
        if (handler.hasMessages(100)) {
            handler.removeMessages(100);
        }
        //录音30秒就自动取消
        handler.sendEmptyMessageDelayed(100, 30000);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {


        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:


                // From API 23 the microphone permission is checked at runtime. When it is missing,
                // this press only shows the explanation dialog and requests the permission.
                // Recording does not start, even after a grant, until the next press.
                if (Build.VERSION.SDK_INT >= 23) {
                    int hasPermission = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.RECORD_AUDIO);

                    if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                        // 没有权限
                        PermissionUtil.showPrePermissionDialog(activity,
                                TAG,
                                "【示例应用】想访问您的【麦克风】，用于【智能助手】功能。", new PermissionUtil.PreRequestPermission() {
                                    @Override
                                    public void ok() {
                                        PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
                                            @Override
                                            public void onRequestPermissionSuccess() {
                                            }

                                            @Override
                                            public void onRequestPermissionFailure() {
                                                Toast.makeText(activity, "请在设置-隐私-麦克风里打开权限", Toast.LENGTH_SHORT).show();
                                            }
                                        }, new RxPermissions(activity), android.Manifest.permission.RECORD_AUDIO);
                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                });
                    } else {
                        doActionDown();
                    }
                } else {
                    doActionDown();

                }


                break;
            case MotionEvent.ACTION_UP:
                Log.d(TAG, " MotionEvent.ACTION_UP  ");
                setText("按住说话");
                setBackgroundResource(R.drawable.bg_chat_voice);
                // isStop prevents a second stop: after a timeout it is already true, so the
                // release only restores the look.
                if (!isStop) {
                    stopRecorder();
                    if (voiceRecognizeListener != null) {
                        voiceRecognizeListener.onRecognizeStop(canSend);
                    }
                    isStop = true;
                }
                // The flag is cleared in memory and in preferences, so the first-touch callbacks
                // are not sent again, even by views created later.
                if (isFirst) {
                    if (voiceRecognizeListener != null) {
                        voiceRecognizeListener.onFirstTouchEnd();
                    }
                    isFirst = false;
                    updateFirstTouchFlag();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d(TAG, " MotionEvent.ACTION_MOVE  ");
                // Y is measured from the view's top edge. Dragging above it (y <= 0) sets canSend
                // to false, so a release there reports a cancel; moving back down turns sending on
                // again.
                if (event.getY() > 0) {
                    setText("按住说话，松开发送");
                    setBackgroundResource(R.drawable.bg_chat_voice_actiondown);
                    canSend = true;
                } else {
                    setText("松开手指，取消发送");
                    setBackgroundResource(R.drawable.bg_chat_voice);
                    canSend = false;
                }
                break;
            // A cancelled gesture ends like a release and reports whatever canSend held at that
            // moment.
            case MotionEvent.ACTION_CANCEL:
                Log.d(TAG, " MotionEvent.ACTION_CANCEL  ");
                setText("按住说话");
                setBackgroundResource(R.drawable.bg_chat_voice);
                if (!isStop) {
                    stopRecorder();
                    if (voiceRecognizeListener != null) {
                        voiceRecognizeListener.onRecognizeStop(canSend);
                    }
                    isStop = true;
                }
                if (isFirst) {
                    if (voiceRecognizeListener != null) {
                        voiceRecognizeListener.onFirstTouchEnd();
                    }
                    isFirst = false;
                    updateFirstTouchFlag();
                }


                break;

            case MotionEvent.ACTION_OUTSIDE:
                Log.d(TAG, " MotionEvent.ACTION_OUTSIDE  ");
                setText("松开手指，取消发送");
                break;
            // Any other action stops the recognizer and restores the idle look, without calling
            // the listener or changing isStop.
            default:

                Log.d(TAG, " MotionEvent  " + event.getAction());

                Log.d(TAG, " default  ");
                this.stopRecorder();
                setText("按住说话");
                setBackgroundResource(R.drawable.bg_chat_voice);


        }
        // Consuming every event, including the down, keeps the rest of the gesture coming to this
        // view.
        return true;
    }

    /**
     * Defaults to true when the key has never been written.
     */
    private boolean isFirstTouch() {
        SharedPreferences sharedPreferencesTemp = getContext().getSharedPreferences("smartdeer", Context.MODE_PRIVATE);
        return sharedPreferencesTemp.getBoolean("firstTouch", true);
    }

    private void updateFirstTouchFlag() {
        SharedPreferences sharedPreferencesTemp = getContext().getSharedPreferences("smartdeer", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferencesTemp.edit();
        editor.putBoolean("firstTouch", false);
        // commit writes synchronously before returning.
        editor.commit();
    }

    private void startRecorder() {
        if (controller != null) {
            controller.startRecognizer();
        }
    }

    private void stopRecorder() {
        if (controller != null) {
            controller.stopRecognizer();
        }
    }

    /**
     * Speaks the text through the controller unless it is null or empty or the view is silent.
     */
    public void playVoice(String content) {
        if (!TextUtils.isEmpty(content) && !isSilent) {
            if (controller != null) {
                controller.playVoice(content);
            }
        }
    }

    public void stopSpeaking() {
        if (controller != null) {
            controller.stopSpeaking();
        }
    }

}
