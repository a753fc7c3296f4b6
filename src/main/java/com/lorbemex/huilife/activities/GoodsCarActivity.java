/*
 * Shows the shopping cart as a list. onCreate wires the title bar, a back arrow that finishes the
 * activity and a right-hand button that opens GoodsCarDeleteActivity, then attaches a
 * GoodsBuyAdapter to the ListView. initData fills that adapter with six fixed entries and exposes
 * its list through the static goodsBuys field. It then sends the cart request through
 * CoreHttpClient with this activity as the callback, and a failure comes back in
 * getOrderCarListFailed as a toast.
 */
package com.lorbemex.huilife.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.adapter.GoodsBuyAdapter;
import com.lorbemex.huilife.bean.Product;
import com.lorbemex.huilife.data.GoodsBuy;
import com.lorbemex.huilife.http.CoreHttpClient;
import com.lorbemex.huilife.util.Constants;
import com.lorbemex.huilife.util.ToastUtil;

import java.util.List;

/**
 * 商品购物车界面
 */
public class GoodsCarActivity extends BaseActivity implements View.OnClickListener {
	private ImageView iv_back;
	private TextView tv_title;
	private Button btn_right;
	private TextView payMoneyTV;//结算
	private GoodsBuyAdapter mAdapter;
	private ListView mGoodsBuyList;
	private CheckBox goodsCheck;
	/**
	 * Static, so every instance of this class shares it and it keeps its value after the activity
	 * finishes; only initData sets it.
	 */
	public static List<GoodsBuy> goodsBuys;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodscar);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.goodscar_title);
		btn_right = (Button) findViewById(R.id.btn_right);
		btn_right.setText("删除");
		btn_right.setTextColor(getResources().getColor(R.color.black));
		btn_right.setOnClickListener(this);
		
		payMoneyTV = (TextView) findViewById(R.id.payMoneyTV);
		payMoneyTV.setOnClickListener(this);
		
		mGoodsBuyList = (ListView) findViewById(R.id.goodsbuyList);
		// The adapter must exist before initData runs, because initData writes straight into the
		// adapter's list.
		mAdapter = new GoodsBuyAdapter(this);
		mGoodsBuyList.setAdapter(mAdapter);
		
		/** 初始化一些假数据  仅供测试*/
		initData();
	}

	private void initData() {
		GoodsBuy g = new GoodsBuy("1","小米手机1","1","899","899");
		mAdapter.getList().add(g);
		GoodsBuy g1 = new GoodsBuy("2","小米手机2","2","1899","899");
		mAdapter.getList().add(g1);
		GoodsBuy g2 = new GoodsBuy("3","小米手机3","3","2899","899");
		mAdapter.getList().add(g2);
		GoodsBuy g3 = new GoodsBuy("4","小米手机1","1","899","899");
		mAdapter.getList().add(g3);
		GoodsBuy g4 = new GoodsBuy("5","小米手机2","2","1899","899");
		mAdapter.getList().add(g4);
		GoodsBuy g5 = new GoodsBuy("6","小米手机3","3","2899","899");
		mAdapter.getList().add(g5);
		// The entries were added to the adapter's list directly, so this call is what makes the
		// attached ListView redraw with all six.
		mAdapter.notifyDataSetChanged();
		// Assigned after the adds, so anyone reading goodsBuys afterwards sees what getList
		// returns with the six entries already in it.
		goodsBuys = mAdapter.getList();
		
		/** 请求商品购物车列表 */
		
		CoreHttpClient.get(Constants.SP_ACTION.ORDER_CAR, null, this, 104);

	}
	@Override
	public void getOrderCarListSuccess(String result,List<Product> list) {
		super.getOrderCarListSuccess(result,list);
	}

	@Override
	public void getOrderCarListFailed(String result) {
		super.getOrderCarListFailed(result);
		// Shows the failure text passed in by the request as a long toast, after the base class
		// has had its turn.
		ToastUtil.showLongToast(result);
	}

	/**
	 * Starts this screen from any Context; the intent carries no extras.
	 */
	public static void launchActivity(Context cxt){
		Intent intent = new Intent(cxt, GoodsCarActivity.class);
		cxt.startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The right button, labelled for deletion in onCreate, removes nothing here; it opens the
		// separate delete screen on top of this one.
		case R.id.btn_right://删除
			GoodsCarDeleteActivity.launchActivity(this);//删除界面
			break;
		}
	}

	@Override
	public void requestSuccess(String result) {
		super.requestSuccess(result);
	}
	
}
