package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class GiftInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String winTitle;
    private String winTopimg;
    private String giftName;
    private String url;
    private String winImg;
    private String congratuloation;
    private String winShare;
    private String winButton;

    public String getWinTitle() {
        return winTitle;
    }

    public void setWinTitle(String winTitle) {
        this.winTitle = winTitle;
    }

    public String getWinTopimg() {
        return winTopimg;
    }

    public void setWinTopimg(String winTopimg) {
        this.winTopimg = winTopimg;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWinImg() {
        return winImg;
    }

    public void setWinImg(String winImg) {
        this.winImg = winImg;
    }

    public String getCongratuloation() {
        return congratuloation;
    }

    public void setCongratuloation(String congratuloation) {
        this.congratuloation = congratuloation;
    }

    public String getWinShare() {
        return winShare;
    }

    public void setWinShare(String winShare) {
        this.winShare = winShare;
    }

    public String getWinButton() {
        return winButton;
    }

    public void setWinButton(String winButton) {
        this.winButton = winButton;
    }

    private String giftId;

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    private String probability;

    public String getProbability() {
        return probability;
    }

    public void setProbability(String probability) {
        this.probability = probability;
    }

    private String state;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    private String totalNum;

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private String usedNum;

    public String getUsedNum() {
        return usedNum;
    }

    public void setUsedNum(String usedNum) {
        this.usedNum = usedNum;
    }
}
