/*
 * Confirms an order for one product that arrives as the "goods" extra. It loads the user's
 * addresses and shows the first one, lets the quantity and invoice type change, and posts the
 * order. createOrder sends the phone, product id, volume and address id through InterfaceActions.
 * On commonPaySuccess a toast appears and the order list for state "-1" is fetched.
 * getOrderListSuccess then opens OrderActivity at the first order whose status is -1 and closes
 * this page. An address picked elsewhere comes back through onActivityResult and replaces the one
 * shown.
 */
package com.lorbemex.huilife.activities.merchant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbemex.huilife.BuildConfig;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.OrderActivity;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.Address;
import com.lorbemex.huilife.bean.OrderItem;
import com.lorbemex.huilife.bean.ProductDetail;
import com.lorbemex.huilife.bean.UserInfo;
import com.lorbemex.huilife.common.GlobalUser;
import com.lorbemex.huilife.http.CommonHttpRsp;
import com.lorbemex.huilife.http.InterfaceActions;
import com.lorbemex.huilife.util.Utils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_goodspay)
public class GoodsPayActivity extends BaseActivity {

	@ViewInject(R.id.tv_order_name)
	private TextView tv_order_name;
	@ViewInject(R.id.tv_order_color)
	private TextView tv_order_color;
	@ViewInject(R.id.tv_order_price)
	private TextView tv_order_price;
	@ViewInject(R.id.tv_order_count)
	private TextView tv_order_count;
	@ViewInject(R.id.iv_order_icon)
	private ImageView iv_order_icon;
	@ViewInject(R.id.tv_order_minus)
	private ImageView tv_order_minus;
	@ViewInject(R.id.tv_order_add)
	private ImageView tv_order_add;
	@ViewInject(R.id.ll_order_invoice)
	private LinearLayout ll_order_invoice;
	@ViewInject(R.id.tv_order_invoice)
	private TextView tv_order_invoice;
	@ViewInject(R.id.tv_order_carriage)
	private TextView tv_order_carriage;
	@ViewInject(R.id.tv_order_money)
	private TextView tv_order_money;
	@ViewInject(R.id.tv_order_totalmoney)
	private TextView tv_order_totalmoney;
	@ViewInject(R.id.tv_order_pay)
	private TextView tv_order_pay;
	@ViewInject(R.id.ll_address)
	private LinearLayout ll_address;
	@ViewInject(R.id.ll_pay_address)
	private LinearLayout ll_pay_address;
	@ViewInject(R.id.tv_order_receiName)
	private TextView tv_order_receiName;
	@ViewInject(R.id.tv_order_receiAddres)
	private TextView tv_order_receiAddres;
	@ViewInject(R.id.ll_property)
	private LinearLayout ll_property;
	@ViewInject(R.id.ll_referrer)
	private LinearLayout ll_referrer;
	@ViewInject(R.id.et_referrer)
	private EditText et_referrer;
	int flag;
	/**
	 * Stays null when the extra is missing or is not a ProductDetail; the quantity clicks and
	 * createOrder then throw on it.
	 */
	private ProductDetail goods;
	private Boolean isNeed;
	/**
	 * The first address from the server, or the one returned in onActivityResult. createOrder
	 * leaves out the address key while it is null.
	 */
	private Address address;
	@SuppressWarnings("unused")
	private String fromJumpPage;
	// 当前登录的用户
	private UserInfo user;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		user = GlobalUser.getInstance().getUser();
		// 商品详情页以 goods 交来所买的商品
		Serializable extra = getIntent().getSerializableExtra("goods");
		if (extra instanceof ProductDetail) {
			goods = (ProductDetail) extra;
		}
		getAddress();
	}
	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		return super.onCreateView(parent, name, context, attrs);
	}
	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}
	//获取地址管理中的数据信息
	private void getAddress(){
		// Calls the inherited getAddress(Context); the reply comes back through
		// getUserAddressSuccess or getUserAddressFailed.
		getAddress(this);
	}
	@Override
	public void getUserAddressSuccess(String errcode,List<Address> addressList) {
		// A null or empty list leaves address null and the address views unchanged.
		if (addressList == null || addressList.isEmpty()) {
			return;
		}
		// Only the first address in the list is used.
		address = addressList.get(0);
		loadAddressToView(address);
	}
	@Override
	public void getUserAddressFailed(String errcode) {
		if (!TextUtils.isEmpty(errcode)) {
			Utils.showShortToast(GoodsPayActivity.this, errcode);
		}
	}
	private void initViewData() {
		tv_order_name.setText(goods.getName());
		if(goods.getAttr()==null){
			ll_property.setVisibility(View.GONE);
		}else{
			tv_order_color.setText("可用优惠券："+goods.getAttr());
		}
		//判断是否有优惠券
		if(goods.getAttr()==null||!"".equals(goods.getAttr())){
			ll_referrer.setVisibility(View.GONE);
		}else{
			ll_referrer.setVisibility(View.VISIBLE);
			et_referrer.setText("");
		}
		tv_order_price.setText(STR_PRICE+" "+goods.getPrice());
		tv_order_count.setText(goods.getVolume());
		// The pay text copies whatever the total text holds at that moment.
		tv_order_pay.setText(tv_order_totalmoney.getText().toString());
		
	}

	@OnClick({ R.id.iv_order_icon,R.id.ll_address,R.id.tv_order_minus,R.id.tv_order_add, R.id.ll_order_invoice, R.id.tv_order_pay})
	public void click(View v) {
		int orderCount;
		double mon;
		switch (v.getId()) {
		case R.id.iv_order_icon:
			break;
		case R.id.ll_address:
			AddressListActivity.startAddressListActivity(GoodsPayActivity.this);
			break;
		case R.id.tv_order_minus:
			String orderCountText = tv_order_count.getText().toString().trim();
			// The count never drops below 1: empty, "0" and "1" all give 1, and "5" gives 4. Text
			// that is not a number throws NumberFormatException.
			if (TextUtils.isEmpty(orderCountText) || "0".equals(orderCountText) || "1".equals(orderCountText)) {
				orderCount = 1;
			} else {
				orderCount = Integer.parseInt(orderCountText) - 1;
			}
			tv_order_count.setText(String.valueOf(orderCount));
			// The total is the count times the raw price string parsed as a double, so 4 times
			// "2.5" gives 10.0.
			tv_order_totalmoney.setText(""+(orderCount*Double.parseDouble(goods.getPrice())));
			break;

		case R.id.tv_order_add:
			String orderCountTextPlus = tv_order_count.getText().toString().trim();
			// Empty text starts at 1; otherwise one is added with no upper limit.
			if (TextUtils.isEmpty(orderCountTextPlus)) {
				orderCount = 1;
			} else {
				orderCount = Integer.parseInt(orderCountTextPlus) + 1;
			}
			tv_order_count.setText(String.valueOf(orderCount));
			mon = orderCount*(Double.parseDouble(goods.getPrice()));
			tv_order_totalmoney.setText(""+mon);
			// The pay button shows the same amount after a yuan sign, for example "￥10.0".
			tv_order_pay.setText("￥"+mon);
			break;
		case R.id.ll_order_invoice:
			// Each tap cycles the invoice type from none to paper to electronic and back to none;
			// any other text resets it to none.
			if(tv_order_invoice.getText().equals("无需发票")){
				tv_order_invoice.setText("纸质发票");
			}else if(tv_order_invoice.getText().equals("纸质发票")){
				tv_order_invoice.setText("电子发票");
			}else{
				tv_order_invoice.setText("无需发票");
			}
			
			break;
		case R.id.tv_order_pay:
			createOrder();
			break;

		default:
			break;
		}
	}

	// 创建订单
	private void createOrder() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", user.getMobilePhone());
		params.put("id", goods.getId());
		params.put("volume", tv_order_count.getText().toString().trim());
		if(address!=null){
			params.put("address", address.getId());
		}
		// sniid and couponIds are always sent as empty strings.
		params.put("sniid", "");
		params.put("couponIds", "");
		// The endpoint URL is BuildConfig.Package_Name with the endpoint name appended;
		// getOrderDetail builds the same URL.
		String url = BuildConfig.Package_Name+"getOrderList";
		new InterfaceActions(new WeakReference<Context>(this)).postInterface(url,params, CommonHttpRsp.class);
	}

	@Override
	public void commonPaySuccess(String errcode) {
		Utils.showShortToast(GoodsPayActivity.this, "订单提交成功");
		String url = BuildConfig.Package_Name+"getOrderList";
		getOrderDetail(url);
	}

	// 查询待处理的订单
	private void getOrderDetail(String url) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", user.getMobilePhone());
		// Asks only for orders in state "-1".
		params.put("state", "-1");
		getOrderList(this,url,params);
	}

	@Override
	public void commonPayFailed(String errcode) {
		Utils.showShortToast(GoodsPayActivity.this, "此订单提交失败");
	}

	@Override
	public void getOrderListSuccess(String errcode, List<OrderItem> orderList) {
		// orderCount is a 1-based position in the list, so if the first order with status -1 is
		// third, OrderActivity gets 3. When no order matches, this page stays open.
		int orderCount = 1;
		for(OrderItem order : orderList){
			if(order.getOrderStatus()==-1){
				Intent intent = new Intent(GoodsPayActivity.this,OrderActivity.class);
				intent.putExtra("orderPosition", orderCount);
				startActivity(intent);
				finish();
				break;
			}
			orderCount++;
		}
		
	}

	@Override
	public void getOrderListFailed(String errcode) {
		Utils.showShortToast(GoodsPayActivity.this, errcode);
	}
	
	private void loadAddressToView(Address address2) {
		// Status 0 is shown as valid and any other value as invalid.
		String status = address2.getStatus()==0?"【有效】":"【无效】";
		tv_order_receiName.setText("收货人："+address2.getItemName()+"（"+address2.getItemPhone()+"）"+status);
		tv_order_receiAddres.setText("收货地址："+address2.getItemSfz());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked, not requestCode. A RESULT_OK from any request is read as an
		// address pick, so data must carry an Address under "address".
		switch (resultCode) {
		case RESULT_OK:
			address = (Address) data.getSerializableExtra("address");
			loadAddressToView(address);
			break;
		default:
			break;
		}
	}

}
