package com.valvalio.ech.woxin.ui.adapter.mymobile;

import android.content.Context;

import com.valvalio.ech.woxin.model.MyMobileMore;

import java.util.List;

/**
 * 我的移动“为你推荐”楼层的条目。
 */
public class MineRecommendAdapter extends MyMobileCommonServiceAdapter {

    public MineRecommendAdapter(Context context, List<MyMobileMore.MyHomeFloorsBean.HomeFloorsBean> data) {
        super(context, data);
    }
}
