/*
 * Describes one entry of the response's userAssetList, mapped by Simple XML from elements named
 * after each field. All nine fields are optional strings, so an element that is absent leaves
 * null. No value is parsed or checked; the accessors return the text as received.
 */
package com.obletec.miguread.mine.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "UserAsset", strict = false)
public class UserAsset {
    /**
     * Kept as text; any arithmetic or comparison needs the caller to parse it first.
     */
    @Element(required = false)
    private String balance;
    @Element(required = false)
    private String assetId;
    @Element(required = false)
    private String icon;
    @Element(required = false)
    private String rechargeText;
    @Element(required = false)
    private String rechargeUrl;
    @Element(required = false)
    private String title;
    /**
     * Each URL field has a type string stored beside it; this class does not interpret or check
     * either value.
     */
    @Element(required = false)
    private String assetUrlType;
    @Element(required = false)
    private String assetUrl;
    /**
     * Read independently of assetUrlType; a recharge URL and an asset URL can each be present
     * without the other.
     */
    @Element(required = false)
    private String rechargeUrlType;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getRechargeText() {
        return rechargeText;
    }

    public void setRechargeText(String rechargeText) {
        this.rechargeText = rechargeText;
    }

    public String getRechargeUrl() {
        return rechargeUrl;
    }

    public void setRechargeUrl(String rechargeUrl) {
        this.rechargeUrl = rechargeUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getAssetUrlType() {
        return assetUrlType;
    }

    public void setAssetUrlType(String assetUrlType) {
        this.assetUrlType = assetUrlType;
    }

    public String getAssetUrl() {
        return assetUrl;
    }

    public void setAssetUrl(String assetUrl) {
        this.assetUrl = assetUrl;
    }

    public String getRechargeUrlType() {
        return rechargeUrlType;
    }

    public void setRechargeUrlType(String rechargeUrlType) {
        this.rechargeUrlType = rechargeUrlType;
    }
}
