package com.evrovan.harasssdk.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.harasssdk.R;
import com.evrovan.harasssdk.util.ActivityCollector;

/**
 * 页面基类：加载布局，创建并绑定presenter，绑定控件，设置标题栏
 */
public abstract class MBaseActivity extends FragmentActivity implements View.OnClickListener {
    protected MvpPresenter mPresenter;
    protected TextView mAppBarTitle;//标题
    protected ImageView mAppbarLeftBackIcon;//返回按钮
    protected ImageView mAppBarRightIcon;//右上角功能图标

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract MvpPresenter createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ActivityCollector.addActivity(this);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attach((MvpView) this);
        }
        setupAppBar();
        initView();
    }

    //标题栏：返回与右上角图标默认隐藏，由各页面打开
    protected void setupAppBar() {
        mAppBarTitle = (TextView) findViewById(R.id.main_title);
        mAppbarLeftBackIcon = (ImageView) findViewById(R.id.left_back_icon);
        mAppBarRightIcon = (ImageView) findViewById(R.id.right_icon);
        mAppbarLeftBackIcon.setVisibility(View.GONE);
        mAppBarRightIcon.setVisibility(View.GONE);
        mAppbarLeftBackIcon.setOnClickListener(this);
        mAppBarRightIcon.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
        if (mPresenter != null) {
            mPresenter.detach();
        }
    }
}
