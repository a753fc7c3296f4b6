/*
 * Holds one themed background image record as seven strings: id, name, type, image, state, and
 * start and end times. Times and state are kept as raw text and are never parsed or compared here,
 * so any check of whether a record is active has to happen in callers.
 */
package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class HomeBackImage implements Serializable {
	
	/**
	 * Keep this value unchanged so previously serialized records still deserialize.
	 */
	private static final long serialVersionUID = 1205296380733266096L;
	private String F_ID; //ID
	private String F_NAME;//名称
	private String F_TYPE;//类型
	private String F_IMAGE;//图片
	private String F_STATE;//状态
	private String F_START_TIME;//开始时间
	private String F_END_TIME;//结束时间
	
	public String getF_ID() {
		return F_ID;
	}
	public void setF_ID(String fId) {
		F_ID = fId;
	}
	public String getF_NAME() {
		return F_NAME;
	}
	public void setF_NAME(String fName) {
		F_NAME = fName;
	}
	public String getF_TYPE() {
		return F_TYPE;
	}
	public void setF_TYPE(String fType) {
		F_TYPE = fType;
	}
	public String getF_IMAGE() {
		return F_IMAGE;
	}
	public void setF_IMAGE(String fImage) {
		F_IMAGE = fImage;
	}
	public String getF_STATE() {
		return F_STATE;
	}
	public void setF_STATE(String fState) {
		F_STATE = fState;
	}
	public String getF_START_TIME() {
		return F_START_TIME;
	}
	public void setF_START_TIME(String fStartTime) {
		F_START_TIME = fStartTime;
	}
	public String getF_END_TIME() {
		return F_END_TIME;
	}
	public void setF_END_TIME(String fEndTime) {
		F_END_TIME = fEndTime;
	}
	

}
