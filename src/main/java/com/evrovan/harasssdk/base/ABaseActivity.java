/*
 * Base activity that wires a layout, a shared toolbar and an MVP presenter in one fixed order.
 * onCreate delegates to init, which sets the content view, builds the toolbar from views found in
 * that layout, runs the subclass initData, registers the activity with ActivityCollector and only
 * then creates and attaches the presenter. onDestroy removes the registration and detaches the
 * presenter. The back key finishes the activity directly.
 */
package com.evrovan.harasssdk.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.harasssdk.R;
import com.evrovan.harasssdk.util.ActivityCollector;

/**
 * Subclasses must implement V, because init hands this to the presenter through an unchecked cast.
 */
public abstract class ABaseActivity<A extends ABaseActivity, V extends MvpView, T extends MvpPresenter<V>> extends Activity implements View.OnClickListener {
    protected String tag = this.getClass().getSimpleName();
    protected T presenter;
    /**
     * When false, initToolbar hides the toolbar and skips every lookup, leaving the title and icon
     * fields null.
     */
    private boolean bToolbarVisible=true;
    private View toolbar;
    protected TextView titleView;//标题
    protected ImageView rightIconView;//右上角功能图标
    protected TextView rightTextView;//右上角文字
    protected ImageView deliverRedIconView;//标题旁边的小红点
    protected ImageView leftBackIconView;//返回按钮
    protected String pageName;

    /**
     * 布局id
     */
    protected abstract int getLayoutId();


    protected abstract void initData();


    protected abstract T createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();

    }

    /**
     *
     *desc:初始化标题栏
     * 以及默认是否显示标题栏
     *
     */
    protected void initToolbar(){
        // Needs setContentView to have run first, and the layout must contain these ids or the
        // listener calls below throw NullPointerException.
        toolbar = findViewById(R.id.toolbarlayout);
        if (!bToolbarVisible){
            toolbar.setVisibility(View.GONE);
            return;
        }
        titleView = (TextView) findViewById(R.id.main_title);
        rightIconView=(ImageView)findViewById(R.id.right_icon);
        rightTextView=(TextView)findViewById(R.id.right_text);
        deliverRedIconView=(ImageView)findViewById(R.id.deliver_red_icon);
        leftBackIconView=(ImageView)findViewById(R.id.left_back_icon);
        titleView.setOnClickListener(this);
        rightIconView.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
        leftBackIconView.setOnClickListener(this);
    }

    protected void init() {
        setContentView(getLayoutId());
        getIntentExtras();
        initToolbar();
        // initData runs before createPresenter, so presenter is still null inside it.
        initData();
        ActivityCollector.addActivity(this);
        presenter = createPresenter();
        if (presenter != null)
            presenter.attach((V) this);
        // pageName ends up as the simple class name, e.g. a subclass LoginActivity gives
        // LoginActivity.
        String pageNameStr=this.getClass().getSimpleName();
        pageName =pageNameStr;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    protected Bundle getIntentExtras() {
        return getIntent().getExtras();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes the activity at once on key-down and super is not called for that key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("按下了back键   onKeyDown()");
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
