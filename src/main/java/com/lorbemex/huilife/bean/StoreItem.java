/*
 * Represents a merchant built from JSON by fromJsonObject, which copies each scalar field straight
 * into the object and, when a nested "productinfo" object is present, maps it to a ProductDetail
 * through fastjson. parseFromJsonArray applies that parser to each array element in order. The
 * parsed fields are read back through native accessors, except productinfo, which has only the
 * Java getter getProductinfo.
 */
package com.lorbemex.huilife.bean;

import com.ali.fixHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreItem implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * 商家ID
	 */
	private String id;
	/**
	 * 商家名称
	 */
	private String name;
	/**
	 * 商家LOGO
	 */
	private String logo;
	/**
	 * 商家图片(暂不使用)
	 */
	private String image;
	
	/**
	 * 商家链接地址
	 */
	private String link;
	
	/**
	 * 商家折扣
	 */
	private String discount;
	
	/**
	 * 商家评分
	 */
	private float score;
	
	/**
	 * 是否支持电子票
	 */
	private int ticketSupport;
	
	/**
	 * 服务电话
	 */
	private String servicePhone;
	
	/**
	 * 营业时间
	 */
	private String businessHours;

    /**
     * 商家地址
     */
    private String address;

    /**
     * 商家距离位置距离
     */
    private String distacne;

    private String longitude;

    private String latitude;
    /** 店铺的商品 (店铺详情的应答) */
    private ProductDetail productinfo;

	static {
		fixHelper.fixfunc(new int[]{1162, 1163, 1164, 1165, 1166, 1167, 1168, 1169, 1170, 1171, 1172, 1173, 1174, 1175,
				1176, 1177, 1178, 1179, 1180, 1181, 1182, 1183, 1184, 1185, 1186, 1187, 1188, 1189, 1190, 1191});
	}
	
	public static StoreItem fromJsonObject(JSONObject jsonObject) throws JSONException {
		StoreItem item = new StoreItem();
		item.id = jsonObject.optString("id");
        item.name = jsonObject.optString("name");
        item.logo = jsonObject.optString("logo");
        item.image = jsonObject.optString("image");
        item.link = jsonObject.optString("link");
        item.discount = jsonObject.optString("discount");
        // Score must arrive as numeric text such as "4.5", giving 4.5f; a missing key gives "" and
        // Float.valueOf throws NumberFormatException, which escapes both this method and
        // parseFromJsonArray.
        item.score = Float.valueOf(jsonObject.optString("score"));
        // optInt yields 0 when "ticketSupport" is absent.
        item.ticketSupport = jsonObject.optInt("ticketSupport");
        // The service phone is read from the "tel" key, not "servicePhone".
        item.servicePhone = jsonObject.optString("tel");
        item.businessHours = jsonObject.optString("businessHours");
        item.address = jsonObject.optString("address");
        // The JSON key is spelled "distacne", matching the field.
        item.distacne = jsonObject.optString("distacne");
        item.longitude = jsonObject.optString("longitude");
        item.latitude = jsonObject.optString("latitude");
        // optJSONObject returns null both for a missing key and for a non-object value, so
        // productinfo then stays null.
        JSONObject product = jsonObject.optJSONObject("productinfo");
        if (product != null) {
            // The org.json object is turned back into text so fastjson can bind it onto
            // ProductDetail's properties.
            item.productinfo = com.alibaba.fastjson.JSON.parseObject(product.toString(), ProductDetail.class);
        }
		return item;
	}
	
	public static List<StoreItem> parseFromJsonArray(JSONArray jsonArray) throws JSONException {
		// Returns null for a null array and an empty list for an empty one; elements keep their
		// array order.
		List<StoreItem> list = null;
		if (jsonArray != null) {
			list = new ArrayList<StoreItem>();
			for (int i = 0;i < jsonArray.length();i++) {
				JSONObject jsonObj = jsonArray.optJSONObject(i);
				list.add(StoreItem.fromJsonObject(jsonObj));
			}
		}
		return list;
	}
	
	/**
	 * Non-null only when the parsed JSON carried an object under "productinfo".
	 */
	public ProductDetail getProductinfo() {
		return productinfo;
	}

	public StoreItem() {
		
	}
	
	public StoreItem(String id, String name, String logo) {
		
	}

    native public String getId();
    native public void setId(String id);
    native public String getName();
    native public void setName(String name);
    native public String getLogo() ;
    native public void setLogo(String logo);
    native public String getImage();
    native public void setImage(String image);
    native public String getLink();
    native public void setLink(String link);
    native public String getDiscount();
    native public void setDiscount(String discount);
    native public float getScore();
    native public void setScore(float score);
    native public int getTicketSupport();
    native public void setTicketSupport(int ticketSupport);
    native public String getServicePhone();
    native public void setServicePhone(String servicePhone);
    native public String getBusinessHours();
    native public void setBusinessHours(String businessHours);
    native public String getAddress();
    native public void setAddress(String address);
    native public String getDistacne();
    native public void setDistacne(String distacne);
    native public String getLongitude();
    native public void setLongitude(String longitude);
    native public String getLatitude();
    native public void setLatitude(String latitude);
}
