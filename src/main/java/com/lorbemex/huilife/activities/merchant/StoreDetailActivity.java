/*
 * Store detail page with two tabs, coupons and comments, shown in fl_bottom and switched by header
 * TextViews. onCreate reads the StoreItem stored under shopdetail and builds one argument Bundle
 * holding the store, its id and its logo. It then adds a CouponFragment unless one is found by tag
 * after a restore. changeCashTicket and changeCommnet hide the visible fragment and add or show
 * the other one. The comment fragment is created on first use with the Bundle built in onCreate.
 */
package com.lorbemex.huilife.activities.merchant;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.StoreItem;
import com.lorbemex.huilife.fragment.store.CommentFragment;
import com.lorbemex.huilife.fragment.store.CouponFragment;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * Description：店铺详情
 * 店铺详情页
 * 
 */
@ContentView(R.layout.activity_store_detail)
public class StoreDetailActivity extends BaseActivity{
	@ViewInject(R.id.btn_right)
	private ImageView btn_right;
	@ViewInject(R.id.tv_show_cashTicket)
	private TextView tv_show_cashTicket;
	@ViewInject(R.id.tv_show_event)
	private TextView tv_show_event;
	@ViewInject(R.id.tv_show_comment)
	private TextView tv_show_comment;
	@ViewInject(R.id.fl_bottom)
	private FrameLayout fl_bottom;
	@ViewInject(R.id.iv_comment_add)
	private ImageView iv_comment_add;

	private CouponFragment couponFragment;//优惠券
	private CommentFragment commentFragment;//店铺评论
	private FragmentTransaction ft;
	private BitmapUtils bitmapUtils;
	private Bundle bundle;

	private  StoreItem storeInfo;

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initTitleView();

		storeInfo = (StoreItem) getIntent().getSerializableExtra("shopdetail");
		// A missing store or empty id only shows a toast, and the page still builds with that
		// value. getId() must be non-null here, or toString throws.
		if (null == storeInfo || TextUtils.isEmpty(storeInfo.getId().toString())) {
			showToast("为啥为空？"+(null == storeInfo ? null : storeInfo.getId()));
		}
		initView();		
		// Lookups use the same tags the fragments are added with ("CouponFragment" and
		// "ConmmentFragment"). After recreation, the restored instances are reused rather than
		// added a second time.
		couponFragment=(CouponFragment) getSupportFragmentManager().findFragmentByTag("CouponFragment");
		commentFragment=(CommentFragment) getSupportFragmentManager().findFragmentByTag("ConmmentFragment");
		// Recorded before a missing fragment is replaced, so only a newly created one gets
		// arguments and is added.
		boolean couponRestored = couponFragment!=null;
		ft=getSupportFragmentManager().beginTransaction();
		if(couponFragment==null){
			couponFragment=new CouponFragment();
		}
		bundle=new Bundle();
		bundle.putSerializable("storeInfo", storeInfo);
		// 两个页签以店铺 ID 查询: 优惠券读 shopId 与 shopLogo, 评论读 shopID
		bundle.putString("shopId", null == storeInfo ? null : storeInfo.getId());
		bundle.putString("shopID", null == storeInfo ? null : storeInfo.getId());
		bundle.putString("shopLogo", null == storeInfo ? null : storeInfo.getLogo());
		if(!couponRestored){
			couponFragment.setArguments(bundle);
			ft.add(R.id.fl_bottom, couponFragment,"CouponFragment");
		}
		// Commit inside onCreate happens before any state is saved, so a plain commit is allowed
		// here. The tab switches use commitAllowingStateLoss.
		ft.commit();
		
	}
	
	private void initView() {
		
	}

	/**
	 * One handler serves all header clicks. btn_right does nothing, and the event and add-comment
	 * icons only show toasts.
	 */
	@OnClick({R.id.btn_back, R.id.btn_right, R.id.iv_comment_add, R.id.tv_show_event, R.id.tv_show_cashTicket, R.id.tv_show_comment})
	public void click(View view){
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_right:
			break;
		case R.id.iv_comment_add:
			showToast("点击此次查看所有评论");
			break;
		case R.id.tv_show_event:
			showToast("显示这家店铺的都买100送100");
			break;
		case R.id.tv_show_cashTicket:
			changeCashTicket();
			break;
		case R.id.tv_show_comment:
			changeCommnet();
			break;
		}
		
	}
	
	/*
	 * 
	 * 切换到优惠券
	 */
	private void changeCashTicket(){
		tv_show_cashTicket.setTextColor(getResources().getColor(R.color.orange));
		tv_show_comment.setTextColor(getResources().getColor(R.color.textColor_dark));
		// Each switch needs a new transaction, because the one from onCreate has already been
		// committed and cannot be committed again.
		ft=getSupportFragmentManager().beginTransaction();
		// Only a visible comment fragment is hidden. The coupon fragment is added once with the
		// tag "CouponFragment", and is shown again when it is not visible.
		if(commentFragment!=null&&commentFragment.isVisible()){
			ft.hide(commentFragment);
		}
		
		
		if(couponFragment==null){
			couponFragment=new CouponFragment();
			ft.add(R.id.fl_bottom, couponFragment,"CouponFragment");
		}else if(!couponFragment.isVisible()){
			ft.show(couponFragment);
		}
		
		ft.commitAllowingStateLoss();
		
		
		
	}
	
	/*
	 * 
	 * 切换到用户评论
	 */
	
	private void changeCommnet(){
		tv_show_comment.setTextColor(getResources().getColor(R.color.orange));
		tv_show_cashTicket.setTextColor(getResources().getColor(R.color.textColor_dark));
		ft=getSupportFragmentManager().beginTransaction();
		// isVisible() is false for a hidden fragment, so a tab that is already hidden is left
		// alone. The transaction is still committed even if it holds nothing.
		if(couponFragment!=null&&couponFragment.isVisible()){
			ft.hide(couponFragment);
		}
		
		// Created on the first switch to comments and given the Bundle from onCreate. Later
		// switches only show it again.
		if(commentFragment==null){
			commentFragment=new CommentFragment();
			commentFragment.setArguments(bundle);
			ft.add(R.id.fl_bottom, commentFragment,"ConmmentFragment");
		}else if(!commentFragment.isVisible()){
			ft.show(commentFragment);
		}
		
		ft.commitAllowingStateLoss();
		
	}
	
	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return null;
	}

	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		return null;
	}

	/**
	 * interface:  OnAddComment
	 */
	public interface OnAddComment{
		public void onAddComment();
	}
	
	private OnAddComment onAddComment;
	
	public void setOnAddComment(OnAddComment listener){
		this.onAddComment=listener;
	}
}
