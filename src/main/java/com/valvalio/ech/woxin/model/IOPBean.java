/*
 * Collects operation content in one serializable object: a drop-down list, a top banner list, five
 * IOPFloor sections, two DropDownBean pop slots, and window and icon lists. IOPFloor pairs one
 * FloorEntity banner with a FloorEntity list. Every field is a plain nullable reference with a
 * getter and setter, and nothing ties the fields together.
 */
package com.valvalio.ech.woxin.model;

import java.io.Serializable;
import java.util.List;

public class IOPBean implements Serializable{
	private static final long serialVersionUID = -98380114663055893L;
	private List<DropDownBean> dropDownList;// 下拉运营列表
	/**
	 * Despite the List suffix, each of the five section fields holds a single IOPFloor; the actual
	 * list lives inside it.
	 */
	private IOPFloor  networkFloorList;//网络水平
	private IOPFloor  noCarFloorList;//无忧用车
	private IOPFloor  flowFloorList;//好流量
	private IOPFloor  casinoFloorList; //来玩儿钥匙
	private IOPFloor  cloudFloorList;//超级云朵
	private List<BannerEntity> bannerList;// 顶部banner
	
	//====== 个人浮窗======
	private List<FloorEntity> windowList;// 半窗
	/**
	 * feePop and feePopIop share the DropDownBean type but are separate slots; setting one never
	 * fills the other.
	 */
	private DropDownBean   feePop;
	private DropDownBean   feePopIop;

	
	
	public DropDownBean getFeePop() {
		return feePop;
	}

	public void setFeePop(DropDownBean feePop) {
		this.feePop = feePop;
	}

	public DropDownBean getFeePopIop() {
		return feePopIop;
	}

	public void setFeePopIop(DropDownBean feePopIop) {
		this.feePopIop = feePopIop;
	}

	public IOPFloor getCloudFloorList() {
		return cloudFloorList;
	}

	public void setCloudFloorList(IOPFloor cloudFloorList) {
		this.cloudFloorList = cloudFloorList;
	}

	public IOPFloor getCasinoFloorList() {
		return casinoFloorList;
	}

	public void setCasinoFloorList(IOPFloor casinoFloorList) {
		this.casinoFloorList = casinoFloorList;
	}

	public IOPFloor getNoCarFloorList() {
		return noCarFloorList;
	}

	public void setNoCarFloorList(IOPFloor noCarFloorList) {
		this.noCarFloorList = noCarFloorList;
	}

	public IOPFloor getFlowFloorList() {
		return flowFloorList;
	}

	public void setFlowFloorList(IOPFloor flowFloorList) {
		this.flowFloorList = flowFloorList;
	}

	public List<DropDownBean> getDropDownList() {
		return dropDownList;
	}

	public void setDropDownList(List<DropDownBean> dropDownList) {
		this.dropDownList = dropDownList;
	}

	public IOPFloor getNetworkFloorList() {
		return networkFloorList;
	}

	public void setNetworkFloorList(IOPFloor networkFloorList) {
		this.networkFloorList = networkFloorList;
	}

	/**
	 * Its fields start with a capital letter, so the setters assign them without this, since the
	 * lower-case parameters cannot shadow them.
	 */
	public static class   IOPFloor{
		private FloorEntity Banner;
		private List<FloorEntity> FloorList;
		public FloorEntity getBanner() {
			return Banner;
		}
		public void setBanner(FloorEntity banner) {
			Banner = banner;
		}
		public List<FloorEntity> getFloorList() {
			return FloorList;
		}
		public void setFloorList(List<FloorEntity> floorList) {
			FloorList = floorList;
		}
	}
	
	public List<BannerEntity> getBannerList() {
		return bannerList;
	}

	public void setBannerList(List<BannerEntity> bannerList) {
		this.bannerList = bannerList;
	}

//============个人浮窗==========
	
	public List<FloorEntity> getWindowItemList() {
		return windowItemList;
	}

	public void setWindowItemList(List<FloorEntity> windowItemList) {
		this.windowItemList = windowItemList;
	}

	public List<HomeIcon> getIconList() {
		return iconList;
	}

	public void setIconList(List<HomeIcon> iconList) {
		this.iconList = iconList;
	}


	/**
	 * Distinct from windowList although both hold FloorEntity lists; each has its own accessor
	 * pair, declared apart from the field.
	 */
	private List<FloorEntity> windowItemList;

	private List<HomeIcon> iconList;


	public List<FloorEntity> getWindowList() {
		return windowList;
	}

	public void setWindowList(List<FloorEntity> windowList) {
		this.windowList = windowList;
	}
}
