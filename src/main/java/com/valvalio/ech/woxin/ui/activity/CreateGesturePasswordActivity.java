/*
 * Lets the user either set a gesture lock pattern or remove the one already stored for the current
 * mobile number, with the mode chosen once at start-up from whether a pattern exists. Each
 * finished gesture from LockPatternView reaches onPatternDetected, which hands it to createPattern
 * or deletePattern. Those methods move the screen through the Stage enum via updateStage, which
 * sets the header, enables or disables input and triggers follow-up steps. Setting needs a pattern
 * of at least four cells drawn twice identically before it is saved. Removing needs the stored
 * pattern, and a third wrong try takes the forget-password path, which wipes the pattern and logs
 * the user out.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.constants.Constant;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.logic.login.LoginOutLogic;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.widget.LockPatternView;
import com.valvalio.ech.woxin.ui.widget.LockPatternView.Cell;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.ACache;
import com.valvalio.ech.woxin.utils.LockPatternUtils;
import com.valvalio.ech.woxin.utils.Util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateGesturePasswordActivity extends BaseActivity implements TitleWidget.TitleButtonEvents {
	private TitleWidget mTitleWidget;
	private TextView mPhoneNumTxtView;
	private TextView mTipTextView;
	private LockPatternView mLockPatternView;
	private TextView mForgetPwdTxtView;
	private LoginOutLogic mLoginOutLogic;

	private LockPatternUtils mLockPatternUtil;
	/**
	 * The first valid pattern in set mode, compared against the confirmation attempt; it stays
	 * null in delete mode, so updatePreviewViews does nothing there.
	 */
	private List<LockPatternView.Cell> mChosenPattern;
	private Animation mShakeAnim;
	/**
	 * Current stage; createPattern and deletePattern branch on it, and nested updateStage calls
	 * overwrite it.
	 */
	private Stage mUiStage;
	private int mOperType;// 1:设置密码; 2:删除密码
	/**
	 * Indexed [row][column], so it can be addressed directly with Cell.getRow() and
	 * Cell.getColumn().
	 */
	private View[][] mPreviewViews;
	/**
	 * Wrong delete attempts, counted up in deletePattern and never reset here; reaching 3 triggers
	 * dealForgetPwd.
	 */
	private int mDelGestureFailedCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_gesture_pwd);
		// Order matters: initData hides mForgetPwdTxtView and writes the tip text, so the views
		// must be bound first, and listeners are attached last.
		initView();
		initData();
		setListener();
		Util.wTEvent(new HashMap<String, String>(), "安全设置", "anquanshezhi");
	}

	private void initView() {
		mTitleWidget = (TitleWidget) findViewById(R.id.create_gesture_title);
		mPhoneNumTxtView = (TextView) findViewById(R.id.create_gesture_phone_num);
		mTipTextView = (TextView) findViewById(R.id.create_gesture_create_text);
		mLockPatternView = (LockPatternView) findViewById(R.id.create_gesture_create_lockview);
		mForgetPwdTxtView = (TextView) findViewById(R.id.create_gesture_forget_pwd);
		initPreviewViews();
	}

	/**
	 * Binds the 3x3 grid of preview cells that mirror the chosen pattern
	 * while it is being confirmed.
	 */
	private void initPreviewViews() {
		int[] tmpIntegerArray = { 3, 3 };
		// Array.newInstance with dimensions {3, 3} yields a 3x3 View array, equivalent to new
		// View[3][3].
		mPreviewViews = (View[][]) Array.newInstance(View.class,
				tmpIntegerArray);
		// Preview ids run row-major: preview_n goes to [n / 3][n % 3], e.g. preview_5 lands in
		// [1][2].
		mPreviewViews[0][0] = findViewById(R.id.create_gesture_setting_preview_0);
		mPreviewViews[0][1] = findViewById(R.id.create_gesture_setting_preview_1);
		mPreviewViews[0][2] = findViewById(R.id.create_gesture_setting_preview_2);
		mPreviewViews[1][0] = findViewById(R.id.create_gesture_setting_preview_3);
		mPreviewViews[1][1] = findViewById(R.id.create_gesture_setting_preview_4);
		mPreviewViews[1][2] = findViewById(R.id.create_gesture_setting_preview_5);
		mPreviewViews[2][0] = findViewById(R.id.create_gesture_setting_preview_6);
		mPreviewViews[2][1] = findViewById(R.id.create_gesture_setting_preview_7);
		mPreviewViews[2][2] = findViewById(R.id.create_gesture_setting_preview_8);
	}

	private void initData() {
		mLockPatternUtil = MainApplication.getIns().getLockPatternUtils();
		mLoginOutLogic = new LoginOutLogic(mLoginOutHandler, this);
		mShakeAnim = AnimationUtils.loadAnimation(CreateGesturePasswordActivity.this, R.anim.shake_x);
		getOperType();
		setTextViewValue();
	}

	private void setListener() {
		mTitleWidget.setTitleButtonEvents(this);
		mLockPatternView.setOnPatternListener(mChooseNewLockPatternListener);
		mLockPatternView.setTactileFeedbackEnabled(true);
		mForgetPwdTxtView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dealForgetPwd();
			}
		});
	}

	/** 忘记密码 */
	private void dealForgetPwd() {
		// Input is blocked first, then the stored pattern and the cached "_secretPwd" entry for
		// this number are removed; the logout reply, success or not, is handled by
		// mLoginOutHandler.
		mLockPatternView.disableInput();
		mLockPatternUtil.deleteLockPattern(MainApplication.getIns().getMainAppMobile());
		ACache.get(CreateGesturePasswordActivity.this).remove(
				MainApplication.getIns().getMainAppMobile() + "_secretPwd");
		mLoginOutLogic.sendSsoLoginOut();
	}
	
	/** 1:设置密码; 2:删除密码 */
	private void getOperType() {
		boolean isLockExist = mLockPatternUtil.isLockPatternExist(MainApplication.getIns().getMainAppMobile());
		// An existing pattern means delete mode (2); otherwise set mode (1), where the forget link
		// is hidden because there is nothing stored to forget.
		mOperType = isLockExist ? 2 : 1;
		if (mOperType == 1) {
			mForgetPwdTxtView.setVisibility(View.GONE);
		}
	}

	private void setTextViewValue() {
		if (MainApplication.getIns().isLogin()) {
			mPhoneNumTxtView.setText(MainApplication.getIns()
					.getMainAppMobile());
		}
		// The Introduction header is written first and then overwritten by the mode-specific text
		// below; swapping the order would leave the stage header showing.
		updateStage(Stage.Introduction);
		if (1 == mOperType) {
			mTipTextView.setText("绘制密码图案");
		} else {
			mTipTextView.setText("删除密码图案");
		}
	}

	/**
	 * 更新 大标题 提示
	 */
	private void updateStage(Stage stage) {
		mUiStage = stage;
		// This stage's string is a format string; the argument 4 matches the minimum size checked
		// in createPattern.
		if (stage == Stage.ChoiceTooShort) {
			mTipTextView.setText(getResources().getString(
					stage.headerMessage,
					4));
		} else {
			mTipTextView.setText(stage.headerMessage);
		}

		// whether the pattern is enabled depends on the stage
		if (stage.patternEnabled) {
			mLockPatternView.enableInput();
		} else {
			mLockPatternView.disableInput();
		}

		// the rest of the stuff varies enough that it is easier just to handle
		// on a
		// case by case basis.
		mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);

		switch (mUiStage) {
		case Introduction:
			mLockPatternView.clearPattern();
			break;
		case ChoiceTooShort:
			mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
			postClearPatternRunnable();
			break;
		case FirstChoiceValid:
			mLockPatternView.clearPattern();
			// In set mode this stage is only passed through: it recurses straight into
			// NeedToConfirm, so the confirm prompt and preview highlights appear at once.
			if (1 == mOperType) {
				updateStage(Stage.NeedToConfirm);
			}
			break;
		case NeedToConfirm:
			mLockPatternView.clearPattern();
			updatePreviewViews();
			break;
		case ConfirmWrong:
			mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
			postClearPatternRunnable();
			if (2 == mOperType) {
				// deletePattern increments the counter before calling here, so the first failure
				// shows 2, the second 1, and the third 0 just before dealForgetPwd runs.
				int leftTimes = 3 - mDelGestureFailedCount;
				mTipTextView.setText("密码错误，还可以再输入" + leftTimes + "次");
				mTipTextView.startAnimation(mShakeAnim);
			}
			break;
		// Nothing to do; createPattern saves and finishes right after setting this stage.
		case ChoiceConfirmed:
			break;
		}
	}

	private void postClearPatternRunnable() {
		// Removing first keeps a single pending clear, and the 2000 ms delay restarts from the
		// latest error.
		mLockPatternView.removeCallbacks(mClearPatternRunnable);
		mLockPatternView.postDelayed(mClearPatternRunnable, 2000);
	}

	protected LockPatternView.OnPatternListener mChooseNewLockPatternListener = new LockPatternView.OnPatternListener() {
		public void onPatternStart() {
			// A new gesture cancels any pending clear so it cannot wipe the pattern being drawn.
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
			patternInProgress();
		}

		public void onPatternCleared() {
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
		}

		public void onPatternCellAdded(List<Cell> pattern) {
			// 这里已经用不上了，所以。。。
		}

		public void onPatternDetected(List<Cell> pattern) {
			if (null == pattern)
				return;

			if (1 == mOperType) {
				createPattern(pattern);
			} else {
				deletePattern(pattern);
			}
		}

		private void patternInProgress() {
			mTipTextView.setText(R.string.lockpattern_recording_inprogress);
		}
	};

	private void createPattern(List<Cell> pattern) {
		// ConfirmWrong is treated as a confirm stage too, so after a mismatch the user retries the
		// confirmation against the same mChosenPattern.
		if ((mUiStage == Stage.NeedToConfirm)
				|| (mUiStage == Stage.ConfirmWrong)) {
			if (mChosenPattern == null)
				throw new IllegalStateException("null chosen pattern in stage 'need to confirm");

			// List.equals compares element by element in order, so the same cells drawn in another
			// order count as a mismatch.
			if (mChosenPattern.equals(pattern)) {
				// On confirm, choose new confirm stage
				updateStage(Stage.ChoiceConfirmed);
				mLockPatternUtil.saveLockPattern(MainApplication.getIns().getMainAppMobile(), mChosenPattern);
				finishThisActicity(0);
				Map<String, String> data = new HashMap<String, String>();
				data.put("WT.event", "设置成功");
				Util.wTEvent(data, "安全设置", "anquanshezhi");
			} else {
				updateStage(Stage.ConfirmWrong);
			}
		} else if (mUiStage == Stage.Introduction
				|| mUiStage == Stage.ChoiceTooShort) {
			// E.g. a 3-cell gesture gives ChoiceTooShort, which, like Introduction, accepts the
			// next gesture as a fresh first choice.
			if (pattern.size() < 4) {
				updateStage(Stage.ChoiceTooShort);
			} else {
				// A copy is kept, so the stored choice does not depend on the list object the view
				// passed in.
				mChosenPattern = new ArrayList<Cell>(pattern);
				updateStage(Stage.FirstChoiceValid);
			}
		} else {
			// Any other stage, such as FirstChoiceValid or ChoiceConfirmed where input is
			// disabled, is treated as a programming error.
			throw new IllegalStateException("Unexpected stage " + mUiStage
					+ " when entering the pattern.");
		}
	}

	private void deletePattern(List<Cell> pattern) {
		if (mUiStage == Stage.Introduction || mUiStage == Stage.ConfirmWrong) {
			if (mLockPatternUtil.checkPattern(MainApplication.getIns()
					.getMainAppMobile(), pattern)) {
				mLockPatternUtil.deleteLockPattern(MainApplication.getIns()
						.getMainAppMobile());
				finishThisActicity(0);
				Map<String, String> data = new HashMap<String, String>();
				data.put("WT.event", "删除设置");
				Util.wTEvent(data, "安全设置", "anquanshezhi");
			} else {
				// Counted before updateStage so the ConfirmWrong header shows the remaining
				// attempts.
				mDelGestureFailedCount++;
				updateStage(Stage.ConfirmWrong);
				// On the third failure the forget-password path disables input, clears the pattern
				// and logs out.
				if (mDelGestureFailedCount >= 3) {
					dealForgetPwd();
				}
			}
		} else {
			throw new IllegalStateException("Unexpected stage " + mUiStage
					+ " when entering the pattern.");
		}
	}

	/**
	 * Highlight the preview cells to give user feedback when they have
	 * successfully specified a pattern.
	 */
	private void updatePreviewViews() {
		if (mChosenPattern == null)
			return;

		// Each chosen cell's preview view gets the selected background; others keep theirs.
		for (Cell cell : mChosenPattern)
			mPreviewViews[cell.getRow()][cell.getColumn()]
					.setBackgroundResource(R.drawable.gesture_create_grid_selected);
	}

	/**
	 * The stage of creating or deleting the lock pattern.
	 */
	private enum Stage {
		/**
		 * Introduction screen when starting.
		 */
		Introduction(R.string.lockpattern_recording_intro_header, true),

		/**
		 * Help screen.
		 */
		HelpScreen(R.string.lockpattern_settings_help_how_to_record, false),

		/**
		 * User has entered too few cells for a valid pattern.
		 */
		ChoiceTooShort(R.string.lockpattern_recording_incorrect_too_short, true),

		/**
		 * User has entered a valid pattern.
		 */
		FirstChoiceValid(R.string.lockpattern_pattern_entered_header, false),

		/**
		 * User needs to confirm the pattern.
		 */
		NeedToConfirm(R.string.lockpattern_need_to_confirm, true),

		/**
		 * Confirm screen, pattern doesn't match first one.
		 */
		ConfirmWrong(R.string.lockpattern_need_to_unlock_wrong, true),

		/**
		 * Pattern confirmed.
		 */
		ChoiceConfirmed(R.string.lockpattern_pattern_confirmed_header, false);

		/**
		 * @param headerMessage
		 *            The message displayed at the top.
		 * @param patternEnabled
		 *            Whether the pattern widget is enabled.
		 */
		Stage(int headerMessage, boolean patternEnabled) {
			this.headerMessage = headerMessage;
			this.patternEnabled = patternEnabled;
		}

		/**
		 * String resource id shown as the header; for ChoiceTooShort it takes one format argument.
		 */
		final int headerMessage;
		/**
		 * Read by updateStage to enable or disable LockPatternView input.
		 */
		final boolean patternEnabled;
	}

	@Override
	public void doTitleBtnEvent(View v) {
		switch (v.getId()) {
		case R.id.title_btn_back:
			// Back returns result -1; successful set or delete returns 0.
			finishThisActicity(-1);
			break;

		default:
			break;
		}
	}

	private void finishThisActicity(int result) {
		setResult(result);
		finish();
		// Called after finish() so the slide-out animation applies to this activity's exit.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	private Runnable mClearPatternRunnable = new Runnable() {
		public void run() {
			mLockPatternView.clearPattern();
		}
	};
	/**
	 * Every listed outcome, success, failure, network error or timeout, is handled identically:
	 * clear user data, reset the flow flag, broadcast the background change, open LoginActivity
	 * and close; other codes are ignored.
	 */
	private Handler mLoginOutHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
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
				intent.setClass(CreateGesturePasswordActivity.this,
						LoginActivity.class);
				startActivity(intent);
				finish();
				Util.updateSmsVery(false);
				break;
			}
		};
	};
}
