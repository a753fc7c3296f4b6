/*
 * Holds nineteen menu-entry values as plain fields with a getter and setter each and no other
 * logic. It follows the same shape as the entity classes beside it: a primitive id plus boxed or
 * String fields where null stands for an absent value. Objects are built empty, with just an id,
 * or with every field at once.
 */
package com.valvalio.ech.woxin.db.dao;

public class ChildrenMenu {

    /**
     * Primitive long, so it is 0 when built by the no-argument constructor and can never be null.
     */
    private long id;
    private String name;
    private String menuTitle;
    private Integer menuType;
    private String menuAction;
    private String menuIcon;
    private Integer menuSort;
    private Integer menuVersion;
    private Integer sysCfg;
    private Integer userCfg;
    private String apkDownUrl;
    private String apkPackage;
    private String apkStartactivity;
    private Integer apkVersion;
    /**
     * Boxed int, so the largest storable size is 2,147,483,647; null means no size was given.
     */
    private Integer apkSize;
    private String apkUpdateinfo;
    private Integer version;
    private Integer a_usable;
    /**
     * Kept as a String rather than a boolean, so callers compare text values, and null is distinct
     * from any flag value.
     */
    private String needLogin;

    public ChildrenMenu() {
    }

    /**
     * Sets only id; every other field stays null.
     */
    public ChildrenMenu(long id) {
        this.id = id;
    }

    /**
     * Parameters are positional and many share a type; for example menuSort, menuVersion, sysCfg
     * and userCfg are four Integers in a row, so swapped arguments compile without error, and call
     * sites must keep this order.
     */
    public ChildrenMenu(long id, String name, String menuTitle, Integer menuType, String menuAction, String menuIcon, Integer menuSort, Integer menuVersion, Integer sysCfg, Integer userCfg, String apkDownUrl, String apkPackage, String apkStartactivity, Integer apkVersion, Integer apkSize, String apkUpdateinfo, Integer version, Integer a_usable, String needLogin) {
        this.id = id;
        this.name = name;
        this.menuTitle = menuTitle;
        this.menuType = menuType;
        this.menuAction = menuAction;
        this.menuIcon = menuIcon;
        this.menuSort = menuSort;
        this.menuVersion = menuVersion;
        this.sysCfg = sysCfg;
        this.userCfg = userCfg;
        this.apkDownUrl = apkDownUrl;
        this.apkPackage = apkPackage;
        this.apkStartactivity = apkStartactivity;
        this.apkVersion = apkVersion;
        this.apkSize = apkSize;
        this.apkUpdateinfo = apkUpdateinfo;
        this.version = version;
        this.a_usable = a_usable;
        this.needLogin = needLogin;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMenuTitle() {
        return menuTitle;
    }

    public void setMenuTitle(String menuTitle) {
        this.menuTitle = menuTitle;
    }

    public Integer getMenuType() {
        return menuType;
    }

    public void setMenuType(Integer menuType) {
        this.menuType = menuType;
    }

    public String getMenuAction() {
        return menuAction;
    }

    public void setMenuAction(String menuAction) {
        this.menuAction = menuAction;
    }

    public String getMenuIcon() {
        return menuIcon;
    }

    public void setMenuIcon(String menuIcon) {
        this.menuIcon = menuIcon;
    }

    public Integer getMenuSort() {
        return menuSort;
    }

    public void setMenuSort(Integer menuSort) {
        this.menuSort = menuSort;
    }

    public Integer getMenuVersion() {
        return menuVersion;
    }

    public void setMenuVersion(Integer menuVersion) {
        this.menuVersion = menuVersion;
    }

    public Integer getSysCfg() {
        return sysCfg;
    }

    public void setSysCfg(Integer sysCfg) {
        this.sysCfg = sysCfg;
    }

    public Integer getUserCfg() {
        return userCfg;
    }

    public void setUserCfg(Integer userCfg) {
        this.userCfg = userCfg;
    }

    /**
     * Returned as stored; no format check is made on the value.
     */
    public String getApkDownUrl() {
        return apkDownUrl;
    }

    public void setApkDownUrl(String apkDownUrl) {
        this.apkDownUrl = apkDownUrl;
    }

    public String getApkPackage() {
        return apkPackage;
    }

    public void setApkPackage(String apkPackage) {
        this.apkPackage = apkPackage;
    }

    public String getApkStartactivity() {
        return apkStartactivity;
    }

    public void setApkStartactivity(String apkStartactivity) {
        this.apkStartactivity = apkStartactivity;
    }

    public Integer getApkVersion() {
        return apkVersion;
    }

    public void setApkVersion(Integer apkVersion) {
        this.apkVersion = apkVersion;
    }

    public Integer getApkSize() {
        return apkSize;
    }

    public void setApkSize(Integer apkSize) {
        this.apkSize = apkSize;
    }

    public String getApkUpdateinfo() {
        return apkUpdateinfo;
    }

    public void setApkUpdateinfo(String apkUpdateinfo) {
        this.apkUpdateinfo = apkUpdateinfo;
    }

    /**
     * version and a_usable have the same names and types as in BisType, but nothing in this class
     * ties the two together.
     */
    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public Integer getA_usable() {
        return a_usable;
    }

    public void setA_usable(Integer a_usable) {
        this.a_usable = a_usable;
    }

    public String getNeedLogin() {
        return needLogin;
    }

    /**
     * Stores the value as given without normalising, so "1" and "true" stay different strings.
     */
    public void setNeedLogin(String needLogin) {
        this.needLogin = needLogin;
    }

}
