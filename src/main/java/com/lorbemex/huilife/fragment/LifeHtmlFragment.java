/*
 * A fragment built on HttpBaseFragment that holds a WebView, a per-instance page address, a city
 * TextView, a Handler and a JSInterface reference, and acts as its own click listener. Network
 * state enters through showNetState(boolean) and through showNetStateView. showNetStateView
 * receives NetState objects from the simple event bus while the fragment is registered. Only the
 * JavaScript-enabling lint warning is suppressed.
 */
package com.lorbemex.huilife.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorbemex.huilife.bean.NetState;
import com.lorbemex.huilife.fragment.base.HttpBaseFragment;
import com.lorbemex.huilife.interfaces.JSInterface;

import org.simple.eventbus.Subcriber;

/***
 * 首页生活页面的实现界面
 * 
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class LifeHtmlFragment extends HttpBaseFragment implements View.OnClickListener {
	View rootView;
	private WebView wv_life;
	private String life_url;
	private Handler handler;
	private JSInterface jsLifeInterface;
	private String lastCity;
	private TextView tv_html_city;

	/**
	 * Must remain public and parameterless, because Android re-creates fragments through it.
	 */
	public LifeHtmlFragment() {
		super();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}
	
	/**
	 * Called on hide()/show() toggles, during which onResume does not run.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
	}
	
	private void initView(View v) {
	}
	
	@Override
	public void onResume() {
		// Without super.onResume(), Android throws SuperNotCalledException.
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
	}
	/***
	 * 根据网络状态设置页面显示
	 * @param isConnected
	 */
	public void showNetState(boolean isConnected) {
	}
	
	/**
	 * Delivered only while this fragment is registered with the event bus.
	 */
	@Subcriber
	public void showNetStateView(NetState netState) {
	}
	
}
