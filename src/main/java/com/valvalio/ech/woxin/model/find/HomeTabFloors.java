/*
 * Describes one home-page tab: type id, selected and unselected images, text content, login and
 * show flags, jump URL, name, style level and an int-keyed SparseArray of floors. SparseArray is
 * not Serializable, so writeObject nulls that field only while defaultWriteObject runs and then
 * appends the floors by hand; readObject reads them back in the same layout. FindFloorBean
 * serializes its tabs through this class, so this layout is also part of that bean's stream.
 */
package com.valvalio.ech.woxin.model.find;

import android.util.SparseArray;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 首页tap的带三个的图片的model
 * Package: com.valvalio.ech.woxin.model.find
 * ClassName: HomeTabFloors
 */
public class HomeTabFloors implements Serializable {

	private int homeTypeId;// 首页的类型：
	
	private String image;// 该范围内的image
	
	private String imageUnSelect;
	
	private String content;

	private boolean isParentGOAL;// 是否是朋友圈特权入口图标，true就是，false不是

	public String getImageUnSelect() {
		return imageUnSelect;
	}

	public void setImageUnSelect(String imageUnSelect) {
		this.imageUnSelect = imageUnSelect;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	private String login;// 该入口是否需要登录，true为需要，false为不需要

	private String moreUrl;// 跳转的页面，加载一个webview

	private String name;// 名称

	private String show;// 该区域是否显示，true为显示，false为不显示

	private String styleId;// 层级，由1...n依次上升

	private SparseArray<HomeFloorsBean> homeFloors;// 楼层数组


	public int getHomeTypeId() {
		return homeTypeId;
	}

	public void setHomeTypeId(int homeTypeId) {
		this.homeTypeId = homeTypeId;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public boolean isParentGOAL() {
		return isParentGOAL;
	}

	public void setParentGOAL(boolean isParentGOAL) {
		this.isParentGOAL = isParentGOAL;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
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

	public String getShow() {
		return show;
	}

	public void setShow(String show) {
		this.show = show;
	}

	public String getStyleId() {
		return styleId;
	}

	public void setStyleId(String styleId) {
		this.styleId = styleId;
	}

	public SparseArray<HomeFloorsBean> getHomeFloors() {
		return homeFloors;
	}

	public void setHomeFloors(SparseArray<HomeFloorsBean> homeFloors) {
		this.homeFloors = homeFloors;
	}

	/**
	 * Saves the floors in a local variable before clearing the field, so the default write sees
	 * null for them.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		SparseArray<HomeFloorsBean> floors = homeFloors;
		homeFloors = null;
		try {
			out.defaultWriteObject();
		} finally {
			// Runs even if the default write throws, so serializing never leaves this tab without
			// its floors.
			homeFloors = floors;
		}
		// -1 marks a null array and 0 an empty one; the two read back differently.
		out.writeInt(floors == null ? -1 : floors.size());
		// The null check in the loop condition ends the loop at once for a null array; keys and
		// values alternate, for example key 2 and then its floor.
		for (int i = 0; floors != null && i < floors.size(); i++) {
			out.writeInt(floors.keyAt(i));
			out.writeObject(floors.valueAt(i));
		}
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// Reads the plain fields; homeFloors comes back null because it was written as null.
		in.defaultReadObject();
		int size = in.readInt();
		// A negative size leaves homeFloors null. The cast throws ClassCastException if a stored
		// value has another type.
		if (size >= 0) {
			homeFloors = new SparseArray<HomeFloorsBean>(size);
			for (int i = 0; i < size; i++) {
				int key = in.readInt();
				homeFloors.put(key, (HomeFloorsBean) in.readObject());
			}
		}
	}


}
