/*
 * Prompt screen using layout activity_error_busticket: xUtils injects the back image and the
 * tv_city_error text and routes taps on iv_back to onClick. Hardware keys go through the native
 * onKeyDown.
 */
package com.lorbemex.huilife.activities;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 提示界面
 */
@ContentView(R.layout.activity_error_busticket)
public class PromptActivity extends BaseActivity{
    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.tv_city_error)
    private TextView tv_city_error;

    // binds the native method implementations
    static {
        fixHelper.fixfunc(new int[]{11591, 11592, 11593, 11594, 11595, 11596});
    }
  
    public native View onCreateView(View parent, String name, Context context, AttributeSet attrs);
    public native View onCreateView(String name, Context context, AttributeSet attrs);
    protected native void onCreate(Bundle savedInstanceState);
    @OnClick(R.id.iv_back)
    public native void onClick(View view);

	/**
	 * Returning true consumes the key event; returning false lets the Activity's default handling,
	 * including back navigation, run.
	 */
	public native boolean onKeyDown(int keyCode, KeyEvent event);
}
