/*
 * Detail screen for one lottery award, whose layout and views come from xUtils @ContentView and
 * @ViewInject. The views include an image ViewPager with a CircleIndicator, text views for score,
 * award price, count, name and description, a catch text view, an overlay image and a FrameLayout
 * parent. The helper classes LotteryDetailActivity$2, $3 and $4 hold the activity and can reach
 * the PopupWindow, the overlay and mCount through access$2, access$3 and access$4. Every instance
 * method is native and bound by the static block.
 */
package com.lorbemex.huilife.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.LotteryconfigBean;
import com.lorbemex.huilife.bean.ScoreAwardDetailBean;
import com.lorbemex.huilife.widget.CircleIndicator;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.activity_lottery_detail)
public class LotteryDetailActivity extends BaseActivity {
	@ViewInject(R.id.ci_lottery_indicator)
	private CircleIndicator ci_lottery_indicator;
	@ViewInject(R.id.gv_lottery_DescPics)
	private LinearLayout gv_lottery_DescPics;
	@ViewInject(R.id.tv_lottery_score)
	private TextView tv_lottery_score;
	/**
	 * Award data kept next to loConfig; neither of these fields is view-injected, so code must set
	 * them.
	 */
	private ScoreAwardDetailBean scoreAwardDetail;
	@ViewInject(R.id.tv_lottery_awardPrice)
	private TextView tv_lottery_awardPrice;
	@ViewInject(R.id.tv_lottery_awardNum)
	private TextView tv_lottery_awardNum;
	@ViewInject(R.id.vp_lottery_image)
	private ViewPager vp_lottery_image;
	private LotteryconfigBean loConfig;
	@ViewInject(R.id.tv_lottery_awardName)
	private TextView tv_lottery_awardName;
	@ViewInject(R.id.tv_lottery_awardDesc)
	private TextView tv_lottery_awardDesc;
	@ViewInject(R.id.tv_lottery_catch)
	private TextView tv_lottery_catch;
	@ViewInject(R.id.overlay)
	private ImageView overlay;

	@ViewInject(R.id.ll_parent)
	private FrameLayout ll_parent;
	/**
	 * Package classes can write this count only through access$4; there is no matching static
	 * reader.
	 */
	private int mCount;
	/**
	 * Popup reached by package classes via access$2; its dismissal type matches the
	 * LotteryDetailActivity$4 listener.
	 */
	private PopupWindow mPopupWindow;

	// Registers the natively implemented methods of this class
	static {
		fixHelper.fixfunc(new int[]{9969, 9970, 9971, 9972, 9973, 9974, 9975, 9976, 9977, 9978, 9979, 9980, 9981, 9982,
				9983});
	}

	/**
	 * Exposes the injected overlay image, which is null until xUtils injection has run.
	 */
	static ImageView access$3(LotteryDetailActivity activity) {
		return activity.overlay;
	}

	static PopupWindow access$2(LotteryDetailActivity activity) {
		return activity.mPopupWindow;
	}

	static void access$4(LotteryDetailActivity activity, int mCount) {
		activity.mCount = mCount;
	}

	@Override
	protected native void onCreate(Bundle savedInstanceState);

	private native void loadDescImage();

	/**
	 * Bound by xUtils to tv_lottery_catch through its R.id constant, so the binding follows
	 * changes to the layout id.
	 */
	@OnClick(R.id.tv_lottery_catch)
	public native void click(View v);

	@Override
	public native View onCreateView(View parent, String name, Context context,
			AttributeSet attrs);

	@Override
	public native View onCreateView(String name, Context context,
			AttributeSet attrs);

	@Override
	public native void lotteryConfirmSuccess(String info);

	@Override
	public native void lotteryConfirmFailed(String info);

	private native void loadMainImageView();

	private native void loadDataToView();

	private native void showChoiceNum();

	@Override
	public native void lotteryrequestSuccess(String info);

	@Override
	public native void lotteryrequestFailed(String info);

	/**
	 * Unlike the other callbacks, this one receives a boxed Boolean, which can be null; unboxing a
	 * null value would throw.
	 */
	@Override
	public native void lotteryMessageSuccess(Boolean loConfig);

	@Override
	public native void lotteryMessageFailed(String info);
}
