/*
 * Holds the memberCard element of the personal page response as optional strings plus one string
 * list, filled by Simple XML. The annotations give no names, so each XML element name comes from
 * the Java field name. Renaming a field changes which element it reads, and the old element is
 * then silently ignored because strict = false.
 */
package com.obletec.miguread.mine.response;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "memberCard", strict = false)
public class MemberCard {
    /**
     * Type kept as raw text; this class does not check it against any set of values.
     */
    @Element(required = false)
    private String memberCardType;
    @Element(required = false)
    private String memberLabel;
    @Element(required = false)
    private String mainTitle;
    @Element(required = false)
    private String subtitle;
    @Element(required = false)
    private String cardUrl;
    @Element(required = false)
    private String buttonUrl;
    @Element(required = false)
    private String atomsId;
    /**
     * Stored as text and not converted to a boolean, so callers compare the string.
     */
    @Element(required = false)
    private String couponButtonFlag;
    @Element(required = false)
    private String couponButtonImgUrl;
    /**
     * inline is not set, so the strings are read from child elements of a subtitleList wrapper.
     * The list is independent of subtitle, and neither value is derived from the other.
     */
    @ElementList(required = false)
    private List<String> subtitleList;

    public String getMemberCardType() {
        return memberCardType;
    }

    public void setMemberCardType(String memberCardType) {
        this.memberCardType = memberCardType;
    }

    public String getMemberLabel() {
        return memberLabel;
    }

    public void setMemberLabel(String memberLabel) {
        this.memberLabel = memberLabel;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getCardUrl() {
        return cardUrl;
    }

    public void setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }

    public void setButtonUrl(String buttonUrl) {
        this.buttonUrl = buttonUrl;
    }

    public String getAtomsId() {
        return atomsId;
    }

    public void setAtomsId(String atomsId) {
        this.atomsId = atomsId;
    }


    public String getCouponButtonFlag() {
        return couponButtonFlag;
    }

    public void setCouponButtonFlag(String couponButtonFlag) {
        this.couponButtonFlag = couponButtonFlag;
    }

    public String getCouponButtonImgUrl() {
        return couponButtonImgUrl;
    }

    public void setCouponButtonImgUrl(String couponButtonImgUrl) {
        this.couponButtonImgUrl = couponButtonImgUrl;
    }

    /**
     * Returns the parsed list itself, not a copy, or null when no subtitleList element was
     * present.
     */
    public List<String> getSubtitleList() {
        return subtitleList;
    }

    public void setSubtitleList(List<String> subtitleList) {
        this.subtitleList = subtitleList;
    }
}
