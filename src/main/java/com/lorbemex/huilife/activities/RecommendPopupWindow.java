/*
 * Shows a share menu as its own activity, extending Activity directly rather than BaseActivity. It
 * has five share rows, and tapping one only shows a toast with its label. Taps on the inner
 * pop_layout are consumed by its listener, which shows a hint that tapping outside closes the
 * window. Any touch that no view consumes reaches onTouchEvent and finishes the activity.
 */
package com.lorbemex.huilife.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.util.ToastUtil;

/** 
 * <pre>推荐窗口</pre>
 * 
 */
public class RecommendPopupWindow extends Activity implements View.OnClickListener{
	private LinearLayout layout;
	private LinearLayout mll_qqzone;// qq空间
	private LinearLayout mll_weixincircle;// 微信朋友圈
	private LinearLayout mll_sinaweibo;// 新浪微博
	private LinearLayout mll_qqfriends;// QQ好友
	private LinearLayout mll_weixinfriends;// 微信好友

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend);
		layout = (LinearLayout) findViewById(R.id.pop_layout);
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ToastUtil.showLongToast("提示：点击窗口外可关闭窗口");
			}
		});	
		mll_qqzone = (LinearLayout) findViewById(R.id.ll_qqzone);
		mll_weixincircle = (LinearLayout) findViewById(R.id.ll_weixincircle);
		mll_sinaweibo = (LinearLayout) findViewById(R.id.ll_sinaweibo);
		mll_qqfriends = (LinearLayout) findViewById(R.id.ll_qqfriends);
		mll_weixinfriends = (LinearLayout) findViewById(R.id.ll_weixinfriends);
		
		mll_qqzone.setOnClickListener(this);
		mll_weixincircle.setOnClickListener(this);
		mll_sinaweibo.setOnClickListener(this);
		mll_qqfriends.setOnClickListener(this);
		mll_weixinfriends.setOnClickListener(this);
		
	}

	/**
	  *  屏幕事件，触摸窗口外关闭
	  */
	  @Override
	  public boolean onTouchEvent(MotionEvent event) {
		  // Activity.onTouchEvent receives only touches that no child view handled, such as those
		  // outside pop_layout, so any such touch closes the window; returning true marks the
		  // event as handled.
		  finish();
	  return true; }


	/**
	 * Starts this screen from any Context; the intent carries no extras.
	 */
	public static void launchActivity(Context cxt){
		Intent intent = new Intent(cxt, RecommendPopupWindow.class);
		cxt.startActivity(intent);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ll_qqzone:
			ToastUtil.showLongToast("QQ空间");
			break;
		case R.id.ll_weixincircle:
			ToastUtil.showLongToast("微信朋友圈");
			break;
		case R.id.ll_sinaweibo:
			ToastUtil.showLongToast("新浪微博");
			break;
		case R.id.ll_qqfriends:
			ToastUtil.showLongToast("QQ好友");
			break;
		case R.id.ll_weixinfriends://微信好友
			ToastUtil.showLongToast("微信好友");
			break;
		}
	}
	
}
