/*
 * Carries one user's level and experience figures as a Serializable bean, with unchecked getter
 * and setter pairs over private fields. PersonalInfo holds one instance, and its saveAll places
 * that instance in the stored JSON under userLevelInfo, so the getter names here decide the nested
 * keys.
 */
package com.evrerel.universalapp.login.model;

import java.io.Serializable;

public class UserLevelInfo implements Serializable {

    //用户阶段
    private int userLevel;
    //级别描述
    private String userLevelDesc;
    //累计经验
    private int userSumExperience;
    //用户当前阶段经验
    private int userExperience;
    //当前阶段累计经验
    private int levelExperience;
    //重定向地址
    private String redirectUrl;
    //用户阶段图标 url
    private String userLevelIcon;

    public int getUserLevel() {
        return userLevel;
    }

    /**
     * No range check is made; any int field that is never set reads as 0.
     */
    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public String getUserLevelDesc() {
        return userLevelDesc;
    }

    public void setUserLevelDesc(String userLevelDesc) {
        this.userLevelDesc = userLevelDesc;
    }

    public int getUserSumExperience() {
        return userSumExperience;
    }

    public void setUserSumExperience(int userSumExperience) {
        this.userSumExperience = userSumExperience;
    }

    public int getUserExperience() {
        return userExperience;
    }

    public void setUserExperience(int userExperience) {
        this.userExperience = userExperience;
    }

    public int getLevelExperience() {
        return levelExperience;
    }

    /**
     * Stored as given. Nothing in this class checks it against userExperience or
     * userSumExperience.
     */
    public void setLevelExperience(int levelExperience) {
        this.levelExperience = levelExperience;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getUserLevelIcon() {
        return userLevelIcon;
    }

    public void setUserLevelIcon(String userLevelIcon) {
        this.userLevelIcon = userLevelIcon;
    }
}
