/*
 * Product grid with pull-to-refresh and three filter headers. onCreate reads "Pclass": "N" maps to
 * queryType 2, "C" to 3, and anything else leaves it at 0. It then requests page 1 of 10 through
 * Contract.queryProducts. Each product in a page result triggers its own queryProductDetail. Every
 * detail result is appended to ECAdapter and posts message 1001 to ElectronicHandler, which
 * refreshes the grid, ends the refresh animation and may set isFinish. Header taps open a popup
 * whose listener changes pclass, queryType and pageNo through package-level accessors and restarts
 * loading.
 */
package com.lorbemex.huilife.activities.merchant;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.adapter.ECAdapter;
import com.lorbemex.huilife.adapter.SubAdapter;
import com.lorbemex.huilife.adapter.TypeAdapter;
import com.lorbemex.huilife.bean.Product;
import com.lorbemex.huilife.bean.ProductDetail;
import com.lorbemex.huilife.net.Contract;
import com.loopj.android.http.RequestHandle;

import java.util.ArrayList;
import java.util.List;

public class ElectronicActivity extends BaseActivity implements View.OnClickListener, PopupWindow.OnDismissListener,
		PullToRefreshBase.OnRefreshListener2<GridView> {
	private PullToRefreshGridView mPullRefreshListView;
	/**
	 * Labels for the pull-from-start end only. onPullUpToRefresh still changes its pull label.
	 */
	private ILoadingLayout startLabels;
	private ECAdapter ecAdapter;

	private SubAdapter adapter;
	private TypeAdapter typeAdapter;
	private ListView lv1;

	private int idx;
	private int priceOrder;
	private RelativeLayout lay_all;
	private RelativeLayout lay_hot;
	private RelativeLayout lay_price;
	private int screenWidth;
	private TextView tv_all;
	private TextView tv_hot;
	private TextView tv_price;

	/**
	 * Set by ElectronicHandler when the item count equals 10 per loaded page; onPullUpToRefresh
	 * then shows the end-of-list label.
	 */
	private boolean isFinish;
	/**
	 * The next page to request. It starts at 1, goes up after each successful page, and is reset
	 * to 1 by pull-down refresh and by the category popup.
	 */
	private int pageNo;
	/**
	 * 2 for pclass "N", 3 for "C", and 0 by default.
	 */
	private int queryType;
	private int pageSize;
	/**
	 * Created in onCreate before the first request, so detail results have something to post to.
	 */
	private Handler handler;
	private String pclass;
	/** 商品列表与详情请求的句柄 */
	private List<RequestHandle> mProductControllerList = new ArrayList<RequestHandle>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before initView, which looks up every view in it.
		setContentView(R.layout.activity_electronic);
		initView();
		pclass = getIntent().getStringExtra("Pclass");
		// Any other Pclass value leaves queryType at 0, and the request is still sent.
		if (pclass.equals("N")) {
			queryType = 2;
		} else if (pclass.equals("C")) {
			queryType = 3;
		}
		handler = new ElectronicHandler(this);
		pageSize = 10;
		pageNo = 1;
		getGoodsList(pclass, pageNo, pageSize, queryType);
	}

	/**
	 * Passes this activity to Contract and records the request handle in mProductControllerList.
	 */
	private void getGoodsList(String pclass, int pageNo, int pageSize, int queryType) {
		Contract.getInstance().queryProducts(pclass, pageNo, pageSize, queryType, this, mProductControllerList);
	}

	/**
	 * Package-level entry point, so the popup listener can start a fetch with the values it has
	 * just set.
	 */
	void fetchGoodsList(String pclass, int pageNo, int pageSize, int queryType) {
		getGoodsList(pclass, pageNo, pageSize, queryType);
	}

	ECAdapter getEcAdapter() {
		return ecAdapter;
	}

	PullToRefreshGridView getPullRefreshListView() {
		return mPullRefreshListView;
	}

	SubAdapter getAdapter() {
		return adapter;
	}

	int getIdx() {
		return idx;
	}

	TextView getTvAll() {
		return tv_all;
	}

	TextView getTvHot() {
		return tv_hot;
	}

	TextView getTvPrice() {
		return tv_price;
	}

	void setFinish(boolean isFinish) {
		this.isFinish = isFinish;
	}

	int getPageNo() {
		return pageNo;
	}

	void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	int getPageSize() {
		return pageSize;
	}

	String getPclass() {
		return pclass;
	}

	void setPclass(String pclass) {
		this.pclass = pclass;
	}

	int getQueryType() {
		return queryType;
	}

	void setQueryType(int queryType) {
		this.queryType = queryType;
	}

	void updateHeadText(int idx, String text) {
		setHeadText(idx, text);
	}

	@Override
	public void queryProductSuccess(List<Product> list) {
		// Sends one detail request per product. The grid is filled from these detail results, not
		// from this list.
		for (int i = 0; i < list.size(); i++) {
			queryProductDetail(list.get(i).getProductId());
		}
		// Incremented as soon as the page arrives, before its details return, so
		// ElectronicHandler's check already sees the new value.
		pageNo++;
	}

	private void queryProductDetail(String productId) {
		Contract.getInstance().queryProductDetail(productId, this, mProductControllerList);
	}

	@Override
	public void queryProductFailed(String message) {
		// Retries the same page with unchanged parameters every time the request fails.
		getGoodsList(pclass, pageNo, pageSize, queryType);
	}

	@Override
	public void queryProducDetailSuccess(ProductDetail product) {
		// Each detail is appended first and then signalled. Message 1001 is the only code
		// ElectronicHandler handles.
		ecAdapter.addProduct(product);
		handler.sendEmptyMessage(1001);
	}

	@Override
	public void queryProducDetailFailed(String message) {

	}

	private void initView() {
		lay_all = (RelativeLayout) findViewById(R.id.lay_all);
		lay_hot = (RelativeLayout) findViewById(R.id.lay_hot);
		lay_price = (RelativeLayout) findViewById(R.id.lay_price);
		lay_all.setOnClickListener(this);
		lay_hot.setOnClickListener(this);
		lay_price.setOnClickListener(this);

		initScreenWidth();
		tv_all = (TextView) findViewById(R.id.tv_all);
		tv_hot = (TextView) findViewById(R.id.tv_hot);
		tv_price = (TextView) findViewById(R.id.tv_price);
		mPullRefreshListView = (PullToRefreshGridView) findViewById(R.id.get_electronic_commerce_product_list);
		ecAdapter = new ECAdapter(this);
		mPullRefreshListView.setAdapter(ecAdapter);
		// Tapping a product opens its detail screen.
		mPullRefreshListView.setOnItemClickListener(new ElectronicItemClickListener(this));
		// The (true, false) proxy covers only the labels at the start end.
		startLabels = mPullRefreshListView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");
		startLabels.setRefreshingLabel("正在载入...");// 刷新时
		startLabels.setReleaseLabel("放开以刷新...");// 下来达到一定距离时，显示的提示

		// This activity receives both the pull-down and the pull-up callbacks.
		mPullRefreshListView.setOnRefreshListener(this);
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Pull-up sends no request; it only swaps the label once isFinish is set.
		if (isFinish) {
			startLabels.setPullLabel("已经到底了");
		}
	}

	private void initScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
	}

	/**
	 * Marks a header as active by putting the highlighted down icon on its left.
	 */
	public void ListDown(TextView v) {
		v.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_downicon_highlight), null,
				null, null);
	}

	/**
	 * Restores the inactive look: black text and the normal down icon.
	 */
	public void ListDimss(TextView v) {
		v.setTextColor(getResources().getColor(R.color.black));
		v.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_downicon_normal), null,
				null, null);
	}

	@Override
	public void onClick(View v) {

		// Each case sets three default header texts, dims the other two headers, highlights the
		// tapped one and opens popup 1, 2 or 3 to match it.
		switch (v.getId()) {
		case R.id.lay_all:
			setHeadText(1, "百度地图");
			setHeadText(2, "智能排序");
			setHeadText(3, "筛选");
			ListDimss(tv_hot);
			ListDimss(tv_price);
			ListDown(tv_all);
			initArrayData(1);
			showPopupWindow(v, 1);
			break;
		case R.id.lay_hot:

			setHeadText(1, "附近");
			setHeadText(2, "智能排序");
			setHeadText(3, "筛选");
			ListDimss(tv_all);
			ListDimss(tv_price);
			ListDown(tv_hot);
			initArrayData(2);
			showPopupWindow(v, 2);
			break;
		case R.id.lay_price:
			setHeadText(1, "支付方式");
			setHeadText(2, "智能排序");
			setHeadText(3, "筛选");
			ListDimss(tv_all);
			ListDimss(tv_hot);
			ListDown(tv_price);
			initArrayData(3);
			showPopupWindow(v, 3);
			break;
		default:
			break;
		}
	}

	/**
	 * Maps 1, 2 and 3 to the all, hot and price header text views. Any other idx is ignored.
	 */
	private void setHeadText(int idx, String text) {
		switch (idx) {
		case 1:
			tv_all.setText(text);
			break;
		case 2:
			tv_hot.setText(text);
			break;
		case 3:
			tv_price.setText(text);
			break;
		}
	}

	// 筛选列表填数据
	private List<String> initArrayData(int idx) {

		List<String> arrayIdx = new ArrayList<String>();
		/**
		 * 借用商家筛选列表,进行简化
		 */
		arrayIdx.add("江岸(我的位置)");
		arrayIdx.add("江汉");
		arrayIdx.add("武昌");
		arrayIdx.add("汉口");
		arrayIdx.add("青山");
		arrayIdx.add("黄陂");
		return arrayIdx;
	}

	@SuppressWarnings("deprecation")
	public void showPopupWindow(View parent, int idx) {
		LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflate.inflate(R.layout.deal_popuwindow_layout, null);
		// The width is 96% of the screen (1080 px gives 1037 px), and the height wraps the list.
		PopupWindow menuWindow = new PopupWindow(layout, screenWidth - (int) (0.04 * screenWidth),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// An empty BitmapDrawable background lets the window close on an outside touch or Back,
		// because PopupWindow needs a background for that.
		menuWindow.setBackgroundDrawable(new BitmapDrawable());
		menuWindow.setTouchable(true);
		menuWindow.setOutsideTouchable(true);
		menuWindow.setFocusable(true);
		menuWindow.setOnDismissListener(this);
		lv1 = (ListView) layout.findViewById(R.id.deal_list);

		adapter = new SubAdapter(this, initArrayData(idx));
		lv1.setAdapter(adapter);

		// The listener receives idx as its flag, which fixes the branch that handles picks from
		// this popup.
		ElectronicPopupItemClickListener electronicPopupItemClickListener = new ElectronicPopupItemClickListener(this, idx,
				menuWindow);
		lv1.setOnItemClickListener(electronicPopupItemClickListener);

		// Popup 2 has its layout background alpha set to 70 out of 255. Both branches drop the
		// window 10 px below the header.
		if (idx == 2) {
			layout.getBackground().setAlpha(70);
			menuWindow.showAsDropDown(parent, 0, 10);

		} else {
			menuWindow.showAsDropDown(parent, 0, 10);
		}

	}

	@Override
	public void onDismiss() {
		// Any dismissal, whether by a pick or an outside tap, returns all three headers to the
		// inactive style.
		ListDimss(tv_all);
		ListDimss(tv_hot);
		ListDimss(tv_price);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Restarts paging from page 1 with the current pclass and queryType, on an emptied grid.
		pageNo = 1;
		ecAdapter.getProductList().clear();
		ecAdapter.notifyDataSetChanged();
		getGoodsList(pclass, pageNo, pageSize, queryType);
	}
}
