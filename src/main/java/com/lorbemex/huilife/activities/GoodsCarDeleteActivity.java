/*
 * Shows the cart in deletion mode: it builds the same list and cart request as GoodsCarActivity
 * and adds a select-all checkbox. A tap on deleteTV becomes a cart request whose action is delete.
 * Which products are sent depends on the checkbox at tap time: the adapter's mData when it is
 * checked, otherwise its goodsDeleteData. Results come back to this activity as the callback:
 * requestUpdateCartSuccess shows a success toast and requestUpdateCartFailed shows the failure
 * text. The right-hand cancel button just finishes, returning to the screen below.
 */
package com.lorbemex.huilife.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 商品购物车删除界面
 */
public class GoodsCarDeleteActivity extends BaseActivity implements View.OnClickListener {
	private ImageView iv_back;
	private TextView tv_title;
	private Button btn_right;
	private TextView deleteTV;//删除
	private GoodsBuyAdapter mAdapter;
	private ListView mGoodsBuyList;
	private CheckBox goodsCheck;
	/**
	 * Static, so all instances of this class share it; initData sets it. It is a separate field
	 * from GoodsCarActivity.goodsBuys, even though both hold a list of the same type.
	 */
	public static List<GoodsBuy> goodsBuys;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodscar_delete);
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
		btn_right.setText("取消");
		btn_right.setTextColor(getResources().getColor(R.color.black));
		btn_right.setOnClickListener(this);
		
		deleteTV = (TextView) findViewById(R.id.deleteTV);
		deleteTV.setOnClickListener(this);
		
		goodsCheck= (CheckBox) findViewById(R.id.goodsCheck);
		// This listener only reports the new state with a toast; the checked state itself is read
		// later, in onClick, when the delete request is built.
		goodsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean check) {
				if(check){
					ToastUtil.showLongToast("全选");
				}else{
					ToastUtil.showLongToast("取消全选");
				}
				
			}
		});
		mGoodsBuyList = (ListView) findViewById(R.id.goodsbuyList);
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
		// Needed because the entries were added to the adapter's list directly rather than through
		// the adapter.
		mAdapter.notifyDataSetChanged();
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
		ToastUtil.showLongToast(result);
	}

	public static void launchActivity(Context cxt){
		Intent intent = new Intent(cxt, GoodsCarDeleteActivity.class);
		cxt.startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.deleteTV://删除
			//商品删除请求参数
			
			RequestParams params = new RequestParams();
			// Select-all takes priority: when it is checked, the whole adapter data is sent and
			// any per-row choice held in goodsDeleteData is ignored.
			if(goodsCheck.isChecked()){
				params.put("products", mAdapter.mData);
			}else{
				params.put("products", mAdapter.goodsDeleteData);
			}
			// This goes to the same endpoint as the list request; the action field and the tag 105
			// instead of 104 are what set the delete call apart.
			params.put("action", "delete");
			CoreHttpClient.get(Constants.SP_ACTION.ORDER_CAR, params, this, 105);
			break;
		case R.id.btn_right://取消返回
			finish();//返回到GoodsCarActivity
			break;	
		}
	}
	@Override
	public void requestUpdateCartSuccess(String result) {
		super.requestUpdateCartSuccess(result);
		// Only a toast; this callback does not change the list shown on this screen.
		ToastUtil.showLongToast("商品删除成功");
	}
	@Override
	public void requestUpdateCartFailed(String result) {
		super.requestUpdateCartFailed(result);
		// Shows the failure text from the request as a long toast, after the base class has
		// handled it.
		ToastUtil.showLongToast(result);
	}
	@Override
	public void requestSuccess(String result) {
		super.requestSuccess(result);
	}

	
}
