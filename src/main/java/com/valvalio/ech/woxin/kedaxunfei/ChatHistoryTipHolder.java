package com.valvalio.ech.woxin.kedaxunfei;

import android.view.View;

import com.valvalio.ech.woxin.kedaxunfei.bean.GuideDataItem;

/**
 * "下拉查看更多历史记录" 的提示行, 内容固定在布局里, 绑定时不变.
 */
public class ChatHistoryTipHolder extends BaseHolder {

    public ChatHistoryTipHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void boundData(GuideDataItem dataItem, boolean isFromHistory) {

    }
}
