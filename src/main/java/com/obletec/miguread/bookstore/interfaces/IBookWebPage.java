/*
 * Extends IHomeWebPage with book-store page actions: showing the classification layer and operate
 * dialog, switching channel by id, and replacing the channel nodes.
 */
package com.obletec.miguread.bookstore.interfaces;

import com.obletec.mgprotocol.model.NodeInfo;

import java.util.List;

/**
 * Description 书城主页面
 */
public interface IBookWebPage extends IHomeWebPage {
    /**
     * 显示选择分类浮层
     */
    void showClassificationScrawl();
    void showOperateDialog(boolean fromStar);
    void changeChannel(String channelId);

    void updateChannels(List<NodeInfo> nodes, String bottomTag);
}
