/*
 * Activity showing a subject image, title, sale status and countdown above a GridViewForScroll of
 * Product entries, all inside a PullToRefreshScrollView, with a right button, an overlay and a
 * FastSalePop. Paging state is kept in pageNo, pageSize, isFinish and productList, and the pull
 * view's start labels are kept in startLabels. Every method is native, so the order of loading,
 * paging and status updates is decided there rather than in Java.
 */
package com.lorbemex.huilife.activities;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ali.fixHelper;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.adapter.FlashSaleSubjectAdapter;
import com.lorbemex.huilife.bean.AttributeResDetail;
import com.lorbemex.huilife.bean.Product;
import com.lorbemex.huilife.bean.ProductDetail;
import com.lorbemex.huilife.bean.SubjectConfigBean;
import com.lorbemex.huilife.widget.FastSalePop;
import com.lorbemex.huilife.widget.GridViewForScroll;
import com.lorbemex.huilife.widget.countdown.CountdownView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

@ContentView(R.layout.activity_flash_sale_by_page)
public class FlashSaleActivityByPage extends BaseActivity implements CountdownView.OnCountdownEndListener,PullToRefreshBase.OnRefreshListener2<ScrollView>,PopupWindow.OnDismissListener{

	static {
		fixHelper.fixfunc(new int[]{7031, 7032, 7033, 7034, 7035, 7036, 7037, 7038, 7039, 7040, 7041, 7042, 7043, 7044,
				7045, 7046, 7047, 7048, 7049});
	}

	@ViewInject(R.id.sv_root)
	private PullToRefreshScrollView sv_root;
	@ViewInject(R.id.img_sub)
	private ImageView img_sub;
	@ViewInject(R.id.tv_sub_title)
	private TextView tv_sub_title;
	@ViewInject(R.id.tv_saleStatus)
	private TextView tv_saleStatus;
	@ViewInject(R.id.cv_flashSale)
	private CountdownView cv_flashSale;
	@ViewInject(R.id.gv_sub)
	private GridViewForScroll gv_sub;
	@ViewInject(R.id.btn_right)
	private ImageView btn_right;
	@ViewInject(R.id.overlay)
	private ImageView overlay;

	
	private FlashSaleSubjectAdapter flashSaleSubjectAdapter;
	private SubjectConfigBean subjectConfigBean;
	private int saleStatus;
	private boolean isFinish;
	/**
	 * Both paging values default to 0, and isFinish to false, until something assigns them.
	 */
	private int pageNo,pageSize;
	/**
	 * Holds the pull view's loading-layout labels; through ILoadingLayout the pull, refreshing and
	 * release texts shown to the user can be changed.
	 */
	private ILoadingLayout startLabels;
	private List<Product> productList;
	private FastSalePop fastSalePop;
	private long showTime;
	
	
	@Override
	protected native void onCreate(Bundle savedInstanceState);

	@Override
	public native View onCreateView(View parent, String name, Context context,
			AttributeSet attrs);

	@Override
	public native View onCreateView(String name, Context context,
			AttributeSet attrs);
	
	private native void setDefault();

	private native void productByPage(String categoryId);

	@Override
	public native void productByPageSuccess(List<Product> result);

	private native void setSubjectData(SubjectConfigBean dataConfig);

	private native void updateSaleStatus();
	
	@OnClick({R.id.btn_right})
	public native void onViewClick(View view);

	@Override
	public native void onEnd(CountdownView cv);
	
	/**
	 * The pull-to-refresh library calls this on each pull gesture, and the view stays in its
	 * refreshing state until onRefreshComplete is called on it.
	 */
	@Override
	public native void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView);
	@Override
	public native void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView);
	@Override
	public native void onDismiss();
	
	@Override
	public native void queryProducDetailSuccess(ProductDetail pdb);

	@Override
	public native void queryProducDetailFailed(
			String msg);
	
	@Override
	public native void attributeFailed(String msg);

	@Override
	public native void attributeSuccess(AttributeResDetail result);
	
	@Override
	public native void productByPageFailed(String msg);
}
