/*
 * Callbacks for user actions on chat items: collecting or rating a URL, searching a key, acting on
 * a GuideDataItem or ChatBottomTipItem, and opening a URL with a title.
 */
package com.valvalio.ech.woxin.kedaxunfei.listener;

import com.valvalio.ech.woxin.kedaxunfei.bean.ChatBottomTipItem;
import com.valvalio.ech.woxin.kedaxunfei.bean.GuideDataItem;

public interface HolderOptionsListener {
    void doCollection(String url);
    void doComment(boolean isZan, String url, GuideDataItem item);
    void onItemClickForSearch(String key);  // 查询科大讯飞接口
    //立即办理的
    public  void onClickSearchItem(GuideDataItem item);

    //点亮
    void  onClickHighlight(ChatBottomTipItem chatBottomTipItem);

    public void onItemClickForStartActivity(String url, String title);
}
