/*
 * Lists the native page names that script on a web page can pass to the client to ask it to open a
 * page; this file holds only the enum, with no code that opens pages.
 */
package com.obletec.sdk.web.hybride;

public class JumpClientPageConstans {

    /**
     * 通过js传递给客户端跳转的页面名称.
     * 
     */
    public enum ActivityName {
        // 会员页
        showMiguPointPage,
        // 听书
        showAudioDetailPage,
        // 阅读卡
        showYuedukaVideoPage,
        // 音频卡
        showYuedukaListenPage,
        // 话题页
        showTopicHomePage,
        // 主题分类
        pushClassifyViewController,
        // 主题筛选结果
        pushFilterResultsViewController,
        // 改编详情
        showDetailsPage,
        // 第三方分享页
        thirdPageShare,
        // 分享唤起微信或者微信后进行处理
        wakeUpWechat,
    }

}
