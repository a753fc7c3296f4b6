package com.cmic.numberportable.ui.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmic.numberportable.R;
import com.cmic.numberportable.utils.CallPhone;

/**
 * 拨号盘：号码输入框、删除键、数字键盘和底部呼叫栏
 */
public class CallPhoneDialView extends LinearLayout {

	private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "0", "#"};

	/** 选中的拨打号码(副号CallingID)，空串表示拨打时再选择 */
	public String mCheck = "";

	private Activity mActivity;
	private final TextView mInputEdt;
	private final ImageView mEdtDelete;
	private final LinearLayout mKeyboard;
	private final LinearLayout mCallDialBottom;
	private final Button mCallBtn;
	private boolean isShow = false;

	public CallPhoneDialView(Context context) {
		this(context, null);
	}

	public CallPhoneDialView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);

		LinearLayout inputLayout = new LinearLayout(context);
		inputLayout.setGravity(Gravity.CENTER_VERTICAL);
		mInputEdt = new TextView(context);
		mInputEdt.setId(R.id.call_dial_input);
		mInputEdt.setTextSize(24);
		mInputEdt.setTextColor(Color.BLACK);
		mInputEdt.setGravity(Gravity.CENTER);
		mInputEdt.setSingleLine(true);
		inputLayout.addView(mInputEdt, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		mEdtDelete = new ImageView(context);
		mEdtDelete.setId(R.id.edt_delete);
		mEdtDelete.setImageResource(android.R.drawable.ic_input_delete);
		mEdtDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CharSequence number = mInputEdt.getText();
				if (number.length() > 0) {
					mInputEdt.setText(number.subSequence(0, number.length() - 1));
				}
			}
		});
		mEdtDelete.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				cleanInputEdit();
				return true;
			}
		});
		inputLayout.addView(mEdtDelete);
		addView(inputLayout);

		mKeyboard = new LinearLayout(context);
		mKeyboard.setOrientation(VERTICAL);
		LinearLayout row = null;
		for (int i = 0; i < KEYS.length; i++) {
			if (i % 3 == 0) {
				row = new LinearLayout(context);
				mKeyboard.addView(row);
			}
			final Button key = new Button(context);
			key.setText(KEYS[i]);
			key.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mInputEdt.append(key.getText());
				}
			});
			row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(mKeyboard);

		mCallDialBottom = new LinearLayout(context);
		mCallDialBottom.setId(R.id.call_dial_bottom);
		mCallDialBottom.setGravity(Gravity.CENTER);
		mCallBtn = new Button(context);
		mCallBtn.setId(R.id.call_dial_call);
		mCallBtn.setText("呼叫");
		mCallBtn.setTextColor(Color.WHITE);
		mCallBtn.setBackgroundColor(Color.rgb(0x3c, 0xb0, 0x4a));
		mCallBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mActivity != null && getInputNumber().length() > 0) {
					new CallPhone(mActivity).callNumber(getInputNumber(), 0, true, mCheck);
				}
			}
		});
		mCallDialBottom.addView(mCallBtn, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mCallDialBottom.setVisibility(GONE);
		addView(mCallDialBottom);
		changeCallDialIcon();
		mInputEdt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				changeCallDialIcon();
			}
		});
	}

	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	public void addTextChangedListener(TextWatcher watcher) {
		mInputEdt.addTextChangedListener(watcher);
	}

	public String getInputNumber() {
		return mInputEdt.getText().toString();
	}

	/** 把号码填入输入框，同时触发搜索 */
	public void setSearchNumber(String number) {
		mInputEdt.setText(number);
	}

	public void cleanInputEdit() {
		mInputEdt.setText("");
	}

	/** 展开拨号键盘 */
	public void show() {
		isShow = true;
		mKeyboard.setVisibility(VISIBLE);
		setVisibility(VISIBLE);
	}

	/** 收起拨号键盘，有输入时保留输入框 */
	public void hide() {
		isShow = false;
		mKeyboard.setVisibility(GONE);
		if (getInputNumber().length() == 0) {
			setVisibility(GONE);
		}
	}

	public void hideMCallDialView() {
		hide();
	}

	public boolean isShowStatus() {
		return isShow;
	}

	public void showCallDialBottom() {
		mCallDialBottom.setVisibility(VISIBLE);
	}

	public void hideCallDialBottom() {
		mCallDialBottom.setVisibility(GONE);
	}

	public View getCallDialBottom() {
		return mCallDialBottom;
	}

	/** 呼叫键只在有号码时可用 */
	public void changeCallDialIcon() {
		boolean hasNumber = getInputNumber().length() > 0;
		mCallBtn.setEnabled(hasNumber);
		mCallBtn.setAlpha(hasNumber ? 1f : 0.5f);
	}

	/** 回到页面时按输入内容刷新删除键、呼叫栏 */
	public void onRefresh() {
		boolean hasNumber = getInputNumber().length() > 0;
		mEdtDelete.setVisibility(hasNumber ? VISIBLE : GONE);
		mCallDialBottom.setVisibility(hasNumber ? VISIBLE : GONE);
		changeCallDialIcon();
	}
}
