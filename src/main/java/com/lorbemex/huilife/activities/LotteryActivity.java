/*
 * Lottery screen built by xUtils annotation injection. @ContentView sets the layout, and
 * @ViewInject fills the banner image, the expandable list, the scroll view and the right button,
 * so these fields are null until injection runs. The list is driven by a LotteryAdapter and a
 * LotteryconfigBean, whose type matches the argument of lotteryQuerySuccess. Award details are
 * requested through lotteryDetailQuery, which package classes such as LotteryActivity$1 can reach
 * via access$3. Only the two accessors have Java bodies; the rest are native and bound by the
 * static block.
 */
package com.lorbemex.huilife.activities;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.adapter.LotteryAdapter;
import com.lorbemex.huilife.bean.LotteryconfigBean;
import com.lorbemex.huilife.bean.ScoreAwardDetailBean;
import com.lorbemex.huilife.widget.ExpandableListViewForScroll;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.activity_lottery)
public class LotteryActivity extends BaseActivity {
	@ViewInject(R.id.iv_lottery_banner)
	private ImageView iv_lottery_banner;
	@ViewInject(R.id.elv)
	private ExpandableListViewForScroll elv;
	/**
	 * Not view-injected, so this field is filled by code rather than by xUtils.
	 */
	private LotteryconfigBean loConfig;
	@ViewInject(R.id.scroll)
	private ScrollView scroll;
	@ViewInject(R.id.btn_right)
	private ImageView btn_right;
	private LotteryAdapter lotteryAdapter;

	// Registers the natively implemented methods of this class
	static {
		fixHelper.fixfunc(new int[]{15648, 15649, 15650, 15651, 15652, 15653, 15654, 15655, 15656, 15657, 15658, 15659});
	}

	/**
	 * Lets package classes reach the list adapter without a getter on the activity.
	 */
	static LotteryAdapter access$2(LotteryActivity activity) {
		return activity.lotteryAdapter;
	}

	/**
	 * Forwards a prize id string to the private native lotteryDetailQuery.
	 */
	static void access$3(LotteryActivity activity, String prizeId) {
		activity.lotteryDetailQuery(prizeId);
	}
	
	@Override
	protected native void onCreate(Bundle savedInstanceState);

	@Override
	public native void lotteryQuerySuccess(LotteryconfigBean loConfig);

	@Override
	public native void lotteryQueryFailed(String info);

	private native void lotteryQuery();

	/**
	 * xUtils routes clicks on both listed ids to this method. They are literal numbers rather than
	 * R.id constants, so they do not follow layout changes on their own.
	 */
	@OnClick({ 2131165648, 2131165274 })
	public native void onViewClick(View v);

	private native void configUI();

	@Override
	public native View onCreateView(View parent, String name, Context context,
			AttributeSet attrs);

	@Override
	public native View onCreateView(String name, Context context,
			AttributeSet attrs);

	private native void lotteryDetailQuery(String prizeId);

	@Override
	public native void requestAwardDetailSuccess(ScoreAwardDetailBean bean);

	@Override
	public native void requestAwardDetailFailed(String info);
}
