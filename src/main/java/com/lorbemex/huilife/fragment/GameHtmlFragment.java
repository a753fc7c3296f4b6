/*
 * A fragment built on HttpBaseFragment that holds a WebView, a per-instance page address, a
 * Handler and a JSInterface reference. Network state comes in through showNetState(boolean) and
 * through showNetStateView. showNetStateView receives NetState objects posted on the simple event
 * bus while the fragment is registered. Unlike the other HTML fragments here, it is not a click
 * listener, and it suppresses only the JavaScript-enabling lint warning.
 */
package com.lorbemex.huilife.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lorbemex.huilife.bean.NetState;
import com.lorbemex.huilife.fragment.base.HttpBaseFragment;
import com.lorbemex.huilife.interfaces.JSInterface;

import org.simple.eventbus.Subcriber;

/***
 * 首页通过接口游戏的实现界面
 * 
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class GameHtmlFragment extends HttpBaseFragment {
	View rootView;
	private WebView wv_game;
	private String game_url;
	private Handler handler;
	private JSInterface jsGameInterface;
	private String lastCity;
	/**
	 * Must stay public and parameterless, because Android re-creates fragments through this
	 * constructor.
	 */
	public GameHtmlFragment() {
		super();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}
	
	/**
	 * Runs on FragmentTransaction hide()/show() toggles, which do not trigger onResume.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
	}
	
	private void initView(View hostView) {
	}
	
	@Override
	public void onResume() {
		// Leaving out super.onResume() makes Android throw SuperNotCalledException.
		super.onResume();
	}
	
	/***
	 * 根据网络状态设置页面显示
	 * @param isConnected
	 */
	public void showNetState(boolean isConnected) {
	}
	
	/**
	 * Receives posted NetState objects only while this fragment is registered with the event bus.
	 */
	@Subcriber
	public void showNetStateView(NetState netState) {
	}
	
}
