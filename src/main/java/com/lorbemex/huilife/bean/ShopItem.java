/*
 * Represents one mall product for purchase, parsed from JSON with its price, stock, merchant and
 * image fields. fromJsonObject copies the plain fields first, then turns the raw image names into
 * paths with PathUtil.getImagePath. That call takes the product id parsed just before, so
 * productId must be set before the image steps. parseFromJsonArray applies fromJsonObject to each
 * array element. The five-argument constructor fills only name, brand, both prices and the
 * merchant name.
 */
package com.lorbemex.huilife.bean;

import com.lorbemex.huilife.util.PathUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//商城商品的购物对象
public class ShopItem implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private String productId; 
	private String  merchId;
	private String createTime;
	private String popularity;			//人气指数
	private String pclass;
	private String brand;
	private String name;				//商品名
	private String currentPrice;		//商品当前售价
	private int stock;					//商品库存数量
	private String origPrice;			//商品原价（售价中显示）
	private String imagePrimary;		//商品主图（推荐位）显示图片
	/**
	 * Starts as an empty list so fromJsonObject can append to it directly. setOtherImages can
	 * replace it, including with null.
	 */
	private List<String> otherImages = new ArrayList<String>();	//商品其他图片
	private String merchName;
	private String tel;

	public ShopItem() {
		super();
	}

	/**
	 * Fills only these five fields. Ids, stock, images and tel stay at their defaults, and
	 * otherImages is still an empty list.
	 */
	public ShopItem(String name, String brand, String currentPrice,
			String origPrice, String merchName) {
		super();
		this.name = name;
		this.brand = brand;
		this.currentPrice = currentPrice;
		this.origPrice = origPrice;
		this.merchName = merchName;
	}


	public String getProductId() {
		return productId;
	}


	public void setProductId(String productId) {
		this.productId = productId;
	}


	public String getMerchId() {
		return merchId;
	}


	public void setMerchId(String merchId) {
		this.merchId = merchId;
	}


	public String getCreateTime() {
		return createTime;
	}


	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}


	public String getPopularity() {
		return popularity;
	}


	public void setPopularity(String popularity) {
		this.popularity = popularity;
	}


	public String getPclass() {
		return pclass;
	}


	public void setPclass(String pclass) {
		this.pclass = pclass;
	}


	public String getBrand() {
		return brand;
	}


	public void setBrand(String brand) {
		this.brand = brand;
	}


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public String getCurrentPrice() {
		return currentPrice;
	}


	public void setCurrentPrice(String currentPrice) {
		this.currentPrice = currentPrice;
	}


	public int getStock() {
		return stock;
	}


	public void setStock(int stock) {
		this.stock = stock;
	}


	public String getOrigPrice() {
		return origPrice;
	}


	public void setOrigPrice(String origPrice) {
		this.origPrice = origPrice;
	}


	public String getImagePrimary() {
		return imagePrimary;
	}


	public void setImagePrimary(String imagePrimary) {
		this.imagePrimary = imagePrimary;
	}

	public List<String> getOtherImages() {
		return otherImages;
	}


	public void setOtherImages(List<String> otherImages) {
		this.otherImages = otherImages;
	}


	public String getMerchName() {
		return merchName;
	}

	public void setMerchName(String merchName) {
		this.merchName = merchName;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
	
	public static ShopItem fromJsonObject(JSONObject jsonObj)
			throws JSONException {
		ShopItem shopItem = new ShopItem();
		shopItem.setProductId(jsonObj.optString("productId"));
		shopItem.setMerchId(jsonObj.optString("merchId"));
		shopItem.setCreateTime(jsonObj.optString("createTime"));
		shopItem.setPopularity(jsonObj.optString("popularity"));
		shopItem.setPclass(jsonObj.optString("pclass"));
		shopItem.setBrand(jsonObj.optString("brand"));
		shopItem.setName(jsonObj.optString("name"));
		shopItem.setCurrentPrice(jsonObj.optString("currentPrice"));
		// A missing or non-numeric stock becomes 0, and a fractional one is truncated.
		shopItem.setStock(jsonObj.optInt("stock"));
		shopItem.setOrigPrice(jsonObj.optString("origPrice"));
		
		// The primary image goes through getImagePath with tag "N2", while the other images use
		// "N1". Both calls use the product id set above, which is empty text when the key is
		// missing.
		String imagePrimary = PathUtil.getImagePath(shopItem.getProductId(), jsonObj.optString("imagePrimary"), "N2");
		shopItem.setImagePrimary(imagePrimary);
		
		JSONArray otherImages = jsonObj.optJSONArray("otherImages"); 
		// The null check sits in the loop condition, so a missing otherImages array adds nothing
		// and leaves the list empty. Each path is appended in array order.
		for(int i=0;otherImages != null && i<otherImages.length();i++){
			String otherImage = PathUtil.getImagePath(shopItem.getProductId(), otherImages.getString(i), "N1");
			shopItem.getOtherImages().add(otherImage);
		}

		shopItem.setMerchName(jsonObj.optString("merchName"));
		shopItem.setTel(jsonObj.optString("tel"));
		return shopItem;
	}

	public static List<ShopItem> parseFromJsonArray(JSONArray jsonArray)
			throws JSONException {
		// A null array yields null rather than an empty list. An empty array yields an empty list.
		List<ShopItem> returnValues = null;
		if (jsonArray == null) {
			returnValues = null;
		} else {
			returnValues = new ArrayList<ShopItem>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.optJSONObject(i);
				returnValues.add(fromJsonObject(jsonObj));
			}
		}
		return returnValues;		
	}
	
}
