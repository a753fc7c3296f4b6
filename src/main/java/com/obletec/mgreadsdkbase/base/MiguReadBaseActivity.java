package com.obletec.mgreadsdkbase.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.obletec.mgreadsdkbase.R;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgreadsdkbase.wideget.toolbar.CMTitleBar;

/**
 * 阅读SDK页面的基类：登记到页面栈，宿主未初始化时用本页面的Application初始化
 */
public class MiguReadBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MgReadApplicationUtils.getApplication() == null) {
            MgReadApplicationUtils.initApplication(getApplication());
        }
        CMActivityManager.getInstance().pushActivity(this);
    }

    /** 页面标题：页面有标题栏时写在标题栏上 */
    public void setTitleBarText(String text) {
        CMTitleBar titleBar = (CMTitleBar) findViewById(R.id._title_bar);
        if (titleBar != null) {
            titleBar.setTitleText(text);
        } else {
            setTitle(text);
        }
    }

    /** 栈底页面（SDK主页）返回true */
    public boolean isRootActivity() {
        return false;
    }

    @Override
    protected void onDestroy() {
        CMActivityManager.getInstance().popActivity(this);
        super.onDestroy();
    }
}
