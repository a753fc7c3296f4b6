/*
 * Describes one home-screen floor: display settings held as Strings and booleans plus a list of
 * FloorEntity items. By implementing the com.chad.library MultiItemEntity interface it lets a
 * multi-type list adapter pick a layout from homeTypeId, which getItemType returns. Everything
 * else is plain storage with no validation.
 */
package com.valvalio.ech.woxin.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class HomeFloor implements MultiItemEntity,Serializable{
	private static final long serialVersionUID = -295999820755307202L;
	private String styleId;
	private String show;
	private List<FloorEntity> homeFloors;
	/**
	 * An int, so it reads 0 until set; that 0 is also what getItemType reports, so an unset floor
	 * maps to the adapter's view type 0.
	 */
	private int homeTypeId;
	private String moreUrl;
	private String name;
	private String image;
    private String login;
	private boolean isParentGOAL;
	private boolean moreUrlisLogin;
	private String navImg;
	private String title;
	private String idenType;//客户标识

	public String getIdenType() {
		return idenType;
	}

	public void setIdenType(String idenType) {
		this.idenType = idenType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNavImg() {
		return navImg;
	}
	public void setNavImg(String navImg) {
		this.navImg = navImg;
	}
	public boolean isMoreUrlisLogin() {
		return moreUrlisLogin;
	}
	public void setMoreUrlisLogin(boolean moreUrlisLogin) {
		this.moreUrlisLogin = moreUrlisLogin;
	}
	public String getLogin() {
		return login;
	}
	public void setLogin(String login) {
		this.login = login;
	}
//-----区分服务分层特殊的头部图标
	public boolean getIsParentGOAL() {
		return isParentGOAL;
	}
	public void setIsParentGOAL(boolean isParentGOAL) {
		this.isParentGOAL = isParentGOAL;
	}
	public String getStyleId() {
		return styleId;
	}
	public void setStyleId(String styleId) {
		this.styleId = styleId;
	}
	public String getShow() {
		return show;
	}
	public void setShow(String show) {
		this.show = show;
	}
	public List<FloorEntity> getHomeFloors() {
		return homeFloors;
	}
	public void setHomeFloors(List<FloorEntity> homeFloors) {
		this.homeFloors = homeFloors;
	}
	public int getHomeTypeId() {
		return homeTypeId;
	}
	public void setHomeTypeId(int homeTypeId) {
		this.homeTypeId = homeTypeId;
	}
	public String getMoreUrl() {
		return moreUrl;
	}
	public void setMoreUrl(String moreUrl) {
		this.moreUrl = moreUrl;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	/**
	 * Prints only styleId, show, homeFloors, homeTypeId, moreUrl and name, under the label
	 * FloorEntity; homeFloors is rendered through the list's own toString, which calls toString on
	 * each element.
	 */
	@Override
	public String toString() {
		return "FloorEntity [styleId=" + styleId + ", show=" + show
				+ ", homeFloors=" + homeFloors + ", homeTypeId=" + homeTypeId
				+ ", moreUrl=" + moreUrl + ", name=" + name + "]";
	}
	
	/**
	 * Changing homeTypeId after the floor has been handed to an adapter changes the view type
	 * reported on the next lookup.
	 */
	@Override
	public int getItemType() {
		return homeTypeId;
	}

	
}
