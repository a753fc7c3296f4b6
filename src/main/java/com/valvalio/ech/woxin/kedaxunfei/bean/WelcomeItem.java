/*
 * Serializable holder grouping two tip lists, an icon list, a list of voice guide strings, a
 * HomeBg value, a content string and a display time for the header tips. Each accessor stores and
 * returns its value exactly as given.
 */
package com.valvalio.ech.woxin.kedaxunfei.bean;

import com.valvalio.ech.woxin.model.HomeBg;
import com.valvalio.ech.woxin.model.HomeIconBean;

import java.io.Serializable;
import java.util.List;

public class WelcomeItem implements Serializable {

    private List<ChatBottomTipItem> tipsList;
    private List<HomeIconBean> iconList;
    private List<String> voiceGuideList;
    private HomeBg guideBean;
    private List<ChatBottomTipItem> headerTipsList;
    /**
     * An int, so it reads as 0 when never set. This class applies no unit or range.
     */
    private int headerTipsShowTime;// Header位置显示时间

    private String content;

    public List<String> getVoiceGuideList() {
        return voiceGuideList;
    }

    public void setVoiceGuideList(List<String> voiceGuideList) {
        this.voiceGuideList = voiceGuideList;
    }

    /**
     * Returns the stored list itself, not a copy. It is null until its setter is called.
     */
    public List<ChatBottomTipItem> getHeaderTipsList() {
        return headerTipsList;
    }

    public void setHeaderTipsList(List<ChatBottomTipItem> headerTipsList) {
        this.headerTipsList = headerTipsList;
    }

    public int getHeaderTipsShowTime() {
        return headerTipsShowTime;
    }

    public void setHeaderTipsShowTime(int headerTipsShowTime) {
        this.headerTipsShowTime = headerTipsShowTime;
    }

    public List<ChatBottomTipItem> getTipsList() {
        return tipsList;
    }

    public void setTipsList(List<ChatBottomTipItem> tipsList) {
        this.tipsList = tipsList;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public HomeBg getGuideBean() {
        return guideBean;
    }

    public void setGuideBean(HomeBg guideBean) {
        this.guideBean = guideBean;
    }

    /**
     * Returns the stored list itself, so edits by the caller change this item.
     */
    public List<HomeIconBean> getIconList() {
        return iconList;
    }

    public void setIconList(List<HomeIconBean> iconList) {
        this.iconList = iconList;
    }


}
