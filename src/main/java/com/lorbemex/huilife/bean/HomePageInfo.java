/*
 * Models one home-page item: an activity image with its name, order, link, forward settings, store
 * and product ids, design height, and the stores listed under it. The xUtils annotations store it
 * in the "pageinfo" table, and it can travel as Serializable or Parcelable. fromJsonObject builds
 * one item together with its StoreItem list, and parseFromJsonArray builds a list of items. The
 * static initializer calls initCreator so that CREATOR is set once the class loads. The
 * special-offer fields picture, crossPrice, originalPrice and refGotoId are filled only through
 * their setters.
 */
package com.lorbemex.huilife.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ali.fixHelper;
import com.lorbemex.huilife.util.Utils;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "pageinfo")
public class HomePageInfo implements Serializable, Parcelable {
	private static final long serialVersionUID = 1L;
	/**
	 * id
	 */
	@Id
	private int _id;

	/** 活动图片 */
	private String image;
	/** 活动伴随名称 */
	private String name;
	/** 排序 */
	private int orderId;
	/** 跳转链接 */
	private String link;
	/** 跳转描述 */
	private String description;

	/** 门店品牌id,当点击首页图片，直接显示该id对应的门店列表项 */
	private String storeBrand;

	/** 活动伴随id */
	private String flagId;
	
	/** 转换展示需要的内容 */
	private int forwardType;
	
	/** 转换后页面需要展示的名称 */
	private String forwardName;

	/** 积分商城产品id          小的好生活 */
	/** 门店编号id       智慧能源 */
	/** 卡券中心id  */
	private String productId;
	
	/** 销售品ID     慧分享  */
	private String storeType;

	/** 所在块的序号 */
	private int idx;

	/** 图片的设计高度 (按 720 像素宽) */
	private int height;
	/** 这一类下的店铺 (店铺列表的应答) */
	private transient List<StoreItem> storeList;

	static {
		// Besides the fixfunc call, this block calls initCreator, so CREATOR is non-null as soon
		// as the class has loaded.
		fixHelper.fixfunc(new int[]{10264, 10265, 10266, 10267, 10268, 10269, 10270, 10271, 10272, 10273, 10274, 10275,
				10276, 10277, 10278, 10279, 10280, 10281, 10282, 10283, 10284, 10285, 10286, 10287, 10288, 10289, 10290});
		initCreator();
	}

	/** 字段设置入口，由 Parcel 构造类按名称调用 */
	static void access$0(HomePageInfo info, String name) {
		// Numbered static setters, each writing one private field of the given instance directly.
		// height, idx, storeList and the special-offer fields have no such setter.
		info.name = name;
	}

	static void access$1(HomePageInfo info, String image) {
		info.image = image;
	}

	static void access$5(HomePageInfo info, String description) {
		info.description = description;
	}

	static void access$4(HomePageInfo info, String link) {
		info.link = link;
	}

	static void access$2(HomePageInfo info, String flagId) {
		info.flagId = flagId;
	}

	static void access$3(HomePageInfo info, int orderId) {
		info.orderId = orderId;
	}

	static void access$6(HomePageInfo info, String storeBrand) {
		info.storeBrand = storeBrand;
	}

	static void access$7(HomePageInfo info, int forwardType) {
		info.forwardType = forwardType;
	}

	static void access$8(HomePageInfo info, String forwardName) {
		info.forwardName = forwardName;
	}

	static void access$9(HomePageInfo info, String storeType) {
		info.storeType = storeType;
	}

	static void access$10(HomePageInfo info, String productId) {
		info.productId = productId;
	}
	
	public static HomePageInfo fromJsonObject(JSONObject jsonObj) throws JSONException {

		HomePageInfo userInfo = new HomePageInfo();
		
		userInfo.name = jsonObj.optString("name");
		userInfo.image = jsonObj.optString("image");
		// flagId is read from the JSON key "id", not from "flagId".
		userInfo.flagId = jsonObj.optString("id");

		// The order is read as a string before conversion, so a JSON 3 and a JSON "3" both reach
		// Utils.convertToInt as the string "3".
		userInfo.orderId = Utils.convertToInt(jsonObj.optString("order"));

		userInfo.link = jsonObj.optString("link");
		userInfo.description = jsonObj.optString("description");

		userInfo.storeBrand = jsonObj.optString("storeBrand");
		
		// optInt gives 0 for a missing or non-numeric forwardType, and accepts a numeric string
		// such as "2" as 2.
		userInfo.forwardType =  jsonObj.optInt("forwardType");
		userInfo.forwardName = jsonObj.optString("forwardName");
		
		userInfo.storeType = jsonObj.optString("storeType");
		userInfo.productId = jsonObj.optString("productId");
		// A missing height gives 0.
		userInfo.height = jsonObj.optInt("height");
		JSONArray stores = jsonObj.optJSONArray("storeList");
		// After parsing, storeList is never null, because a missing array gives an empty list. The
		// field is transient, so Java serialization drops it and a deserialized copy has storeList
		// null.
		userInfo.storeList = stores != null ? StoreItem.parseFromJsonArray(stores) : new ArrayList<StoreItem>();
		
		return userInfo;
	}

	/**
	 * A null array gives null. Each element must be a JSON object, or fromJsonObject throws
	 * NullPointerException on the null from optJSONObject.
	 */
	public static List<HomePageInfo> parseFromJsonArray(JSONArray jsonArray) throws JSONException {
		List<HomePageInfo> homePageInfos;

		if (jsonArray == null) {
			homePageInfos = null;
		} else {
			homePageInfos = new ArrayList<HomePageInfo>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.optJSONObject(i);
				homePageInfos.add(fromJsonObject(jsonObj));
			}
		}

		return homePageInfos;
	}

	public native String getFlagId();

	public native void setFlagId(String flagId);
	
	/**
	 * @return the id
	 */
	public native String getId();

	public native String getForwardName();
	public native void setForwardName(String forwardName);
	
	public native int getForwardType();
	public native void setForwardType(int forwardType);

	/**
	 * @param id
	 *            the id to set
	 */
	public native void setId(String id);

	/**
	 * @return the image
	 */
	public native String getImage();

	/**
	 * @param image
	 *            the image to set
	 */
	public native void setImage(String image);

	/**
	 * @return the name
	 */
	public native String getName();

	/**
	 * @param name
	 *            the name to set
	 */
	public native void setName(String name);

	/**
	 * @return the order
	 */
	public native int getOrder();

	/**
	 * @param order
	 *            the order to set
	 */
	public native void setOrder(int order);

	public native String getLink();

	public native String getDescription();

	public native String getStoreBrand();

	public native void setLink(String link);
	
	public native void setDescription(String description);
	
	public native void setStoreBrand(String brand);

	/**
	 * Null on instances not built by fromJsonObject, including copies restored through Java
	 * serialization.
	 */
	public List<StoreItem> getStoreList() {
		return storeList;
	}

	public HomePageInfo() {
	}

	/**
	 * idx is set only here; fromJsonObject never reads it from the JSON.
	 */
	public void setIdx(int idx) {
		this.idx = idx;
	}

	/** 图片地址 (只有一种尺寸) */
	public String getPic(PicSizeType type) {
		// The type argument is not used, so every size, null included, returns the same image.
		return image;
	}

	public int getHeight() {
		return height;
	}

	/** 特价商品: 图片路径, 特价, 原价, 购买跳转的链接 */
	private String picture;
	private double crossPrice;
	private double originalPrice;
	private String refGotoId;

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public double getCrossPrice() {
		return crossPrice;
	}

	public void setCrossPrice(double crossPrice) {
		this.crossPrice = crossPrice;
	}

	public double getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(double originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getRefGotoId() {
		return refGotoId;
	}

	public void setRefGotoId(String refGotoId) {
		this.refGotoId = refGotoId;
	}
	
	public native String getProductId();
	public native String getStoreType();
	
	public native void setProductId(String productId);
	public native void setStoreType(String storeType);
	
	@Override
	public native int describeContents();

	/**
	 * 当将 Parcelable 实例作为 IPC 例程来编组时，框架会调用此方法。
	 */
	@Override
	public native void writeToParcel(Parcel dest, int flags);

	/**
	 * Android finds this public static field by name when unparcelling. initCreator assigns it
	 * from the static initializer.
	 */
	public static Creator<HomePageInfo> CREATOR;

	static void initCreator() {
		CREATOR = new HomePageInfo$1();
	}

}
