/*
 * Serializable item pairing an image reference and a title with a Jump2ActivityBean; both
 * constructors do nothing but assign fields.
 */
package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class MyServiceGVItemBean implements Serializable{
	private static final long serialVersionUID = 3398287763619835119L;
	/**
	 * Boxed Integer, so it is null after the no-argument constructor and must be checked before it
	 * is unboxed into an int.
	 */
	private Integer imgSrc;
    private String itemTitle;
    private Jump2ActivityBean jump2ActivityBean;
    
    public MyServiceGVItemBean(){
    }
    
    /**
     * Stores the three arguments as given, with no null checks.
     */
    public MyServiceGVItemBean(Integer imgSrc, String itemTitle, Jump2ActivityBean jump2ActivityBean){
        this.imgSrc = imgSrc;
        this.itemTitle = itemTitle;
        this.jump2ActivityBean = jump2ActivityBean;
    }
    
    public Integer getImgSrc() {
        return imgSrc;
    }
    
    public void setImgSrc(Integer imgSrc) {
        this.imgSrc = imgSrc;
    }
    
    public String getItemTitle() {
        return itemTitle;
    }
    
    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public Jump2ActivityBean getJump2ActivityBean() {
        return jump2ActivityBean;
    }

    public void setJump2ActivityBean(Jump2ActivityBean jump2ActivityBean) {
        this.jump2ActivityBean = jump2ActivityBean;
    }
}
