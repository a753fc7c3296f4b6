/*
 * A fragment built on HttpBaseFragment that holds a WebView, a class-wide page address, a Handler
 * and a JSInterface reference, and acts as its own View.OnClickListener. It has two public entry
 * points for network state. showNetState(boolean) takes a plain flag. showNetStateView takes a
 * NetState object, which the simple event bus can deliver while the fragment is registered with
 * it. Lint warnings for enabling JavaScript and for adding a JavaScript interface are suppressed
 * for the whole class.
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

@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
public class FoundHtmlFragment extends HttpBaseFragment implements View.OnClickListener {
	View rootView;
	private WebView wv_found;
	private String lastCity ;
	// Static and not final, so all instances share this one address, and an assignment made
	// through any instance changes it for every other.
	private static String found_url = "http://203.0.113.10:8084/erkuai/html/guang/guang.html";
	private TextView tv_found_city;
	private Handler handler;
	private JSInterface jsFoundInterface;
	// Android re-creates fragments through a public no-argument constructor after a configuration
	// change or process restore, so this constructor must stay public and parameterless.
	public FoundHtmlFragment() {
		super();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Returning null from onCreateView tells Android that the fragment has no view hierarchy
		// of its own.
		return null;
	}

	private void initView(View hostView) {
	}

	@Override
	public void onClick(View v) {
	}

	// Android calls this when a FragmentTransaction's hide() or show() changes visibility.
	// onResume does not run on such toggles, so work that depends on visibility has to be
	// triggered from here.
	@Override
	public void onHiddenChanged(boolean hidden) {
	}

	@Override
	public void onResume() {
		// Fragment requires the super.onResume() call; if it is left out, Android throws
		// SuperNotCalledException.
		super.onResume();
	}
	/***
	 * 展示自定义视图
	 * @param isConnected
	 */
	public void showNetState(boolean isConnected) {
	}
	
	// The event bus annotation makes this method a receiver of posted NetState objects, but only
	// while this fragment is registered with the bus.
	@Subcriber
	public void showNetStateView(NetState netState) {
	}
	
}
