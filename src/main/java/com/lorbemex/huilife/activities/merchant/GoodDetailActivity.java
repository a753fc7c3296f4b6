/*
 * Shows one product. onCreate reads goodsId from the intent and asks RequestCenter for its detail.
 * queryProducDetailSuccess stores the reply in goodsItem, then fills the text views and the image
 * pager. initViewData makes the pager square to the screen width, shows the price, and either
 * hands child products to the TagsLayout or builds one ChildProduct named after the product.
 * initImageView makes one ImageView and one dot per album image and keeps the focused dot in step
 * with the selected page. The buy and add-to-cart buttons pass goodsItem on, so they rely on the
 * detail having arrived.
 */
package com.lorbemex.huilife.activities.merchant;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.ChildProduct;
import com.lorbemex.huilife.bean.ProductDetail;
import com.lorbemex.huilife.bean.UserInfo;
import com.lorbemex.huilife.common.GlobalUser;
import com.lorbemex.huilife.http.RequestCenter;
import com.lorbemex.huilife.util.Constant;
import com.lorbemex.huilife.util.GsonTools;
import com.lorbemex.huilife.util.Utils;
import com.lorbemex.huilife.widget.TagsLayout;
import com.lorbemex.huilife.widget.countdown.CountdownView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_good_detail)
public class GoodDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, CountdownView.OnCountdownEndListener {
	protected static String TAG = GoodDetailActivity.class.getSimpleName();
	@ViewInject(R.id.tv_goods_name)
	private TextView tv_goods_name;
	@ViewInject(R.id.tv_goods_brand)
	private TextView tv_goods_brand;
	@ViewInject(R.id.vp_goods_image)
	private ViewPager vp_goods_image;
	@ViewInject(R.id.ll_dot)
	private LinearLayout ll_dot;
	@ViewInject(R.id.tv_goods_price)
	private TextView tv_goods_price;
	@ViewInject(R.id.tv_goods_stock)
	private TextView tv_goods_stock;
	@ViewInject(R.id.tv_goods_tel)
	private TextView tv_goods_tel;
	@ViewInject(R.id.wv_goods_detail)
	private WebView wv_goods_detail;
	@ViewInject(R.id.tv_good_pay)
	private TextView tv_good_pay;
	@ViewInject(R.id.tv_good)
	private TextView tv_good;
	// 型号
	@ViewInject(R.id.tv_model)
	private TextView tv_model;
	// 商品颜色所占的separate的布局id
	@ViewInject(R.id.ll_goods_property)
	private TagsLayout ll_goods_property;
	@ViewInject(R.id.cv_flashSale)
	private CountdownView cv_flashSale;
	@ViewInject(R.id.ll_flash)
	private LinearLayout ll_flash;
	@ViewInject(R.id.tv_saleStatus)
	private TextView tv_saleStatus;
	@ViewInject(R.id.view_myline)
	private View view_myline;
	/**
	 * Null until queryProducDetailSuccess runs; initViewData, initImageView and the click cases
	 * all read it.
	 */
	private ProductDetail goodsItem;
	/**
	 * One instance serves every album image in initImageView.
	 */
	protected BitmapUtils bitmapUtils;
	@SuppressWarnings("unused")
	private String fromJumpPage;
	// 是否有子商品选择列表
	private Boolean isHasChild;
	// 选择的子商品
	private ChildProduct choiceChildProduct;
	// 秒杀到期时间展示
	private long showTime;
	// 秒杀状态
	@SuppressWarnings("unused")
	private int saleStatus;
	// 当前登录的用户
	private UserInfo user;
	// 商品的展示类型, 交给加入购物车
	private int goodsViewType;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The hardware-acceleration flag is set only on API 11 and above, where it exists.
		if (Build.VERSION.SDK_INT >= 11) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		bitmapUtils = new BitmapUtils(this);
		// Read once at creation; the add-to-cart click uses its mobile phone.
		user = GlobalUser.getInstance().getUser();
		Intent intent = getIntent();
		fromJumpPage = intent.getStringExtra(Constant.FROM_JUMP_PAGE);
		// goodsId comes from the intent; its detail is asked of the back end.
		loadGoodsDetail(intent.getStringExtra("goodsId"));
	}

	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

	private void initViewData() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		LayoutParams linearParams = (LayoutParams) vp_goods_image.getLayoutParams();
		// Pager height equals the screen width, so a 1080-pixel-wide screen gives a 1080x1080
		// image area.
		linearParams.height = screenWidth;
		vp_goods_image.setLayoutParams(linearParams);
		tv_goods_name.setText(goodsItem.getName());
		// The price string is parsed as a double and divided by 100 before Utils.formatDouble, so
		// "1999" gives 19.99. A non-numeric price throws NumberFormatException.
		tv_goods_price.setText("" + Utils.formatDouble(Double.parseDouble(goodsItem.getPrice()) / 100));
		cv_flashSale.setOnCountdownEndListener(this);
		ArrayList<ChildProduct> childProducts = new ArrayList<ChildProduct>();
		if (goodsItem.getChildProducts() != null) {
			// GsonTools converts the product's child data only when it is non-null; otherwise the
			// empty list stays.
			childProducts = GsonTools.changeGsonToMainList(goodsItem.getChildProducts(), ChildProduct.class);
		}
		// A null or empty result takes the single-product branch.
		if (childProducts != null && childProducts.size() > 0) {
			this.isHasChild = true;
			this.addPropertyView(childProducts);
		} else {
			this.isHasChild = false;
			// With no children, a ChildProduct carrying only the product name becomes the
			// selection passed to the cart.
			ChildProduct child = new ChildProduct();
			child.setName(goodsItem.getName());
			this.choiceChildProduct = child;
		}
	}

	/**
	 * These lists run in parallel: index i of dotViews marks page i of imageViews.
	 */
	private List<View> dotViews;
	private List<View> imageViews;

	private void initImageView() {
		imageViews = new ArrayList<View>();
		dotViews = new ArrayList<View>();
		// getAlbumimgs() must not be null. An empty album gives an empty pager and no dots.
		for (int i = 0; i < goodsItem.getAlbumimgs().size(); i++) {
			ImageView imageView = new ImageView(getApplicationContext());
			bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
			bitmapUtils.display(imageView, goodsItem.getAlbumimgs().get(i).getUrl());
			imageView.setScaleType(ScaleType.FIT_XY);
			imageViews.add(imageView);
			final View dotView = new View(getApplicationContext());
			// The sizes are raw pixels, so each dot is 15x15 pixels with a 15-pixel left gap on
			// every screen density.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
			params.setMargins(15, 0, 0, 0);
			dotView.setLayoutParams(params);
			dotView.setBackgroundResource(R.drawable.dot_normal);
			dotViews.add(dotView);
			ll_dot.addView(dotView);
		}
		vp_goods_image.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imageViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page object is its own view, so identity comparison is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// A page view is added on instantiate and removed in destroyItem, so it has one
				// parent at a time.
				View view = imageViews.get(position);
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		vp_goods_image.setOnPageChangeListener(this);
		vp_goods_image.setCurrentItem(0);
		// Focuses the first dot when the album has at least one image.
		if (!dotViews.isEmpty()) {
			dotViews.get(0).setBackgroundResource(R.drawable.dot_focused);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The modulo maps positions past the image count back into range; with 3 images, position
		// 4 focuses dot 1.
		position = position % imageViews.size();
		for (int i = 0; i < dotViews.size(); i++) {
			if (i == position) {
				dotViews.get(i).setBackgroundResource(R.drawable.dot_focused);
			} else {
				dotViews.get(i).setBackgroundResource(R.drawable.dot_normal);
			}
		}
	}

	@OnClick({ R.id.tv_title_back, R.id.tv_good_pay, R.id.tv_good })
	public void click(View v) {
		switch (v.getId()) {
		case R.id.tv_title_back:
			finish();
			break;
		case R.id.tv_good_pay:
			// goodsItem travels under "goods", and GoodsPayActivity.onCreate reads it back with
			// getSerializableExtra.
			startActivity(new Intent(this, GoodsPayActivity.class).putExtra("goods", goodsItem));
			break;
		case R.id.tv_good:
			// choiceChildProduct is set only in initViewData's no-children branch, so for products
			// with children it is still null when passed here.
			AddShopCartActivity.startAddShopCartActivity(this, goodsViewType, user.getMobilePhone(), goodsItem, choiceChildProduct);
			break;
		default:
			break;
		}
	}

	/**
	 * 添加颜色和规格的属性和效果
	 * 
	 * @param childProducts
	 */
	private void addPropertyView(ArrayList<ChildProduct> childProducts) {
		if (childProducts != null) {
			this.isHasChild = true;
			ll_goods_property.setChildProducts(childProducts);
			ll_goods_property.setTagOnClickListener(new GoodDetailActivity$1(this));
		} else {
			tv_goods_stock.setText(STR_STOCK + goodsItem.getRepertory());
			tv_goods_price.setText(STR_PRICE + Utils.formatDouble(Double.parseDouble(goodsItem.getPrice()) / 100));
			this.isHasChild = false;
		}
	}

	// 外部中转获取后调用
	private void loadGoodsDetail(String goodId) {
		// The reply comes back through queryProducDetailSuccess or queryProducDetailFailed on this
		// activity.
		RequestCenter.queryProducDetail(this, goodId);
	}

	/**
	 * 商品详情到达: 填入名称、价格、子商品与图片.
	 */
	@Override
	public void queryProducDetailSuccess(ProductDetail productDetail) {
		// goodsItem must be set before both init calls, which read it. initViewData runs first so
		// the pager is sized before pages are added.
		goodsItem = productDetail;
		initViewData();
		initImageView();
	}

	@Override
	public void queryProducDetailFailed(String errorMsg) {
		// The network-error string is placed before the server's message.
		showToast(getString(R.string.error_network) + errorMsg);
	}

	private void updateSaleStatus(boolean isStart) {
	}

	/**
	 * 当结束时间到了回调这里
	 */
	@Override
	public void onEnd(CountdownView cv) {
	}

}
