package com.obletec.mgreadsdkbase.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;

/**
 * 阅读SDK页面的基类：登记到页面栈，宿主未初始化时用本页面的Application初始化
 */
public class MiguReadBaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MgReadApplicationUtils.getApplication() == null) {
            MgReadApplicationUtils.initApplication(getApplication());
        }
        CMActivityManager.getInstance().pushActivity(this);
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
