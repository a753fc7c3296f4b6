/*
 * Activity for an OrderItem handed in through its Intent. It has a ListView driven by an
 * ExpressAdapter over ExpressDetailInfo entries, text views for a company and an id, and views for
 * a goods name and picture. Apart from launchActivity and the ORDER_ITEM key, every member is
 * native, including sortHomeList and the order-list callbacks overridden from BaseActivity's
 * hierarchy.
 */
package com.lorbemex.huilife.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.adapter.ExpressAdapter;
import com.lorbemex.huilife.bean.ExpressDetailInfo;
import com.lorbemex.huilife.bean.OrderItem;

import java.util.List;

public class ExpressDetailActivity extends BaseActivity implements View.OnClickListener {

	static {
		fixHelper.fixfunc(new int[]{2830, 2831, 2832, 2833, 2834, 2835, 2836, 2837, 2838});
	}

	private ImageView iv_back;
	private TextView tv_title,tv_expressCompany,tv_expressId;
	private ListView mExpressList;
	private ExpressAdapter mAdapter;
	List<ExpressDetailInfo> expressDetailInfos;
	List<OrderItem> ordersList;
	private TextView goods_buy_detail;
	private ImageView goodsPicIV;
	private TextView goodsNameTV;
	/**
	 * Bundle key under which launchActivity stores the OrderItem; any code reading it back must
	 * use this same string.
	 */
	private static final String ORDER_ITEM = "orderItem";
	private OrderItem orderItem;
	@Override
	protected native void onCreate(Bundle savedInstanceState);
	private native void initeview();
	/**
	 * Puts item in a Bundle under ORDER_ITEM; putSerializable compiles only because OrderItem is
	 * Serializable, and a null item is stored as null. Extras are marshalled when the Intent is
	 * delivered, so the started screen works on its own copy of the item.
	 */
	public static void launchActivity(Context cxt, OrderItem item) {
		Intent in = new Intent(cxt, ExpressDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(ORDER_ITEM, item);
		in.putExtras(bundle);
		cxt.startActivity(in);
	}
	@Override
	public native void getOrderListSuccess(String timeNow, List<OrderItem> orders);
	@Override
	public native void getOrderListFailed(String msg);
	@Override
	public native void onClick(View v);
	 public native List<ExpressDetailInfo> sortHomeList(List<ExpressDetailInfo> sb);
	@Override
	public native View onCreateView(View parent, String name, Context context,
			AttributeSet attrs);@Override
	public native View onCreateView(String name, Context context,
			AttributeSet attrs);
	
}
