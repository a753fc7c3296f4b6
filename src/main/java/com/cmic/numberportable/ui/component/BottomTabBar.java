package com.cmic.numberportable.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmic.numberportable.interfaces.OnNavTabBarSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面底部导航栏：每个子项为图标+文字，点击切换页面。
 * 点击当前页回调onTabSelected(当前位置)，切换页面回调onTabSelected(原位置, 新位置)
 */
public class BottomTabBar extends LinearLayout {

	private static final int COLOR_NORMAL = Color.rgb(0x66, 0x66, 0x66);
	private static final int COLOR_SELECTED = Color.rgb(0x2f, 0x8c, 0xe8);

	private final List<TextView> mTabs = new ArrayList<TextView>();
	private OnNavTabBarSelectedListener mListener;
	private int mCurrentPosition = 0;
	private boolean mIsScroll = true;
	private boolean mShowSmsTip = false;
	private boolean mCallDialShown = false;

	public BottomTabBar(Context context) {
		this(context, null);
	}

	public BottomTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setBackgroundColor(Color.rgb(0xf7, 0xf7, 0xf7));
	}

	/** 子项多于一屏时是否可横向滚动 */
	public void IsScroll(boolean isScroll) {
		mIsScroll = isScroll;
	}

	/**
	 * 添加一个导航子项
	 *
	 * @param name  名称
	 * @param index 位置
	 * @param icon  图标
	 */
	public void addNavChild(String name, final int index, int icon) {
		TextView tab = new TextView(getContext());
		tab.setText(name);
		tab.setGravity(Gravity.CENTER);
		tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelected(index, true);
			}
		});
		mTabs.add(index, tab);
		addView(tab, index, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		refreshTabs();
	}

	/**
	 * 子项添加完毕，按总宽度均分各子项
	 *
	 * @param width  导航栏宽度
	 * @param margin 两侧留白
	 */
	public void finishAdd(int width, int margin) {
		if (mTabs.isEmpty() || mIsScroll) {
			return;
		}
		int tabWidth = (width - 2 * margin) / mTabs.size();
		for (TextView tab : mTabs) {
			LayoutParams params = (LayoutParams) tab.getLayoutParams();
			if (params.width != tabWidth) {
				params.width = tabWidth;
				params.weight = 0;
				tab.setLayoutParams(params);
			}
		}
	}

	public void setOnNavTabSelectedListener(OnNavTabBarSelectedListener listener) {
		mListener = listener;
	}

	/**
	 * 选中position处的子项
	 *
	 * @param notify 是否回调监听
	 */
	public void setSelected(int position, boolean notify) {
		if (position < 0 || position >= mTabs.size()) {
			return;
		}
		int present = mCurrentPosition;
		mCurrentPosition = position;
		refreshTabs();
		if (notify && mListener != null) {
			if (present == position) {
				mListener.onTabSelected(present);
			} else {
				mListener.onTabSelected(present, position);
			}
		}
	}

	public int getCurrentSelectedPosition() {
		return mCurrentPosition;
	}

	/** 拨号盘展开或收起时，通话子项随之标记为展开状态 */
	public void resetNavTabBarByCalled(boolean isShowCallDial) {
		mCallDialShown = isShowCallDial;
		refreshTabs();
	}

	/** 有未读短信时显示提示红点 */
	public void showNavTabBarBySms() {
		mShowSmsTip = true;
		refreshTabs();
	}

	/** 清除未读短信提示 */
	public void resetNavTabBarBySms() {
		mShowSmsTip = false;
		refreshTabs();
	}

	private void refreshTabs() {
		for (int i = 0; i < mTabs.size(); i++) {
			TextView tab = mTabs.get(i);
			boolean selected = i == mCurrentPosition;
			tab.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
			tab.setActivated(i == 0 && mCallDialShown);
			if (i == mTabs.size() - 1) {
				ShapeDrawable dot = null;
				if (mShowSmsTip) {
					dot = new ShapeDrawable(new OvalShape());
					dot.getPaint().setColor(Color.RED);
					dot.setIntrinsicWidth(16);
					dot.setIntrinsicHeight(16);
				}
				android.graphics.drawable.Drawable[] drawables = tab.getCompoundDrawables();
				tab.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], dot, drawables[3]);
			}
		}
	}
}
