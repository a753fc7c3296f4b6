/*
 * Main screen activity whose layout, views and tab clicks are wired by xUtils annotations: taps on
 * the containers ll_home, ll_game and ll_mine all reach bottomClick. Every method except the
 * static bridge access$2 is declared native. The activity also subscribes to AnyEventType events
 * from the simple eventbus through the annotated showReddot overload.
 */
package com.lorbemex.huilife.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.AnyEventType;
import com.lorbemex.huilife.fragment.FoundHtmlFragment;
import com.lorbemex.huilife.fragment.GameHtmlFragment;
import com.lorbemex.huilife.fragment.LifeHtmlFragment;
import com.lorbemex.huilife.fragment.MainFragment;
import com.lorbemex.huilife.fragment.MyFragment;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.simple.eventbus.Subcriber;

/**
 * 主界面
 */
@ContentView(R.layout.activity_main)
public class MainAcitivity extends BaseActivity{
    /**
     * Filled by xUtils from the id in the annotation, so it and the other injected views stay null
     * until view injection has run for this activity.
     */
    @ViewInject(R.id.iv_home)
    private ImageView iv_home;

    @ViewInject(R.id.ll_mine)
    private LinearLayout ll_mine;
    @ViewInject(R.id.ll_home)
    private LinearLayout ll_home;
    @ViewInject(R.id.ll_game)
    private LinearLayout ll_game;

    @ViewInject(R.id.iv_mine)
    private ImageView iv_mine;

    /**
     * Declared as an ImageView bound to R.id.iv_game, despite its tv_ prefix.
     */
    @ViewInject(R.id.iv_game)
    private ImageView tv_game;
    private FragmentTransaction ft;
    private long exitTime;
    /**
     * A boxed Boolean, so it starts as null rather than false; unboxing it before it is assigned
     * throws NullPointerException.
     */
    private Boolean isShowDot;
    
    private Runnable loadApRunnable;

    // binds the native method implementations
    static {
        fixHelper.fixfunc(new int[]{8930, 8931, 8932, 8933, 8934, 8935, 8936, 8937, 8938, 8939, 8940, 8941, 8942, 8943,
                8944, 8945, 8946, 8947, 8948});
    }

    /**
     * Package-level static bridge: popHomeAd is private, and Java denies other top-level classes
     * such as MainAcitivity$1 access to it, so they call this instead.
     */
    static void access$2(MainAcitivity acitivity) {
        acitivity.popHomeAd();
    }
    
    private native void changeHome();
    private native void changeMine();
    private native void popHomeAd();
    private native GameHtmlFragment getGameHtmlFragment();
    private native LifeHtmlFragment getLifeHtmlFragment();
    private native FoundHtmlFragment getFoundHtmlFragment();
    private native MainFragment getHomeFragment();
    private native MyFragment getMineFragment();
    /**
     * 首页底部按钮点击监听
     * @param view
     */
    @OnClick({ R.id.ll_mine, R.id.ll_home,R.id.ll_game })
    public native void bottomClick(View view) ;
    
	/**
	 * Unlike changeHome and changeMine this is public, so code outside the class can switch to
	 * this tab directly.
	 */
	public native void changeGame();

	@Override
	protected native void onCreate(Bundle savedInstanceState);
	/**
	 * Layout inflater hooks; a non-null return replaces the view the inflater would otherwise
	 * build for that tag name.
	 */
	public native View onCreateView(View parent, String name, Context context, AttributeSet attrs);
	public native View onCreateView(String name, Context context, AttributeSet attrs);

	@Override
	protected native void onDestroy();
	
    /**
     * Receives every key event, both down and up, before the focused view does; returning true
     * stops further dispatch.
     */
    @Override
    public native boolean dispatchKeyEvent(KeyEvent event);

	/**
	 * Run by the simple eventbus when an AnyEventType is posted while this activity is registered;
	 * the no-argument showReddot overload has no annotation and is not called by the bus.
	 */
	@Subcriber
    public native void showReddot(AnyEventType et);

    //隐藏红点
    public native void hideReddot();
    
    //显示红点
    public native void showReddot() ;
}
