/*
 * Maps the GetMyselfPageResponse XML element onto a plain object using Simple XML annotations.
 * strict = false lets unlisted elements be skipped, and every field is marked required = false, so
 * an absent element leaves its field or list null. Nested elements become MemberCard and
 * MedalNotify objects and lists of UserAsset, UserBahavior and MessagesNum. The accessors only
 * read and write fields, with no checks or conversion.
 */
package com.obletec.miguread.mine.response;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 *
 * Description: 获取个人信息Response
 */
@Root(name = "GetMyselfPageResponse", strict = false)
public class GetMyselfPageResponse {
    @Element(name = "nickNameForOther", required = false)
    private String nickNameForOther;
    @Element(name = "nickName", required = false)
    private String nickName;
    @Element(name = "userHead", required = false)
    private String userHead;
    @Element(name = "userHeadForOther", required = false)
    private String userHeadForOther;
    /**
     * Held as text, not a boolean; any test on it has to compare strings.
     */
    @Element(name = "isAuthor", required = false)
    private String isAuthor;
    /**
     * Stored exactly as received; no date parsing happens here.
     */
    @Element(name = "expirationTime", required = false)
    private String expirationTime;
    @Element(name = "readDuration", required = false)
    private String readDuration;
    @Element(name = "memberCard", required = false)
    private MemberCard memberCard;
    /**
     * inline is not set, so the entries are read from inside a wrapping userAssetList element;
     * each entry becomes a UserAsset.
     */
    @ElementList(name = "userAssetList", required = false)
    private List<UserAsset> userAssetList;
    /**
     * Kept as one raw string; separate unread counts per message type arrive in messageInfoList as
     * ints.
     */
    @Element(name = "unreadMessage", required = false)
    private String unreadMessage;
    /**
     * The XML name comes from the annotation, userBehaviorList, not from the field spelling
     * userBahaviorList.
     */
    @ElementList(name = "userBehaviorList", required = false)
    private List<UserBahavior> userBahaviorList;
    /**
     * Entries inside the messageInfoList wrapper become MessagesNum objects, each carrying its own
     * unread count.
     */
    @ElementList(name = "messageInfoList", required = false)
    private List<MessagesNum> messageInfoList;

    @Element(name = "medalLabel", required = false)
    private String medalLabel;
    @Element(name = "medalHomeUrl", required = false)
    private String medalHomeUrl;
    /**
     * Parsed by MedalNotify, which has its own medalHomeUrl that is separate from this class's
     * top-level one.
     */
    @Element(name = "medalNotify", required = false)
    private MedalNotify medalNotify;

    @Element(name = "carrier", required = false)
    private String carrier;
    @Element(name = "payMsisdn", required = false)
    private String payMsisdn;

    public String getNickNameForOther() {
        return nickNameForOther;
    }

    public void setNickNameForOther(String nickNameForOther) {
        this.nickNameForOther = nickNameForOther;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public String getUserHeadForOther() {
        return userHeadForOther;
    }

    public void setUserHeadForOther(String userHeadForOther) {
        this.userHeadForOther = userHeadForOther;
    }

    public String getIsAuthor() {
        return isAuthor;
    }

    public void setIsAuthor(String isAuthor) {
        this.isAuthor = isAuthor;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }

    public String getReadDuration() {
        return readDuration;
    }

    public void setReadDuration(String readDuration) {
        this.readDuration = readDuration;
    }

    public MemberCard getMemberCard() {
        return memberCard;
    }

    public void setMemberCard(MemberCard memberCard) {
        this.memberCard = memberCard;
    }

    /**
     * Returns the parsed list itself, so changes the caller makes show up in this object; null
     * when the element was absent.
     */
    public List<UserAsset> getUserAssetList() {
        return userAssetList;
    }

    public void setUserAssetList(List<UserAsset> userAssetList) {
        this.userAssetList = userAssetList;
    }

    public String getUnreadMessage() {
        return unreadMessage;
    }

    public void setUnreadMessage(String unreadMessage) {
        this.unreadMessage = unreadMessage;
    }

    /**
     * Returns the list read from userBehaviorList, or null when that wrapper was missing.
     */
    public List<UserBahavior> getUserBahaviorList() {
        return userBahaviorList;
    }

    public void setUserBahaviorList(List<UserBahavior> userBahaviorList) {
        this.userBahaviorList = userBahaviorList;
    }

    /**
     * Null when messageInfoList was absent; callers must check before iterating.
     */
    public List<MessagesNum> getMessageInfoList() {
        return messageInfoList;
    }

    public void setMessageInfoList(List<MessagesNum> messageInfoList) {
        this.messageInfoList = messageInfoList;
    }

    public String getMedalLabel() {
        return medalLabel;
    }

    public void setMedalLabel(String medalLabel) {
        this.medalLabel = medalLabel;
    }

    public String getMedalHomeUrl() {
        return medalHomeUrl;
    }

    public void setMedalHomeUrl(String medalHomeUrl) {
        this.medalHomeUrl = medalHomeUrl;
    }

    public MedalNotify getMedalNotify() {
        return medalNotify;
    }

    public void setMedalNotify(MedalNotify medalNotify) {
        this.medalNotify = medalNotify;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getPayMsisdn() {
        return payMsisdn;
    }

    public void setPayMsisdn(String payMsisdn) {
        this.payMsisdn = payMsisdn;
    }
}
