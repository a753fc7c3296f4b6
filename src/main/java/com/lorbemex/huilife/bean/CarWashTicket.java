/*
 * Holds a car wash ticket, built by one of two factories that fill separate sets of fields.
 * fromJsonObject fills the car and ticket fields and decodes the ticket number. fromVoucherJson
 * fills only the voucher campaign fields shown in a shop's details. Fields the chosen factory does
 * not touch keep their Java defaults: null for strings and 0 for type.
 */
package com.lorbemex.huilife.bean;

import com.ali.fixHelper;
import com.lorbemex.huilife.util.DESUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 洗车券信息
 */
public class CarWashTicket implements Serializable {
	static {
		fixHelper.fixfunc(new int[]{7161, 7162, 7163, 7164, 7165, 7166, 7167, 7168, 7169, 7170, 7171, 7172, 7173});
	}

	/**
	 * The carDescription value is read from the "carModelDescription" key, not from a key of its
	 * own name.
	 */
	public static CarWashTicket fromJsonObject(JSONObject json) throws Exception {
		CarWashTicket carWashTicket = new CarWashTicket();
		carWashTicket.setCarModel(json.optString("carModel"));
		carWashTicket.setCarDescription(json.optString("carModelDescription"));
		carWashTicket.setCarNo(json.optString("carNo"));
		carWashTicket.setType(json.optInt("type"));
		String ticketNo = json.optString("ticketNo");	//解密
		// The ticketNo text goes through DESUtil.base64AndDesDecode with the "utf-8" charset name
		// and the fixed key string before it is stored; any exception from that call ends the
		// whole parse.
		ticketNo = DESUtil.base64AndDesDecode(ticketNo, "utf-8", "YOUR_KEY");
		carWashTicket.setTicketNo(ticketNo);
		carWashTicket.setLastDate(json.optString("lastDate"));
		return carWashTicket;
	}

	public CarWashTicket() {
	}
	private static final long serialVersionUID = 8963719041553370082L;
	private String carModel;	//汽车型号
	private String carDescription;	//车型描述
	private String carNo;	//汽车编号
	private int type;	//洗车类型（0：单次、1：包月）
	private String ticketNo;	//洗车卷编码
	private String lastDate;	//洗车卷有效期（yyyy-MM-dd HH:mm:ss）

	public native String getCarModel();

	public native void setCarModel(String carModel);

	public native String getCarDescription();

	public native void setCarDescription(String carDescription);

	public native String getCarNo();

	public native void setCarNo(String carNo);

	public native int getType();

	public native void setType(int type);

	public native String getTicketNo();

	public native void setTicketNo(String ticketNo);

	public native String getLastDate();

	public native void setLastDate(String lastDate);

	/**
	 * These six fields are filled only by fromVoucherJson and stay null on tickets built by
	 * fromJsonObject.
	 */
	private String carWashVoucherType;	//票券的状态 0:未活动 1:免费活动 2:领取优惠活动 3:办理优惠活动
	private String carModelLimit;	//汽车车型限制
	private String integral;	//单次续费积分
	private String subscribeCount;	//续费次数
	private String vouchersDateEnd;	//优惠券截止日期
	private String goods;	//服务项目, 以 ~ 分隔

	/** 店铺详情中的洗车券活动 */
	public static CarWashTicket fromVoucherJson(JSONObject json) {
		// All six values stay as strings, including numeric ones such as integral and
		// subscribeCount, and missing keys become empty strings.
		CarWashTicket ticket = new CarWashTicket();
		ticket.carWashVoucherType = json.optString("carWashVoucherType");
		ticket.carModelLimit = json.optString("carModelLimit");
		ticket.integral = json.optString("integral");
		ticket.subscribeCount = json.optString("subscribeCount");
		ticket.vouchersDateEnd = json.optString("vouchersDateEnd");
		ticket.goods = json.optString("goods");
		return ticket;
	}

	public String getCarWashVoucherType() {
		return carWashVoucherType;
	}

	public String getCarModelLimit() {
		return carModelLimit;
	}

	public String getIntegral() {
		return integral;
	}

	public String getSubscribeCount() {
		return subscribeCount;
	}

	public String getVouchersDateEnd() {
		return vouchersDateEnd;
	}

	public String getGoods() {
		return goods;
	}
}
