/*
 * Bundles the data for a newer home page layout into one Serializable object: a welcome bean,
 * banner and float lists, unclassified, flow and broadband floor lists, a partner window list, one
 * classified floor banner, an icon list and drop-down entries. Each member is a plain reference
 * that is null until set and is returned unchanged, so callers must check for missing parts.
 * Serialization works only when every non-null referenced object is Serializable too.
 */
package com.valvalio.ech.woxin.model;

import java.io.Serializable;
import java.util.List;

public class HomeAccurateGroupNew implements Serializable {

	/**
	 * This value must stay the same for stored serialized instances to load; changing it makes
	 * them fail with an InvalidClassException.
	 */
	private static final long serialVersionUID = -4709645624137287382L;
	private WelcomeBean welcomeBean;
	private List<BannerEntity> bannerList;// 发现Banner条
	private List<FloorEntity> floatList;// 飘窗列表
	private List<FloorEntity> allFloorList;// 不分类楼层列表
	/**
	 * allFloorBanner is one FloorEntity, while allFloorList holds many.
	 */
	private FloorEntity allFloorBanner;// 分类楼层
	private List<FloorEntity> flowFloorList;// 流量专区楼层列表
	private List<FloorEntity> windowList;// 合作伙伴列表
	private List<FloorEntity> broadbandFloorList;// 宽带专享列表
	private List<DropDownBean> dropDownList;

	public List<DropDownBean> getDropDownList() {
		return dropDownList;
	}

	public void setDropDownList(List<DropDownBean> dropDownList) {
		this.dropDownList = dropDownList;
	}

	public List<FloorEntity> getAllFloorList() {
		return allFloorList;
	}

	public void setAllFloorList(List<FloorEntity> allFloorList) {
		this.allFloorList = allFloorList;
	}

	public FloorEntity getAllFloorBanner() {
		return allFloorBanner;
	}

	public void setAllFloorBanner(FloorEntity allFloorBanner) {
		this.allFloorBanner = allFloorBanner;
	}

	/**
	 * This field is declared among the accessors; its position in the class has no effect on
	 * behavior in Java.
	 */
	private List<HomeIcon> iconList;// 流量专区按钮合作

	public List<HomeIcon> getIconList() {
		return iconList;
	}

	public void setIconList(List<HomeIcon> iconList) {
		this.iconList = iconList;
	}

	public List<FloorEntity> getFlowFloorList() {
		return flowFloorList;
	}

	public void setFlowFloorList(List<FloorEntity> flowFloorList) {
		this.flowFloorList = flowFloorList;
	}

	public List<FloorEntity> getWindowList() {
		return windowList;
	}

	public void setWindowList(List<FloorEntity> windowList) {
		this.windowList = windowList;
	}

	public List<FloorEntity> getBroadbandFloorList() {
		return broadbandFloorList;
	}

	public void setBroadbandFloorList(List<FloorEntity> broadbandFloorList) {
		this.broadbandFloorList = broadbandFloorList;
	}

	public List<FloorEntity> getFloatList() {
		return floatList;
	}

	public void setFloatList(List<FloorEntity> floatList) {
		this.floatList = floatList;
	}

	public List<BannerEntity> getBannerList() {
		return bannerList;
	}

	public void setBannerList(List<BannerEntity> bannerList) {
		this.bannerList = bannerList;
	}

	public WelcomeBean getWelcomeBean() {
		return welcomeBean;
	}

	public void setWelcomeBean(WelcomeBean welcomeBean) {
		this.welcomeBean = welcomeBean;
	}
}
