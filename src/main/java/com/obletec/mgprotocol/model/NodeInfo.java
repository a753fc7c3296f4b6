/*
 * Holds one book-store channel entry that Simple XML fills from a nodeInfo element; every element
 * is optional, so absent ones leave order at 0 and the strings at null. Flags such as isDefault
 * and isHot stay raw strings with no parsing or checking, and Serializable lets whole entries pass
 * through Java serialization.
 */
package com.obletec.mgprotocol.model;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * With strict set to false, elements in the XML that have no matching field are skipped rather
 * than failing the read.
 */
@Root(name = "nodeInfo", strict = false)
public class NodeInfo implements Serializable {

    /**
     * Typed as a string to match the string flag fields, which keep whatever text the XML carries.
     */
    public static final String YES = "1";

    /**
     * 书城频道顺序
     */
    @Element(name = "order", required = false)
    private int order;

    /**
     * 书城频道名称
     */
    @Element(name = "name", required = false)
    private String name;

    /**
     * 书城频道链接
     */
    @Element(name = "url", required = false)
    private String url;

    /**
     * 书城频道ID
     */
    @Element(name = "tabId", required = false)
    private String tabId;

    /**
     * 是否是默认需要展示的频道
     */
    @Element(name = "isDefault", required = false)
    private String isDefault;

    /**
     * 1、未登录时是否显示，2、未订购是否显示
     */
    @Element(name = "isNeed", required = false)
    private String isNeed;

    //是否热门
    @Element(name = "isHot", required = false)
    private String isHot;

    //是否是新用户
    @Element(name = "isNewUser", required = false)
    private String isNewUser;

    //首次进入
    @Element(name = "isFirst", required = false)
    private String isFirst;

    /**
     * An entry without an order element reads back 0, the same as an explicit 0.
     */
    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * Returns one raw string even though the field note names two display conditions.
     */
    public String getIsNeed() {
        return isNeed;
    }

    public void setIsNeed(String isNeed) {
        this.isNeed = isNeed;
    }

    public String getIsHot() {
        return isHot;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    public String getIsNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(String isNewUser) {
        this.isNewUser = isNewUser;
    }

    public String getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(String isFirst) {
        this.isFirst = isFirst;
    }
}
