/*
 * Result of a car wash booking, parsed by fromJsonObject from a JSON object that may carry a
 * notices list and a nested ticket. Notices go through MsgAndUrl.parseFromJsonArray and the ticket
 * through CarWashTicket.fromJsonObject, so a failure in either aborts the whole result. The two
 * booleans, the car number and the voucher strings are assigned directly to fields and have only
 * getters.
 */
package com.lorbemex.huilife.bean;

import com.ali.fixHelper;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 预约洗车：返回实体类
     *
     */
    public class CreateTicketRes implements Serializable {
    	static {
    		fixHelper.fixfunc(new int[]{15561, 15562, 15563, 15564, 15565, 15566, 15567, 15568});
    	}

    	public static CreateTicketRes fromJsonObject(JSONObject json) throws Exception {
    		CreateTicketRes subscribeWashCarBusRes = new CreateTicketRes();
    		subscribeWashCarBusRes.setRemark(json.optString("remark"));
    		// A missing chooseCarBrand or checkXC key defaults to false.
    		subscribeWashCarBusRes.chooseCarBrand = json.optBoolean("chooseCarBrand");
    		subscribeWashCarBusRes.checkXC = json.optBoolean("checkXC");
    		subscribeWashCarBusRes.carNo = json.optString("carNo");
    		// With null as the fallback, a missing carWashVouchers or newCarWashVouchers comes
    		// back as null rather than an empty string, unlike the other string fields here.
    		subscribeWashCarBusRes.carWashVouchers = json.optString("carWashVouchers", null);
    		subscribeWashCarBusRes.newCarWashVouchers = json.optString("newCarWashVouchers", null);
    		// notices is read as text and parsed again, which accepts both a real JSON array and a
    		// string holding array text; text that is not an array, such as "abc", makes new
    		// JSONArray throw JSONException.
    		String noticesObj = json.optString("notices");
    		if (noticesObj != null && noticesObj.length() > 0) {
    			subscribeWashCarBusRes.setWashCarNotices(MsgAndUrl.parseFromJsonArray(new JSONArray(noticesObj)));
    		}

    		JSONObject ticketJson = json.optJSONObject("ticket");
    		// A nested ticket is parsed only when present; its ticket number is decoded by
    		// CarWashTicket.fromJsonObject, whose exceptions pass straight out of this method.
    		if (ticketJson != null) {
    			subscribeWashCarBusRes.setTicket(CarWashTicket.fromJsonObject(ticketJson));
    		}
    		return subscribeWashCarBusRes;
    	}

    	public CreateTicketRes() {
    	}
		private static final long serialVersionUID = 8963719041553370082L;
    	private String remark;	//支付提示信息
    	private List<MsgAndUrl> washCarNotices;	//预约洗车注意事项
    	private CarWashTicket ticket;	//洗车券信息
    	private boolean chooseCarBrand;	//已选择车型
    	private boolean checkXC;	//已核验洗车服务
		
		public native String getRemark();
		public native void setRemark(String remark);
		public native List<MsgAndUrl> getWashCarNotices();
		public native void setWashCarNotices(List<MsgAndUrl> washCarNotices);
		public native CarWashTicket getTicket();
		public native void setTicket(CarWashTicket ticket);

		public boolean isChooseCarBrand() {
			return chooseCarBrand;
		}

		public boolean isCheckXC() {
			return checkXC;
		}

		private String carNo;	//车牌号
		private String carWashVouchers;	//洗车券
		private String newCarWashVouchers;	//新领取的洗车券

		public String getCarNo() {
			return carNo;
		}

		public String getCarWashVouchers() {
			return carWashVouchers;
		}

		public String getNewCarWashVouchers() {
			return newCarWashVouchers;
		}
		@Override
		public native String toString();
		
		
		
    }
