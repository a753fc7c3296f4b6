/*
 * Extends the prize list entry with detail data: a description, lists of description and extra
 * pictures, and the remaining count. No parser is defined here, so these fields are filled only
 * through the setters. The inherited ScoreAwardBean.fromJsonObject returns a plain ScoreAwardBean,
 * not this subtype.
 */
package com.lorbemex.huilife.bean;

import java.util.List;

public class ScoreAwardDetailBean extends ScoreAwardBean{
	
	private String awardDesc;			//奖品描述
	private List<String> awardDescPics;	//奖品描述中的所有图片
	private List<String> awardOtherPics;//奖品其他图片
	private int awardNum;				//剩余的奖品数量
	public String getAwardDesc() {
		return awardDesc;
	}
	public void setAwardDesc(String awardDesc) {
		this.awardDesc = awardDesc;
	}
	public List<String> getAwardDescPics() {
		return awardDescPics;
	}
	public void setAwardDescPics(List<String> awardDescPics) {
		this.awardDescPics = awardDescPics;
	}
	public List<String> getAwardOtherPics() {
		return awardOtherPics;
	}
	public void setAwardOtherPics(List<String> awardOtherPics) {
		this.awardOtherPics = awardOtherPics;
	}
	public int getAwardNum() {
		return awardNum;
	}
	public void setAwardNum(int awardNum) {
		this.awardNum = awardNum;
	}

}
