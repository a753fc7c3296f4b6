package com.zendarel.video.mgsv_palyer_sdk.widgets.station.interfaces;

import android.view.View;

/**
 * 列表条目点击
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
