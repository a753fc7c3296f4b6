package com.cmic.numberportable.ui.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmic.numberportable.R;

/**
 * 页面顶部标题栏：左侧返回区(title_bar_left)、居中标题、右侧按钮区(title_bar_right)
 */
public class TitleBar extends RelativeLayout {

	public enum Style {
		/** 左、中、右三部分都按参数显示 */
		MAIN_ALL
	}

	private Activity mActivity;
	private final LinearLayout mLeftLayout;
	private final ImageView mLeftImg;
	private final TextView mLeftTxt;
	private final TextView mTitleTxt;
	private final TextView mRightInCenterTxt;
	private final LinearLayout mRightLayout;
	private final ImageView mRightImg;
	private final TextView mRightTxt;
	private OnClickListener mOnClickListener;

	public TitleBar(Context context) {
		this(context, null);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(0x2f, 0x8c, 0xe8));
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		setMinimumHeight(padding * 5);

		mLeftLayout = newSide(context, R.id.title_bar_left, padding);
		mLeftImg = new ImageView(context);
		mLeftTxt = newText(context, R.id.title_left_txt, 15);
		mLeftLayout.addView(mLeftImg);
		mLeftLayout.addView(mLeftTxt);
		addView(mLeftLayout, sideParams(ALIGN_PARENT_LEFT));

		mRightLayout = newSide(context, R.id.title_bar_right, padding);
		mRightImg = new ImageView(context);
		mRightTxt = newText(context, R.id.title_right_txt, 15);
		mRightLayout.addView(mRightTxt);
		mRightLayout.addView(mRightImg);
		addView(mRightLayout, sideParams(ALIGN_PARENT_RIGHT));

		LinearLayout center = new LinearLayout(context);
		center.setGravity(Gravity.CENTER_VERTICAL);
		mTitleTxt = newText(context, R.id.title_txt, 18);
		mRightInCenterTxt = newText(context, R.id.title_right_in_center_txt, 13);
		mRightInCenterTxt.setVisibility(GONE);
		center.addView(mTitleTxt);
		center.addView(mRightInCenterTxt);
		RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		centerParams.addRule(CENTER_IN_PARENT);
		addView(center, centerParams);

		mLeftLayout.setOnClickListener(mSideClick);
		mRightLayout.setOnClickListener(mSideClick);
	}

	private static LinearLayout newSide(Context context, int id, int padding) {
		LinearLayout side = new LinearLayout(context);
		side.setId(id);
		side.setGravity(Gravity.CENTER_VERTICAL);
		side.setPadding(padding, 0, padding, 0);
		return side;
	}

	private static TextView newText(Context context, int id, int sp) {
		TextView tv = new TextView(context);
		tv.setId(id);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(sp);
		tv.setSingleLine(true);
		return tv;
	}

	private static RelativeLayout.LayoutParams sideParams(int rule) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		params.addRule(rule);
		params.addRule(CENTER_VERTICAL);
		return params;
	}

	/** 左右两侧的点击先交给页面设置的监听；没有监听时，左侧返回关闭绑定的页面 */
	private final OnClickListener mSideClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mOnClickListener != null) {
				mOnClickListener.onClick(v);
			} else if (v.getId() == R.id.title_bar_left && mActivity != null) {
				mActivity.finish();
			}
		}
	};

	public void bindActivity(Activity activity) {
		mActivity = activity;
	}

	/**
	 * 重建标题栏
	 *
	 * @param title     标题
	 * @param leftText  左侧文字，null不显示
	 * @param leftIcon  左侧图标，-1不显示
	 * @param rightText 右侧文字，null不显示
	 * @param rightIcon 右侧图标，-1不显示
	 */
	public void rebuildTitleBar(String title, String leftText, int leftIcon, String rightText, int rightIcon,
			Style style) {
		mTitleTxt.setText(title);
		setSide(mLeftLayout, mLeftTxt, mLeftImg, leftText, leftIcon);
		setSide(mRightLayout, mRightTxt, mRightImg, rightText, rightIcon);
	}

	private static void setSide(View layout, TextView text, ImageView img, String label, int icon) {
		text.setText(label);
		text.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
		if (icon != -1) {
			img.setImageResource(icon);
			img.setVisibility(VISIBLE);
		} else {
			img.setVisibility(GONE);
		}
		layout.setVisibility(TextUtils.isEmpty(label) && icon == -1 ? INVISIBLE : VISIBLE);
	}

	/** 设置标题右侧的小字 */
	public void setRightInCenterTextView(String text, int visibility) {
		mRightInCenterTxt.setText(text);
		mRightInCenterTxt.setVisibility(visibility);
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		mOnClickListener = l;
	}

	public View getView(int id) {
		return findViewById(id);
	}
}
