/*
 * Activity whose xUtils-bound layout shows a subject image and title, a sale-status text with a
 * countdown, and, inside a ScrollView, a ListViewForScroll fed by a
 * FlashSaleProductByClassAdapter, plus an overlay image and a right button. It listens for the
 * countdown ending and for popup dismissal. Its shared state is the subject config, an int sale
 * status, a long show time and a FastSalePop. Loading by category, filling the adapter, updating
 * the status and the result hooks from BaseActivity's hierarchy are all native.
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
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.adapter.FlashSaleProductByClassAdapter;
import com.lorbemex.huilife.bean.AttributeResDetail;
import com.lorbemex.huilife.bean.ProductByClass;
import com.lorbemex.huilife.bean.ProductDetail;
import com.lorbemex.huilife.bean.SubjectConfigBean;
import com.lorbemex.huilife.widget.FastSalePop;
import com.lorbemex.huilife.widget.ListViewForScroll;
import com.lorbemex.huilife.widget.countdown.CountdownView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * The implemented listeners let a CountdownView report its end through onEnd and a PopupWindow
 * report closing through onDismiss, once this Activity is registered with them.
 */
@ContentView(R.layout.activity_flash_sale_by_class)
public class FlashSaleActivityByClass extends BaseActivity implements CountdownView.OnCountdownEndListener,PopupWindow.OnDismissListener{

	static {
		fixHelper.fixfunc(new int[]{5865, 5866, 5867, 5868, 5869, 5870, 5871, 5872, 5873, 5874, 5875, 5876, 5877, 5878,
				5879, 5880, 5881, 5882});
	}

	@ViewInject(R.id.img_sub)
	private ImageView img_sub;
	@ViewInject(R.id.tv_sub_title)
	private TextView tv_sub_title;
	@ViewInject(R.id.tv_saleStatus)
	private TextView tv_saleStatus;
	@ViewInject(R.id.cv_flashSale)
	private CountdownView cv_flashSale;
	@ViewInject(R.id.elv)
	private ListViewForScroll elv;
	@ViewInject(R.id.btn_right)
	private ImageView btn_right;
	@ViewInject(R.id.scorll_body)
	private ScrollView scorll_body;
	@ViewInject(R.id.overlay)
	private ImageView overlay;

	
	private FlashSaleProductByClassAdapter productByClassAdapter;
	private SubjectConfigBean subjectConfigBean;
	/**
	 * The sale status and showTime both default to 0 when the Activity is created.
	 */
	private int saleStatus;
	private long showTime;
	private FastSalePop fastSalePop;
	
	
	@Override
	protected native void onCreate(Bundle savedInstanceState);

	@Override
	public native View onCreateView(View parent, String name, Context context,
			AttributeSet attrs);

	@Override
	public native View onCreateView(String name, Context context,
			AttributeSet attrs);
	
	public native void productByClass(String categoryId);

	/**
	 * 设置默认数据
	 */
	public native void setDefaultData();

	private native void setProductByClassToAdapter(
			List<ProductByClass> result);

	@Override
	public native void productByClassFailed(String msg);

	private native void setSubjectData(SubjectConfigBean dataConfig);

	private native void updateSaleStatus();

	@Override
	public native void onEnd(CountdownView cv);
	
	/**
	 * xUtils routes clicks on btn_right to this method once its injection has run.
	 */
	@OnClick({R.id.btn_right})
	public native void onViewClick(View view);

	@Override
	public native void productByClassSuccess(List<ProductByClass> result);
	/**
	 * PopupWindow calls this after each dismissal of a popup that has this Activity registered as
	 * its dismiss listener.
	 */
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
}
