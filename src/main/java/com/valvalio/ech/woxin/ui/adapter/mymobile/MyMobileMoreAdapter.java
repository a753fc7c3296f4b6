package com.valvalio.ech.woxin.ui.adapter.mymobile;

import android.content.Context;

/**
 * 我的移动“更多”图标列表，与“我的服务”宫格同样显示图标和名称。
 */
public class MyMobileMoreAdapter extends MyMobileGridAdapter {

    public MyMobileMoreAdapter(Context context) {
        super(context);
    }
}
