/*
 * Describes one car-wash shop: id, logo, name, address, distance, coordinates, opening hours,
 * phone, picture and its list of services, all parsed from JSON. fromJsonObject parses a single
 * shop, and parseFromJsonArray calls it once per array element. Plain fields are stored through
 * native setters. The Java helper getters read them back through the native getters, and two of
 * them split the opening-hours string at its first hyphen.
 */
package com.lorbemex.huilife.bean;

import com.ali.fixHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WashCarShop implements Serializable
{
    private static final long serialVersionUID = 8963719041553370082L;
    
    private String shopId;
    
    private String logoUrl;
    
    private String name;

    private String address;
  
    private String distance;
    
    /**
     * Latitude and longitude are kept as the strings received, including "" when the key is
     * missing. Any numeric conversion is left to callers.
     */
    private String latitude;
    
    private String longitude ;
   
    private String businessTime;
    
    private String linkPhone;
    
    private String picUrl;
    
    private List<ServiceInfo> services;

    static
    {
        fixHelper.fixfunc(new int[]{4457, 4458, 4459, 4460, 4461, 4462, 4463, 4464, 4465, 4466, 4467, 4468, 4469, 4470,
                4471, 4472, 4473, 4474, 4475, 4476, 4477, 4478, 4479});
    }

	public native String getShopId() ;

	public native void setShopId(String shopId) ;

	public native String getLogoUrl() ;

	public native void setLogoUrl(String logoUrl) ;

	public native String getName() ;

	public native void setName(String name) ;

	public native String getAddress() ;

	public native void setAddress(String address) ;

	public native String getDistance() ;

	public native void setDistance(String distance) ;

	public native String getBusinessTime() ;

	public native void setBusinessTime(String businessTime) ;

	public native String getLinkPhone() ;

	public native void setLinkPhone(String linkPhone) ;

	public native List<ServiceInfo> getServices() ;

	public native void setServices(List<ServiceInfo> services) ;

	public native String getPicUrl() ;

	public native void setPicUrl(String picUrl) ;
	
    public native String getLatitude() ;
	
	public native void setLatitude(String latitude) ;
	
	public native String getLongitude() ;

	public native void setLongitude(String longitude) ;

	/** 店铺详情里的名称: 店铺id, logo, 地址 */
	public String getId() {
		return getShopId();
	}

	public String getBusinessLogo() {
		return getLogoUrl();
	}

	public String getBusinessAddress() {
		return getAddress();
	}

	/** 营业时间 "08:00-20:00" 的开始与结束 */
	public String getBusinessStartTime() {
		String time = getBusinessTime();
		// Returns the text before the first hyphen, so "08:00-20:00" gives "08:00". Text with no
		// hyphen comes back whole, for example "24h" stays "24h", and null stays null.
		return time == null || time.indexOf('-') < 0 ? time : time.substring(0, time.indexOf('-'));
	}

	public String getBusinessEndTime() {
		String time = getBusinessTime();
		// Returns the text after the first hyphen, so "08:00-20:00" gives "20:00" and
		// "08:00-12:00-20:00" gives "12:00-20:00". With no hyphen, or a null value, the result is
		// "". Unlike the start time, the end time is therefore not null.
		return time == null || time.indexOf('-') < 0 ? "" : time.substring(time.indexOf('-') + 1);
	}
    
    /**
     * Every string field is read with optString, so a missing key leaves "" rather than null.
     */
    public static WashCarShop fromJsonObject(JSONObject json) throws JSONException
    {
    	WashCarShop washCarShop = new WashCarShop();
    	
    	washCarShop.setShopId(json.optString("shopId"));
    	washCarShop.setLogoUrl(json.optString("logoUrl"));
    	washCarShop.setName(json.optString("name"));
    	washCarShop.setAddress(json.optString("address"));
    	washCarShop.setDistance(json.optString("distance"));
    	washCarShop.setLatitude(json.optString("latitude"));
    	washCarShop.setLongitude(json.optString("longitude"));
    	washCarShop.setBusinessTime(json.optString("businessTime"));
    	washCarShop.setLinkPhone(json.optString("linkPhone"));
    	washCarShop.setPicUrl(json.optString("picUrl"));
    	
    	//设置车店服务信息
        String servicesObj  = json.optString("services");
        if(servicesObj != null && servicesObj.length() > 0)
        {
        	washCarShop.setServices(ServiceInfo.parseFromJsonArray(new JSONArray(servicesObj)));
        }
    
        return washCarShop;    	
    }
    
    public static List<WashCarShop> parseFromJsonArray(JSONArray jsonArray)
			throws JSONException
	{
		List<WashCarShop> washCarShops = null;
		// A null array returns null, while an empty array returns an empty list. This differs from
		// the response classes, which skip empty arrays.
		if (jsonArray == null)
		{
			return washCarShops;
		}

		washCarShops = new ArrayList<WashCarShop>();

		for (int i = 0; i < jsonArray.length(); i++)
		{
			// Each element must be a JSON object. For any other element optJSONObject returns
			// null, and fromJsonObject then throws NullPointerException on its first optString
			// call.
			JSONObject jsonObj = jsonArray.optJSONObject(i);
			washCarShops.add(WashCarShop.fromJsonObject(jsonObj));
		}

		return washCarShops;
	}
}
