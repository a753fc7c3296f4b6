/*
 * Discovery page built from an auto-scrolling banner with a circle indicator, a ViewPager of grid
 * pages with its own indicator, a GridViewForScroll of goods and five lay_ LinearLayouts. These
 * are filled from queries keyed by city, brand or product id. Queries such as getBanner,
 * listByCity, queryProductDetail, queryTicketByProductId and cashticketQuery pair with Success and
 * Failed overrides that receive their results. Helper classes FoundFragment$1 to $8 hold this
 * fragment, and the static access$ methods give outside classes its ECAdapter, view list,
 * ViewPager, ImageHandler and the private queryProductDetail. Apart from those access$ methods and
 * ImageHandler's constructor, every method is declared native.
 */
package com.lorbemex.huilife.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.adapter.ECAdapter;
import com.lorbemex.huilife.bean.AdsImg;
import com.lorbemex.huilife.bean.AdsInfo;
import com.lorbemex.huilife.bean.BrandQueryBean;
import com.lorbemex.huilife.bean.BrandTickets;
import com.lorbemex.huilife.bean.CashTicketInfo;
import com.lorbemex.huilife.bean.CashTicketPicture;
import com.lorbemex.huilife.bean.HomePageInfo;
import com.lorbemex.huilife.bean.Product;
import com.lorbemex.huilife.bean.ProductDetail;
import com.lorbemex.huilife.fragment.base.BaseFragment;
import com.lorbemex.huilife.widget.AutoScrollViewPager;
import com.lorbemex.huilife.widget.CircleIndicator;
import com.lorbemex.huilife.widget.GridViewForScroll;

import java.lang.ref.WeakReference;
import java.util.List;

public class FoundFragment extends BaseFragment implements View.OnClickListener {
	private View rootView;

	private LinearLayout ll_center;
	private GridViewForScroll pull_refresh_grid;

	private LinearLayout lay_ele;
	private LinearLayout lay_moive;
	private LinearLayout lay_food;
	private LinearLayout lay_car;
	private LinearLayout lay_shop;
	private String gpsCity;
	private String gpsCounty;
	private TextView tv_city;
	private String handCity;
	private ECAdapter ecAdapter;
	private AutoScrollViewPager vp_found_banner;
	private CircleIndicator indicator_found;
	private ScrollView scroll;

	/**
	 * Package-private, so other classes in this package can read it without an accessor, unlike
	 * viewPager and gridList.
	 */
	PagerAdapter pagerAdapter;
	private ViewPager viewPager;
	private List<View> gridList;
	private TextView tv_all_elec;
	private TextView tv_tickets_all;
	private CircleIndicator circleIndicator;
	private String lastCity;
	private int pageNo; // 页码
	private int pageSize;// 单页数量
	private HomePageInfo brandInfo;
	private int clickType;
	private boolean isBannerLoaded; // 是否加载广告
	private boolean isGoodsLoaded; // 是否加载商品

	/**
	 * Held strongly by the fragment and exposed through access$1; ImageHandler holds the fragment
	 * only weakly, so the two do not form a strong reference cycle.
	 */
	private ImageHandler handler;

	static {
		fixHelper.fixfunc(new int[]{68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88,
				89, 90, 91, 92, 93, 94, 95, 96, 97, 98, 99, 100, 101});
	}

	// 以下静态方法供各监听器类访问本类私有成员
	static ECAdapter access$3(FoundFragment fragment) {
		return fragment.ecAdapter;
	}

	/**
	 * Declared with the raw List type, so the View element type of gridList does not reach
	 * callers, and each element needs a cast.
	 */
	static List access$0(FoundFragment fragment) {
		return fragment.gridList;
	}

	static ViewPager access$2(FoundFragment fragment) {
		return fragment.viewPager;
	}

	static ImageHandler access$1(FoundFragment fragment) {
		return fragment.handler;
	}

	static void access$4(FoundFragment fragment, String s) {
		// Forwards the id unchanged, giving classes outside the fragment a way to call the private
		// queryProductDetail.
		fragment.queryProductDetail(s);
	}

	@Override
	public native View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState);

	@Override
	public native void onActivityCreated(Bundle savedInstanceState);

	/**
	 * The framework calls this when the fragment is shown or hidden inside its activity by a
	 * fragment transaction, a change that onResume does not report.
	 */
	@Override
	public native void onHiddenChanged(boolean hidden);

	@Override
	public native void onResume();

	@Override
	public native void onActivityResult(int requestCode, int resultCode,
			Intent data);

	@Override
	public native void onClick(View v);

	@Override
	public native void onCreate(Bundle savedInstanceState);

	private native void initView();

	/**
	 * 广告查询
	 */

	private native void getBanner();

	/**
	 * Static nested, so it carries no implicit reference to the fragment; the fragment is reached
	 * only through weakReference.
	 */
	static class ImageHandler extends Handler {
		protected static final int MSG_UPDATE_IMAGE = 1; // 更新 轮播图片
		protected static final int MSG_KEEP_SILENT = 2; // 保持图片，直到用户再次拖动
		protected static final int MSG_BREAK_SILENT = 3; // 跳转结束
		protected static final int MSG_PAGE_CHANGED = 4; // 改变pager索引

		// 延迟5秒
		protected static final long MSG_DELAY = 5000;

		// 当前页码
		private int currentItem = 0;

		/**
		 * get() returns null once the fragment has been collected, so handleMessage cannot assume
		 * a live fragment.
		 */
		private WeakReference<FoundFragment> weakReference;

		static {
			fixHelper.fixfunc(new int[]{6219, 6220});
		}

		protected ImageHandler(WeakReference<FoundFragment> reference) {
			this.weakReference = reference;
		}

		@Override
		public native void handleMessage(android.os.Message msg);

	}

	@Override
	public native void getBannerSuccess(List<AdsInfo> result);

	@Override
	public native void getBannerFailed(String message);

	/**
	 * 加载广告数据到轮播图
	 * 
	 * @param result
	 */
	private native void loadBrand(List<AdsImg> result);

	@Override
	public native void brandQuerySuccess(List<BrandQueryBean> result);

	@Override
	public native void brandQueryFailed(String message);

	@Override
	public native void listByCitySuccess(List<BrandTickets> brands);

	@Override
	public native void listByCityFailed(String message);

	private native void listByCity();

	// 根据品牌id查询产品Id
	@Override
	public native void queryProductSuccess(List<Product> products);

	private native void queryProductDetail(final String productId);

	// 根据产品id查询券

	@Override
	public native void queryTicketByProductIdSuccess(List<CashTicketInfo> tickets);

	@Override
	public native void queryTicketByProductIdFailed(String message);

	@Override
	public native void queryProductFailed(String message);

	@Override
	public native void queryProducDetailSuccess(ProductDetail product);

	@Override
	public native void queryProducDetailFailed(String message);

	@Override
	public native void cashTicketQuerySuccess(List<CashTicketPicture> info);

	@Override
	public native void cashTicketQueryFailed(String message);

	/**
	 * 查询代金券海报
	 * 
	 * @param city
	 * @param country
	 */
	public native void cashticketQuery(String city, String country);

	/**
	 * 加载代金券海报
	 * 
	 * @param info
	 */
	public native void setDataToViewPager(List<CashTicketPicture> info);

	public native void setUrlsToLayout(List<CashTicketPicture> info,
			boolean isFrist);

	public native void queryTicketByProductId(final String productId);

	/**
	 * The pageNo and pageSize parameters shadow the fields of the same names, so inside this
	 * method those names mean the arguments.
	 */
	private native void getGoodsList(String brandId, int pageNo, int pageSize,
			int type);

	/**
	 * 计算总页数
	 * 
	 * @param count 数据总量
	 * @return 页数
	 */
	public native int calculatePages(int count);
}
