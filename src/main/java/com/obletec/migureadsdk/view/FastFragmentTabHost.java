package com.obletec.migureadsdk.view;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * 阅读SDK主页的底部标签页容器
 */
public class FastFragmentTabHost extends FragmentTabHost {

    public FastFragmentTabHost(Context context) {
        super(context);
    }

    public FastFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
