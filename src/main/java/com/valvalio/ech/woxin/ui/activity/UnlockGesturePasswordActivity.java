/*
 * Locks the app behind a stored gesture pattern and only finishes when the pattern drawn matches
 * the one saved for the current main mobile number. Each wrong pattern increments a miss counter,
 * shows the tries left, shakes the tip and clears the drawing after two seconds. A third miss, or
 * a tap on the forget link, deletes the stored pattern and cached password and sends a single
 * sign-on logout. The logout handler reacts the same way to success, failure, network error and
 * timeout: it clears the user, broadcasts a background change and opens the login screen. The
 * static flag isStartLockPatternActivity is true from initData until onDestroy.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.constants.Constant;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.logic.login.LoginOutLogic;
import com.valvalio.ech.woxin.ui.widget.LockPatternView;
import com.valvalio.ech.woxin.utils.ACache;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.LockPatternUtils;
import com.valvalio.ech.woxin.utils.Util;

import java.util.List;

/**
 * 解锁手势密码
 */
public class UnlockGesturePasswordActivity extends Activity {

	private LockPatternUtils mLockPatternUtil;// 解锁手势密码设置的工具类
	/**
	 * Misses since this screen opened. It is never reset, because a correct pattern finishes the
	 * screen; at 3 it forces re-login.
	 */
	private int mErrorCount;// 密码输错误数记录
	private TextView mTipTxtView;// 手势密码 的提示框
	private LockPatternView mLockPatternView;// 手势解锁图案

	private LoginOutLogic mLoginOutLogic;

	private Animation mShakeAnim;

	private TextView mForgetPwdTxtView;

	// 清除手势View
	private Runnable mClearPatternRunnable = new Runnable() {
		// Posted by postClearPatternRunnable so a wrong pattern stays visible briefly before the
		// grid is emptied.
		public void run() {
			mLockPatternView.clearPattern();
		}
	};

	/**
	 * The four outcomes share one branch, so a logout that fails or times out still clears local
	 * login state and reaches the login screen.
	 */
	private Handler mLoginOutHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LoginOutLogic.LoginOutJsonResolver.LOGIN_OUT_SUCCESS:
			case LoginOutLogic.LoginOutJsonResolver.LOGIN_OUT_FAIL:
			case HttpJsonResolver.NET_ERR:
			case HttpJsonResolver.NET_TIME_OUT:
				mLoginOutLogic.clearUserBean();
				Constant.isGetFlowInfo = false;
				sendBroadcast(new Intent("change_bg_color"));
				Intent intent = new Intent();
				intent.setClass(UnlockGesturePasswordActivity.this,
						LoginActivity.class);
				startActivity(intent);

				// Finishing after starting the login screen keeps this lock screen out of the back
				// stack behind it.
				finish();
				Util.updateSmsVery(false);// 设置无验证码
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.lock_pattern);

		initView();
		initData();
		setListener();
	}

	/**
	 * 初始化布局界面
	 */
	private void initView() {
		mTipTxtView = (TextView) findViewById(R.id.lock_pattern_textview);
		mLockPatternView = (LockPatternView) this.findViewById(R.id.lpv_lock);
		mForgetPwdTxtView = (TextView) findViewById(R.id.lock_pattern_forget_pwd);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Other code can read this flag to know the lock screen is showing; onDestroy sets it back
		// to false.
		Constant.isStartLockPatternActivity = true;
		mLockPatternUtil = MainApplication.getIns().getLockPatternUtils();
		mLoginOutLogic = new LoginOutLogic(mLoginOutHandler, this);
		// 震动动画
		mShakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);
	}

	/**
	 * 监听事件
	 */
	private void setListener() {
		mLockPatternView
				.setOnPatternListener(new LockPatternView.OnPatternListener() {
					@Override
					public void onPatternCleared() {
					}

					@Override
					public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
					}

					@Override
					public void onPatternStart() {
						
					}

					@Override
					public void onPatternDetected(List<LockPatternView.Cell> pattern) {
						// The drawn cells are checked against the pattern stored under the current
						// main mobile number.
						if (mLockPatternUtil.checkPattern(MainApplication
								.getIns().getMainAppMobile(), pattern)) {
							finish();
						} else {
							mErrorCount++;
							updateStage();
							// With a limit of three, the first miss leaves 2 tries and the second
							// leaves 1. The third reaches 3, so error mode 1 sends dealForgetPwd
							// down its dialog path.
							if (mErrorCount >= 3) {
								error = 1;
								dealForgetPwd();
							}
						}
					}
				});

		mForgetPwdTxtView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dealForgetPwd();
			}
		});
	}
	
	/**
	 * Set to 1 only after three misses. It makes dealForgetPwd show an explanatory dialog first;
	 * 0, as with the forget link, wipes at once.
	 */
	private int error = 0;
	private void dealForgetPwd() {
		if(error == 1){ //验证手势密码失败三次，重新登录
			final DialogUtil.DialogParams params = new DialogUtil.DialogParams("请重新登录客户端，登录后可在我的-设置之中管理手势。", null,
					null, "手势密码已失效");
			params.setConfirmListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					params.dismiss();
				}
			});
			Dialog dialog = DialogUtil.showProWithOneBtnDialog(
					UnlockGesturePasswordActivity.this, params);
			
			// The wipe and logout are deferred until the dialog closes, and the confirm button
			// only dismisses it. So the user reads the message before the logout reply moves them
			// to login.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					mLockPatternView.disableInput();
					mLockPatternUtil.deleteLockPattern(MainApplication
							.getIns().getMainAppMobile());
					// 删除存储的密码
					ACache
							.get(UnlockGesturePasswordActivity.this)
							.remove(
									MainApplication.getIns().getMainAppMobile()
											+ "_secretPwd");
					// 发送注销
					mLoginOutLogic.sendSsoLoginOut();
				}
			});
			// Reset so a later tap on the forget link takes the direct path.
			error=0;
		} else {
			mLockPatternView.disableInput();
			mLockPatternUtil.deleteLockPattern(MainApplication
					.getIns().getMainAppMobile());
			// 删除存储的密码
			ACache.get(UnlockGesturePasswordActivity.this).remove(MainApplication.getIns().getMainAppMobile()
					+ "_secretPwd");
			
			// 发送注销
			mLoginOutLogic.sendSsoLoginOut();
		}
			
	}

	private void updateStage() {
		// For example, after the second miss mErrorCount is 2, so the tip reads 1 try left.
		int leftTimes = 3 - mErrorCount;
		mTipTxtView.setText("密码错误,还可以再输入" + leftTimes + "次");
		mTipTxtView.startAnimation(mShakeAnim);
		// 显示为错误状态，，开启定时器，两秒后清楚手势
		mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
		postClearPatternRunnable();
	}

	private void postClearPatternRunnable() {
		// Removing any pending clear first makes repeated misses restart the two-second delay
		// instead of stacking clears.
		mLockPatternView.removeCallbacks(mClearPatternRunnable);
		mLockPatternView.postDelayed(mClearPatternRunnable,
				2000L);
	}

	@Override
	public void onBackPressed() {
		// Back opens the home screen and does not finish this activity, so the lock is still on
		// top when the app returns.
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startActivity(startMain);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		Constant.isStartLockPatternActivity = false;
	}
}
