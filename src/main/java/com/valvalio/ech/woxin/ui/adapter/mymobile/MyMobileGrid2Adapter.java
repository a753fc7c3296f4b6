package com.valvalio.ech.woxin.ui.adapter.mymobile;

import android.content.Context;

/**
 * 我的移动“我的工具”宫格的条目。
 */
public class MyMobileGrid2Adapter extends MyMobileCommonServiceAdapter {

    public MyMobileGrid2Adapter(Context context) {
        super(context, null);
    }
}
