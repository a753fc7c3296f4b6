/*
 * Shows a fixed service-guide web page inside the app. onCreate injects the views, sets up the
 * title bar, records a page view for the stored user id, and then loads the page. Both the
 * title-bar back control and the hardware back key step back through the WebView history first,
 * and they close the activity only when no earlier page remains.
 */
package com.lorbemex.huilife.activities.life;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.util.SharedPreferencesUtils;
import com.lorbemex.huilife.util.WTDataCollectorUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_banner)
public class CaseGuideActivity extends BaseActivity{
@ViewInject(R.id.wv_banner)private WebView wv_banner;
private String bannerUrl;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	ViewUtils.inject(this);
    // This override looks up tv_smalltitle, so it has to run before the visibility change on the
    // next line.
    initTitle("","办事指南");
    tv_smalltitle.setVisibility(View.VISIBLE);
    WTDataCollectorUtils.pagephoneDataCollector(SharedPreferencesUtils.getStringPreferences("user","uid"), "办事指南");
    WebSettings ws = wv_banner.getSettings();
    ws.setJavaScriptEnabled(true);
    // A cached copy is used whenever one exists, even a stale one, and the network is tried only
    // on a cache miss.
    ws.setCacheMode(android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK);
    wv_banner.loadUrl("http://203.0.113.10:8081/erkuai/bszl/service_guide.jsp");
    wv_banner.setWebViewClient(new WebViewClient(){
		    	
		    	@Override
		    	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		    		// 重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
		    		view.loadUrl(url);
		    		return true; 
		    	}
		    	
		    });
}
/**
 * The back control pops WebView history while any remains and otherwise finishes the activity;
 * both title views get the passed strings, so the empty title from onCreate leaves the main title
 * blank.
 */
@Override
public void initTitle(String title,String smalltitle) {
    findViewById(R.id.lay_back).setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(wv_banner.canGoBack()){
	    		wv_banner.goBack();
	    	}else{
	    		finish();
	    	}
		}
	});
    tv_smalltitle = (TextView) findViewById(R.id.tv_smalltitle);
	tv_smalltitle.setText(smalltitle);
	
	tv_title = (TextView) findViewById(R.id.tv_title);
	tv_title.setText(title);
}
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) { 
	// Only a back press that has history to pop is consumed; everything else goes to the default
	// handling.
	if((keyCode == KeyEvent.KEYCODE_BACK)&&wv_banner.canGoBack()){
		wv_banner.goBack(); 
		return true;
	}else{
		return super.onKeyDown(keyCode, event);
	}
}
}
