/*
 * Describes one entry of the response's userBehaviorList. It holds eight optional strings, each
 * filled by Simple XML from an element named like its field, and an absent element leaves its
 * field null.
 */
package com.obletec.miguread.mine.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "UserBahavior", strict = false)
public class UserBahavior {
    @Element(required = false)
    private String icon;
    /**
     * The element read here is spelled behavorId, exactly like the field; renaming the field would
     * make it read a different element.
     */
    @Element(required = false)
    private String behavorId;
    @Element(required = false)
    private String title;
    /**
     * Type string stored next to behaviorUrl; nothing here checks that the two agree.
     */
    @Element(required = false)
    private String behaviorUrlType;
    @Element(required = false)
    private String behaviorUrl;
    /**
     * Kept as raw text and not mapped to any enum here.
     */
    @Element(required = false)
    private String actionType;
    @Element(required = false)
    private String description;
    /**
     * Held as text, so a marker test has to compare strings rather than read a boolean.
     */
    @Element(required = false)
    private String redMark;

    public String getRedMark() {
        return redMark;
    }

    public void setRedMark(String redMark) {
        this.redMark = redMark;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getBehavorId() {
        return behavorId;
    }

    public void setBehavorId(String behavorId) {
        this.behavorId = behavorId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBehaviorUrlType() {
        return behaviorUrlType;
    }

    public void setBehaviorUrlType(String behaviorUrlType) {
        this.behaviorUrlType = behaviorUrlType;
    }

    public String getBehaviorUrl() {
        return behaviorUrl;
    }

    public void setBehaviorUrl(String behaviorUrl) {
        this.behaviorUrl = behaviorUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
