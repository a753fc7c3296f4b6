/*
 * Describes one block of a simple query screen: a title, a jumpClass string and an image resource
 * id. The values are set through the three-argument constructor or the setters.
 */
package com.valvalio.ech.woxin.model;

/**
 * 极简 实体
 */
public class ExtremeQueryEntity {

    /**
     * 每个block名字
     */
    private String title;

    private String jumpClass;

    /**
     * 图片
     */
    private int resId;

    /**
     * The no-argument constructor leaves title and jumpClass null and resId 0.
     */
    public ExtremeQueryEntity(){}

    public ExtremeQueryEntity(String title,String jumpClass,int resId){
        this.title = title;
        this.jumpClass = jumpClass;
        this.resId = resId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJumpClass() {
        return jumpClass;
    }

    public void setJumpClass(String jumpClass) {
        this.jumpClass = jumpClass;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
