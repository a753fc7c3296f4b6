/*
 * Plain holder for one points-exchange record: the description of the extra gifted traffic, the
 * exchange time, the points used with their unit, and the channel. All four values are Strings,
 * stored and returned unchanged. Neither the time nor the points amount is parsed.
 */
package com.valvalio.ech.woxin.model;

public class ScoreMBean {
	//额外赠送的流量描述信息说明
	private String gift;
	//兑换时间
	private String exchangeTime;
	//使用的积分单位（分、钻）
	private String usedIntegral;
	//渠道
	private String channel;
	
	public String getGift() {
		return gift;
	}
	public void setGift(String gift) {
		this.gift = gift;
	}
	public String getExchangeTime() {
		return exchangeTime;
	}
	public void setExchangeTime(String exchangeTime) {
		this.exchangeTime = exchangeTime;
	}
	public String getUsedIntegral() {
		return usedIntegral;
	}
	public void setUsedIntegral(String usedIntegral) {
		this.usedIntegral = usedIntegral;
	}
	public String getChannel() {
		return channel;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
}
