/*
 * Describes one floor of the discovery page: type id, image, login and show flags, jump URL, name,
 * style level, and two int-keyed SparseArray collections of child tabs and floors. SparseArray is
 * not Serializable, so writeObject writes the plain fields with nulls in those two slots and then
 * appends each array by hand through writeSparse. readObject reads the plain fields back and then
 * rebuilds the arrays through readSparse in the same order. The two methods must change together:
 * any change to what is written, or in what order, needs the matching change on the read side.
 */
package com.valvalio.ech.woxin.model.find;

import android.util.SparseArray;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 发现页int接口返回的实体类
 * Package: com.valvalio.ech.woxin.model.find
 * ClassName: FindFloorBean
 */
public class FindFloorBean implements Serializable {

	
	/**
	 * An int, unlike the other flag-like fields, which are strings; the value codes are listed in
	 * the block comment below.
	 */
	private int homeTypeId;// 首页的类型：
	/*
    0:开机图标		4:幻灯片
    1:热点图标		5:热点搜索
    2:流量特权图标	6:三格广告
    3:tab栏图标		7:二列一行广告
    11:广告栏		12:六格广告
    13:三列两行广告	
	*/
	
	
	private String image;// 该范围内的image

	private boolean isParentGOAL;// 是否是朋友圈特权入口图标，true就是，false不是

	private String login;// 该入口是否需要登录，true为需要，false为不需要

	private String moreUrl;// 跳转的页面，加载一个webview

	private String name;// 名称

	private String show;// 该区域是否显示，true为显示，false为不显示

	private String styleId;// 层级，由1...n依次上升

	private SparseArray<HomeTabFloors> homeTabs;// tab数组
	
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

	public SparseArray<HomeTabFloors> getHomeTabs() {
		return homeTabs;
	}

	public void setHomeTabs(SparseArray<HomeTabFloors> homeTabs) {
		this.homeTabs = homeTabs;
	}

	public SparseArray<HomeFloorsBean> getHomeFloors() {
		return homeFloors;
	}

	public void setHomeFloors(SparseArray<HomeFloorsBean> homeFloors) {
		this.homeFloors = homeFloors;
	}

	/**
	 * putFields keeps the live arrays away from default serialization. Any serializable field not
	 * put here is written with its default value (0, false or null).
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		ObjectOutputStream.PutField fields = out.putFields();
		fields.put("homeTypeId", homeTypeId);
		fields.put("image", image);
		fields.put("isParentGOAL", isParentGOAL);
		fields.put("login", login);
		fields.put("moreUrl", moreUrl);
		fields.put("name", name);
		fields.put("show", show);
		fields.put("styleId", styleId);
		// The null placeholders keep the standard field layout, so defaultReadObject can read it
		// back; the real content follows after writeFields.
		fields.put("homeTabs", null);
		fields.put("homeFloors", null);
		out.writeFields();
		// Tabs are written before floors, and readObject reads them back in that same order.
		writeSparse(out, homeTabs);
		writeSparse(out, homeFloors);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// The two array fields come back null here and are filled by the next two reads.
		in.defaultReadObject();
		homeTabs = readSparse(in, HomeTabFloors.class);
		homeFloors = readSparse(in, HomeFloorsBean.class);
	}

	/**
	 * Writes the size and then each key/value pair in index order; a null array is written as size
	 * -1 so it reads back as null rather than as an empty array. Example: keys 3 and 7 are written
	 * as 2, 3, value, 7, value.
	 */
	private static void writeSparse(ObjectOutputStream out, SparseArray<?> array) throws IOException {
		int size = array == null ? -1 : array.size();
		out.writeInt(size);
		for (int i = 0; i < size; i++) {
			out.writeInt(array.keyAt(i));
			out.writeObject(array.valueAt(i));
		}
	}

	/**
	 * Mirrors writeSparse: -1 gives null, otherwise size pairs are read. type.cast throws
	 * ClassCastException if a stored value has another type, and a null value passes through
	 * unchanged.
	 */
	private static <T> SparseArray<T> readSparse(ObjectInputStream in, Class<T> type)
			throws IOException, ClassNotFoundException {
		int size = in.readInt();
		if (size < 0) {
			return null;
		}
		// The initial capacity equals size, so the array does not grow while it is filled.
		SparseArray<T> array = new SparseArray<T>(size);
		for (int i = 0; i < size; i++) {
			int key = in.readInt();
			array.put(key, type.cast(in.readObject()));
		}
		return array;
	}

}
