/*
 * Groups two lists for one screen, GprsGroup items and HomeIconBean icons; both are kept by
 * reference and start null.
 */
package com.valvalio.ech.woxin.model;

import java.util.List;

public class GprsHome {

	private List<GprsGroup> itemList;
	private List<HomeIconBean> likeIcons;
	
	public List<GprsGroup> getItemList() {
		return itemList;
	}

	public void setItemList(List<GprsGroup> itemList) {
		this.itemList = itemList;
	}

	public List<HomeIconBean> getLikeIcons() {
		return likeIcons;
	}

	public void setLikeIcons(List<HomeIconBean> likeIcons) {
		this.likeIcons = likeIcons;
	}

}
