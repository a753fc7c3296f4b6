/*
 * Serializable holder for one short message: its content, the recipient and a time. Each is a
 * String, stored and returned unchanged.
 */
package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class ShortMessageBean implements Serializable{
	//短信内容
	private String content;
	//发送对象
	private String sendOjbect;
	//时间
	private String time;
	
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getSendOjbect() {
		return sendOjbect;
	}
	/**
	 * The accessors keep the field's spelling sendOjbect, so anything that maps by property name
	 * has to use that spelling.
	 */
	public void setSendOjbect(String sendOjbect) {
		this.sendOjbect = sendOjbect;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
