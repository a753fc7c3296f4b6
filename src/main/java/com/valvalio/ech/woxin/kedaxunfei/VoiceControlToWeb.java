/*
 * Controls speech recognition and spoken playback through an IflytekController. doActionDown
 * checks the microphone permission on Android 6.0 and later, then startRecognise stops any
 * playback, starts the recognizer, notifies the listener and arms a 30-second timeout message.
 * When that timeout fires while recording is still active, the handler stops recording and calls
 * onRecognizeStop with canSend. isStop is shared by the start, stop and timeout paths so that a
 * timeout arriving after a stop does nothing.
 */
package com.valvalio.ech.woxin.kedaxunfei;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.valvalio.ech.woxin.kedaxunfei.voicehelper.IflytekController;
import com.valvalio.ech.woxin.kedaxunfei.voicehelper.VoiceRecognizeListener;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.utils.PermissionUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * 语音识别与播报控制
 */
public class VoiceControlToWeb {

	private static final String TAG = "VoiceControlToWeb";

	/**
	 * canSend is passed to onRecognizeStop by the timeout; it is set true each time recognition
	 * starts.
	 */
	private boolean canSend = false;// 是否可以录音或者发送

	private IflytekController controller;

	private BaseActivity activity;

	private VoiceRecognizeListener voiceRecognizeListener;
	private Vibrator vibrator;
	/**
	 * true while idle; startRecognise clears it, and stopRecorder and the timeout set it again.
	 */
	private boolean isStop = true;// 是否停止

	/**
	 * Handles only the timeout message 100; if recording was already stopped, isStop makes it
	 * return without notifying the listener.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (isStop)
				return;
			stopRecorder();
			if (voiceRecognizeListener != null) {
				voiceRecognizeListener.onRecognizeStop(canSend);
			}
			isStop = true;
		};
	};

	
	/**
	 * This constructor leaves activity null, so setActivity must be called before doActionDown on
	 * Android 6.0 and later, where the permission check needs it.
	 */
	public VoiceControlToWeb(){
		iniController();
	}
	
	public VoiceControlToWeb(BaseActivity activity) {
		this.activity = activity;
		iniController();
	}
	
	private void iniController() {
		controller = new IflytekController();
	}

	/**
	 * 语音识别的返回
	 * 
	 * @param voiceRecognizeListener
	 */
	public void setRecognizeListener(
			VoiceRecognizeListener voiceRecognizeListener) {
		// The listener is kept here for start and timeout callbacks and also forwarded to the
		// controller.
		this.voiceRecognizeListener = voiceRecognizeListener;
		if (controller != null) {
			controller.setRecognizeListener(voiceRecognizeListener);
		}
	}

	public void setActivity(BaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * 触摸按下，尝试录音
	 */
	public void doActionDown() {
		// When the permission is missing, only a request is made and no recording starts;
		// in_Callback's success method is empty, so recording begins only on a later press after
		// the permission has been granted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// android 6.0
			if (ContextCompat.checkSelfPermission(activity,Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
				PermissionUtil.requestPermission(in_Callback, new RxPermissions(activity), Manifest.permission.RECORD_AUDIO);
			} else {
				// 有权限的，启动录音
				startRecognise();
			}
		} else {
			startRecognise();
		}
	}
	
	private void startRecognise() {
		// 停止语音合成
		stopSpeaking();
		// 开始录音
		startRecorder();

		if (voiceRecognizeListener != null) {
			voiceRecognizeListener.onRecognizeStart();
		}
		canSend = true;
		isStop = false;

		// Clearing a pending timeout gives each start a full 30 000 ms; starting at 0 s and again
		// at 20 s moves the stop to 50 s.
		if (handler.hasMessages(100)) {
			handler.removeMessages(100);
		} 
		handler.sendEmptyMessageDelayed(100, 1000*30); //录音了30秒之后停止
	}

	PermissionUtil.RequestPermission in_Callback = new PermissionUtil.RequestPermission() {
		@Override
		public void onRequestPermissionSuccess() {
		}

		@Override
		public void onRequestPermissionFailure() {
			// 用户拒绝接受权限
		}
	};

	/**
	 * 开始录音
	 */
	private void startRecorder() {
		if (controller != null) {
			controller.startRecognizer();
		}
	}

	public void stopRecorder() {
		// Removing message 100 first means a manual stop never triggers onRecognizeStop from the
		// timeout.
		handler.removeMessages(100);
		isStop = true;
		if (controller != null) {
			controller.stopRecognizer();
		}
	}

	public void playVoice(String msg) {
		// Null or empty text is ignored instead of being passed to the controller.
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		if (controller != null) {
			controller.playVoice(msg);
		}
	}

	public void stopSpeaking() {
		if (controller != null) {
			controller.stopSpeaking();
		}
	}

}
