package com.melteza.menu.mode;

import android.text.TextUtils;

import cn.cj.pe.activity.FoldInfoUtil;

import java.util.Map;

/**
 * 侧边菜单里的一个文件夹项，按帐号存入菜单表
 */
public class MenuSelectMode {
    private String account;
    private String drawableName;
    private boolean exist;
    private boolean show;
    private String name;
    private int orderno;
    private String title;
    private String type;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getDrawableName() {
        return drawableName;
    }

    public void setDrawableName(String drawableName) {
        this.drawableName = drawableName;
    }

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 本地文件夹的真实名称：帐号的文件夹映射里显示名对应的键，没有映射时就是 name
     */
    public String getRealName() {
        if (TextUtils.isEmpty(account) || name == null) {
            return name;
        }
        for (Map.Entry<String, String> entry : FoldInfoUtil.getFolderInfoMap(account).entrySet()) {
            if (name.equalsIgnoreCase(entry.getValue())) {
                return entry.getKey();
            }
        }
        return name;
    }

    public int getOrderno() {
        return orderno;
    }

    public void setOrderno(int orderno) {
        this.orderno = orderno;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
