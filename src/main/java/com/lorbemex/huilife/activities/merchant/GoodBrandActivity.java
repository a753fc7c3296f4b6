/*
 * Shows a brand page with a banner pager, voucher and coupon lists and a store list, with all
 * views injected by xUtils from activity_good_brand. onCreate starts two requests through
 * GoodBrandActivityDelegate: the list query, and a store detail query keyed by the signed-in
 * user's phone. A store detail reply chains into a ticket query by product id. The list reply and
 * the ticket reply both fill the voucher list from brandDetailQueryResult, which only
 * brandDetailQuerySuccess sets, so that reply has to arrive first or the fill reads null. Tapping
 * a voucher opens another app's component chosen by the ticket name.
 */
package com.lorbemex.huilife.activities.merchant;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.adapter.StoresAdapter;
import com.lorbemex.huilife.bean.ActivityItem;
import com.lorbemex.huilife.bean.BrandDetailQueryResult;
import com.lorbemex.huilife.bean.CashTicketInfo;
import com.lorbemex.huilife.bean.Cashticket;
import com.lorbemex.huilife.bean.CouponTicket;
import com.lorbemex.huilife.bean.StoreInfo;
import com.lorbemex.huilife.bean.StoreItem;
import com.lorbemex.huilife.common.GlobalUser;
import com.lorbemex.huilife.util.Utils;
import com.lorbemex.huilife.widget.AutoScrollViewPager;
import com.lorbemex.huilife.widget.CircleIndicator;
import com.lorbemex.huilife.widget.ListViewForScroll;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.List;

@ContentView(R.layout.activity_good_brand)
public class GoodBrandActivity extends BaseActivity {

	@ViewInject(R.id.fl_activity_banner)
	private FrameLayout fl_activity_banner;
	
	@ViewInject(R.id.vp_activity_banner)
	private AutoScrollViewPager vp_activity_banner;
	
	@ViewInject(R.id.v_preferential)
	private View v_preferential;
	
	@ViewInject(R.id.v_vouchers)
	private View v_vouchers;
	
	@ViewInject(R.id.ll_vouchers)
	private LinearLayout ll_vouchers;
	
	@ViewInject(R.id.ll_preferential)
	private LinearLayout ll_preferential;
	
	@ViewInject(R.id.ll_vouchers_and_vouchers)
	private LinearLayout ll_vouchers_and_vouchers;
	
	@ViewInject(R.id.ll_stores)
	private LinearLayout ll_stores;
	
	private LinearLayout ll_root;
	
	@ViewInject(R.id.indicator)
	private CircleIndicator indicator;
	
	@ViewInject(R.id.list_vouchers)
	private ListViewForScroll list_vouchers;
	
	@ViewInject(R.id.list_preferential)
	private ListViewForScroll list_preferential;
	
	@ViewInject(R.id.list_stores)
	private ListViewForScroll list_stores;
	private TextView tv_footer;
	
	/**
	 * Set only by brandDetailQuerySuccess. setDataToAdapter, listQuerySuccess and
	 * queryTicketByProductIdSuccess all read it.
	 */
	private BrandDetailQueryResult brandDetailQueryResult;
	private int pageSize=10;
	private int pageNo=1;
	private StoresAdapter storesAdapter;
	private List<StoreInfo> stores;
	/**
	 * Built at field initialisation with this activity. listQuery, storeDetailQuery and
	 * queryTicketByProductId all forward to it.
	 */
	private GoodBrandActivityDelegate goodBrandActivityDelegate = new GoodBrandActivityDelegate(this);

	/**
	 * Static bridge that lets GoodBrandActivity$1 rerun the private listQuery.
	 */
	static void callListQuery(GoodBrandActivity activity) {
		activity.listQuery();
	}
	
	@Override protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The list query is sent before the store detail query.
		listQuery();
		// getUser() is dereferenced directly, so a user must be signed in when this runs.
		storeDetailQuery(GlobalUser.getInstance().getUser().getMobilePhone());
	}

	public void setDefaultData() {
		// 顶部Banner的设置
		LayoutParams layoutParams = vp_activity_banner.getLayoutParams();
		// Banner height is the screen width times 360/1080, so 1080 gives 360 and 720 gives 240.
		float bannerHeight = Utils.getScreenProperty(this).x * 360 / 1080;
		layoutParams.height = (int) bannerHeight;
		fl_activity_banner.setLayoutParams(layoutParams);
	}

	/**
	 * 请求拿到数据后，设置代金券的数据
	 */
	private void setQueryDataToView(BrandDetailQueryResult brandDetailQueryResult) {
		// Only the cash-ticket list is filled from the result here.
		setCashticketsDataToAdapter(brandDetailQueryResult.getCashtickets());
		
	}
	
	public void setDataToAdapter() {
		fl_activity_banner.removeAllViews();
		fl_activity_banner.addView(vp_activity_banner);
		((ViewGroup) vp_activity_banner.getParent()).removeView(vp_activity_banner);
		// The indicator is re-added to the frame, so its layout params are FrameLayout ones and
		// the cast below holds. Gravity then pins it bottom-centre.
		fl_activity_banner.addView(indicator);
		FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) indicator.getLayoutParams();
		linearParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		indicator.setLayoutParams(linearParams);
		indicator.setOthers(vp_activity_banner, 0.0f);
		// The dot count equals the number of activity items, so an empty list gives 0 dots.
		indicator.setItemNumber(brandDetailQueryResult.getActivityItems().size());
		
		vp_activity_banner.setAdapter(new PagerAdapter(this, brandDetailQueryResult.getActivityItems()));
		// The indicator follows page changes as the pager's listener.
		vp_activity_banner.setOnPageChangeListener(indicator);
	}

	private void createBannersByActivitys(
			List<ActivityItem> activityList) {
		// An empty list hides the banner frame, stops pager clicks and returns before any image is
		// built.
		if (activityList.size() == 0) {
			fl_activity_banner.setVisibility(View.GONE);
			vp_activity_banner.setClickable(false);
			return;
		}
		for (ActivityItem activity : activityList) {
			String picUrl = activity.getPictureInfo();
			final String activityName = activity.getName();
			String forwardUrl = activity.getLink();
			// A new BitmapUtils is made for each item, each showing the launcher icon while
			// loading and decoding as RGB_565.
			BitmapUtils bitmapUtils = new BitmapUtils(this);
			ImageView imageView = new ImageView(getApplicationContext());
			bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
			bitmapUtils.display(imageView, picUrl);
			imageView.setScaleType(ScaleType.FIT_XY);
			// Each image gets its own listener that holds that item's name and link.
			imageView.setOnClickListener(new GoodBrandActivity$2(this, activityName, forwardUrl));
			
		}
	}
	
	/**
	 * 设置代金券的类型的数据
	 * @param cashticketList
	 */
	private void setCashticketsDataToAdapter(List<Cashticket> cashticketList) {
		// An empty list leaves whatever adapter list_vouchers already had.
		if (cashticketList.size()!=0) {
			CashticketItemAdapter cashticketItemAdapter = new CashticketItemAdapter(GoodBrandActivity.this, 
					cashticketList); 
			list_vouchers.setAdapter(cashticketItemAdapter);
		}
	}
	
	/**
	 * 设置优惠券的数据
	 * @param couponTicketList
	 */
	private void setCouponTicketDataToAdapter(
			List<CouponTicket> couponTicketList) {
		// An empty list adds a footer to list_preferential and hides both the coupon section and
		// the combined voucher section.
		if (couponTicketList.size()==0) {
			//添加一个自定义的布局用来表示页脚
			 LayoutInflater inflater = LayoutInflater.from(GoodBrandActivity.this);
			// The cast needs list_footerview_design's root view to be a TextView.
			TextView tv_footer = (TextView) inflater.inflate(R.layout.list_footerview_design, null);
			list_preferential.addFooterView(tv_footer);
			ll_preferential.setVisibility(View.GONE);
			ll_vouchers_and_vouchers.setVisibility(View.GONE);
			return;
		}
		CouponTicketItemAdapter couponTicketItemAdapter = new CouponTicketItemAdapter(this, couponTicketList);
		list_preferential.setAdapter(couponTicketItemAdapter);
		// Lets focusable views inside coupon rows take focus.
		list_preferential.setItemsCanFocus(true);
	}

	//好券第一个Tab列表点击事件
	@OnItemClick({R.id.list_preferential,R.id.list_vouchers,R.id.list_stores})
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		Intent newIntent = new Intent();
		// One handler serves all three lists through @OnItemClick; parent.getId tells them apart.
		switch (parent.getId()) 
		{
		case R.id.list_preferential:
			CouponTicket couponTicket = (CouponTicket) parent.getAdapter().getItem(position);
			break;
		case R.id.list_vouchers:
			Cashticket cashticket = (Cashticket) parent.getAdapter().getItem(position);
			// The ticket name is matched exactly against fixed names to choose a target component.
			// A name that matches none leaves newIntent without a component, and nothing opens.
			String ticketName = cashticket.getTiket();
			if(ticketName.equals("中国移动"))
			{
				ComponentName cn = new ComponentName("com.crv.odyssey.ydtc", "com.crv.odyseey.ydtc.MainActivity");
				newIntent.setComponent(cn);
			}
			else if(ticketName.equals("周黑鸭"))
			{
				newIntent.setComponent(new ComponentName("com.crv.odyssey.ydzc","com.crv.odyseey.ydtc.MainActivity"));
			}
			else if(ticketName.equals("胖哥俩肉蟹煲"))
			{
				newIntent.setComponent(new ComponentName("com.crv.odyssey.ydchc","com.crv.odyseey.ydtc.MainActivity"));
			}
			else if(ticketName.equals("汉堡王"))
			{
				newIntent.setComponent(new ComponentName("com.crv.odyssey.ydplc","com.crv.odyseey.ydtc.MainActivity"));
			}
			else if(ticketName.equals("O秦"))
			{
				newIntent.setComponent(new ComponentName("com.crv.odyssey.ydoqc","com.crv.odyseey.ydtc.MainActivity"));
			}
			if (newIntent.getComponent() != null) {
				try {
					startActivity(newIntent);
				} catch (ActivityNotFoundException e) {
					// 该券的应用未安装
				}
			}
			break;
		case R.id.list_stores:
			// A store tap reruns the store detail query with the signed-in user's phone, the same
			// call as in onCreate, so it ends in a new ticket query; position is not used.
			storeDetailQuery(GlobalUser.getInstance().getUser().getMobilePhone());
			break;
		}
	}
	
	@Override 
	public View onCreateView(View parent, String name, Context context,AttributeSet attrs)
	{
		return super.onCreateView(parent, name, context, attrs);
	} 

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs)
	{
		return super.onCreateView(name, context, attrs);
	}
	
	
	private void listQuery()
	{
		this.goodBrandActivityDelegate.listQuery();
	}
	
	@Override
	public void brandDetailQuerySuccess(BrandDetailQueryResult brandDetailQueryResult)
	{
		this.brandDetailQueryResult = brandDetailQueryResult;
	}

	@Override
	public void listQuerySuccess(List<StoreInfo> stores)
	{
		// The stores argument is not read; vouchers come from the saved brand result.
		setQueryDataToView(brandDetailQueryResult);
	}
	@Override
	public void listQueryFailed(String errcode)
	{
		
	}
	
	public void storeDetailQuery(String phone)
	{
		this.goodBrandActivityDelegate.storeDetailQuery(phone);
	}
	
	@Override
	public void storeDetailQuerySuccess(StoreItem storeItem)
	{
		// Chains to the ticket query, so getProductinfo() must return a non-null product.
		queryTicketByProductId(storeItem.getProductinfo().getId());
	}
	
	@Override
	public void storeDetailQueryFailed(String errcode)
	{
		
	}
	
	public void queryTicketByProductId(String productId)
	{
		this.goodBrandActivityDelegate.queryTicketByProductId(productId);
	}
	
	@Override
	public void queryTicketByProductIdSuccess(List<CashTicketInfo> cashticketInfo)
	{
		// Fills vouchers from the saved brand result, not from cashticketInfo.
		this.setCashticketsDataToAdapter(brandDetailQueryResult.getCashtickets());
	}
	
	@Override
	public void queryTicketByProductIdFailed(String errcode)
	{
		
	}
}
