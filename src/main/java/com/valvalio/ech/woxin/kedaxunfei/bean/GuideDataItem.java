/*
 * Serializable record of one entry. It holds public fields for time, flags, user and fee values
 * alongside private response fields, grouped by the existing section comments: spoken answers,
 * number lookup, song search results with pay and row lists, guide link, type and content, tips,
 * business search results, and business handling results. Every private field has a getter and
 * setter that store and return exactly what was given, with no validation or copying.
 */
package com.valvalio.ech.woxin.kedaxunfei.bean;

import com.valvalio.ech.woxin.musicplayer.MusicDataSource;

import java.io.Serializable;
import java.util.List;

public class GuideDataItem implements Serializable {
    /**
     * Fixed serial id. Changing it makes instances serialized under the old id fail to
     * deserialize. Serializing an instance also writes its lists, which works only if the list
     * objects and their elements are serializable.
     */
    private static final long serialVersionUID = 4209318109544350515L;
    public long time;
    public boolean isSend;
    public boolean isHistory;
    public String userId;
    public String feeBill;
    public String flow;
    public String fee;
    /**************************************************************************
     * 科大讯飞返回参数
     **************************************************************************/
    // 普通语音消息回答
    private String ui_type;
    private String text;
    private String url;
    private String answer;
    private String cmd_name;
    /**
     * A primitive, so it reads as 0 when never set and, unlike the reference fields, cannot be
     * null to show absence.
     */
    private int rc;
    // 号码归属地查询
    private String tel;
    // 歌曲搜索
    private List<MusicDataSource> audioList;
    private String pay;
    private List<RowItem> search_list;

    private String guideURL;
    private String guideType;
    private String guideContent;
    // 底部提示
    private List<ChatBottomTipItem> tipsList;
    /**
     * Like the other lists here, this stays null until its setter is called.
     */
    private List<BusinessSearchItem> searchResult;
    /**************************************************************************
     * 卧信返回参数
     **************************************************************************/
    // 业务办理
    private String playFlag;
    private String busLink;
    private String busiSessionId;
    private String applycode;
    private String applyMsg;
    private String applyContent;// 办理提示语
    private String applyContentUrl;// 办理提示语url

    public String getPlayFlag() {
        return playFlag;
    }

    public void setPlayFlag(String playFlag) {
        this.playFlag = playFlag;
    }

    public String getApplyContentUrl() {
        return applyContentUrl;
    }

    public void setApplyContentUrl(String applyContentUrl) {
        this.applyContentUrl = applyContentUrl;
    }

    public String getApplyContent() {
        return applyContent;
    }

    public void setApplyContent(String applyContent) {
        this.applyContent = applyContent;
    }

    public String getBusLink() {
        return busLink;
    }

    public void setBusLink(String busLink) {
        this.busLink = busLink;
    }

    public String getBusiSessionId() {
        return busiSessionId;
    }

    public void setBusiSessionId(String busiSessionId) {
        this.busiSessionId = busiSessionId;
    }

    public String getApplycode() {
        return applycode;
    }

    public void setApplycode(String applycode) {
        this.applycode = applycode;
    }

    public String getApplyMsg() {
        return applyMsg;
    }

    public void setApplyMsg(String applyMsg) {
        this.applyMsg = applyMsg;
    }

    /**
     * Returns the stored list itself, so callers that modify it also modify this item.
     */
    public List<MusicDataSource> getAudioList() {
        return audioList;
    }

    public void setAudioList(List<MusicDataSource> audioList) {
        this.audioList = audioList;
    }

    public String getGuideType() {
        return guideType;
    }

    public void setGuideType(String guideType) {
        this.guideType = guideType;
    }

    public String getGuideURL() {
        return guideURL;
    }

    public void setGuideURL(String guideURL) {
        this.guideURL = guideURL;
    }

    public String getGuideContent() {
        return guideContent;
    }

    public void setGuideContent(String guideContent) {
        this.guideContent = guideContent;
    }

    public List<ChatBottomTipItem> getTipsList() {
        return tipsList;
    }

    public void setTipsList(List<ChatBottomTipItem> tipsList) {
        this.tipsList = tipsList;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getCmd_name() {
        return cmd_name;
    }

    public void setCmd_name(String cmd_name) {
        this.cmd_name = cmd_name;
    }

    /**
     * Returns 0 for an item whose rc was never set.
     */
    public int getRc() {
        return rc;
    }

    public void setRc(int rc) {
        this.rc = rc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUi_type() {
        return ui_type;
    }

    public void setUi_type(String ui_type) {
        this.ui_type = ui_type;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    /**
     * Returns the stored list itself, not a copy, or null if none was set.
     */
    public List<RowItem> getSearch_list() {
        return search_list;
    }

    public void setSearch_list(List<RowItem> search_list) {
        this.search_list = search_list;
    }

    public List<BusinessSearchItem> getSearchResult() {
        return searchResult;
    }

    public void setSearchResult(List<BusinessSearchItem> searchResult) {
        this.searchResult = searchResult;
    }
}
