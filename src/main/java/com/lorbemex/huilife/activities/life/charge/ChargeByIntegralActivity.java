/*
 * Shows a titled screen whose layout comes from the ContentView annotation. onCreate sets the
 * title from a string resource, and the initTitle override hooks the top-left title view to
 * ChargeByIntegralClickListener, which closes the screen. The view-creation and key overrides only
 * pass through to BaseActivity, and both SwichLayoutInterFace hooks do nothing.
 */
package com.lorbemex.huilife.activities.life.charge;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.tandong.swichlayout.SwichLayoutInterFace;

/**
 * 积分兑换
 * 
 */
@ContentView(R.layout.activity_charge_by_integra)
public class ChargeByIntegralActivity extends BaseActivity implements SwichLayoutInterFace {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(getString(R.string.intergral_for_flow), "");
    }

    @Override
    protected void initTitle(String titleStr, String configStr) {
        super.initTitle(titleStr, configStr);
        // This is set after super.initTitle, so it replaces any click handler that the base setup
        // left on the title view.
        titleLeftTextView.setOnClickListener(new ChargeByIntegralClickListener(this));// 左上角点击监听
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setEnterSwichLayout() {

    }

    @Override
    public void setExitSwichLayout() {

    }

}
