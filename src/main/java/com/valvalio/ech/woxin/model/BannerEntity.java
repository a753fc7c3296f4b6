/*
 * Data for one banner item: image and sub-image URLs, an int id, a target URL, a sharing link,
 * title and description, and several flags and string settings. Most fields have getters and
 * setters, but the head-view flag can only be set when the object is built.
 */
package com.valvalio.ech.woxin.model;

public class BannerEntity {

	/**
	 * 图片
	 */
	private String img;

	private int id;

	private String sharingLink;// 分享链接
	
	private String desc;
	
	private String sharingContent;
	
	private String url;// 跳转的url链接
	
	/**
	 * Kept as a String rather than a boolean; this class does not interpret it.
	 */
	private String login; // 是否登录
	
	/**
	 * There is no setter, so the value is fixed at construction: BannerEntity(true) makes a
	 * head-view item, and the no-argument constructor leaves it false.
	 */
	private boolean isHeadView;//是否为头部viewpager的视图，true:是 false:不是
	
	private boolean isIOP;
	
	private String subImg;//名人堂里面，人的头像
	
	private String wsClick;
	
	private String waitTime;

	public String getWaitTime() {
		return waitTime;
	}

	public void setWaitTime(String waitTime) {
		this.waitTime = waitTime;
	}

	public String getWsClick() {
		return wsClick;
	}

	public void setWsClick(String wsClick) {
		this.wsClick = wsClick;
	}

	public String getSubImg() {
		return subImg;
	}

	public void setSubImg(String subImg) {
		this.subImg = subImg;
	}

	public boolean isIOP() {
		return isIOP;
	}

	public void setIOP(boolean isIOP) {
		this.isIOP = isIOP;
	}

	public boolean isHeadView() {
		return isHeadView;
	}
	
	public BannerEntity(){
		super();
	}
	
	public BannerEntity(boolean isHeadView){
		super();
		this.isHeadView = isHeadView;
	}

	
	
	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSharingLink() {
		return sharingLink;
	}

	public void setSharingLink(String sharingLink) {
		this.sharingLink = sharingLink;
	}
	
	

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getSharingContent() {
		return sharingContent;
	}

	public void setSharingContent(String sharingContent) {
		this.sharingContent = sharingContent;
	}
	

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		// Covers img, id, sharingLink, desc, sharingContent and url only; the flags, login,
		// subImg, wsClick and waitTime are left out.
		return "BannerEntity [img=" + img + ", id=" + id + ", sharingLink="
				+ sharingLink + ", desc=" + desc + ", sharingContent="
				+ sharingContent + ", url=" + url + "]";
	}


}
