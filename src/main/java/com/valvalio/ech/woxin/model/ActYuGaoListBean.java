/*
 * Serializable holder for one item of an activity preview list: a title and a date, both stored as
 * strings, plus one boolean flag.
 */
package com.valvalio.ech.woxin.model;

import java.io.Serializable;

/**
 * 活动预告列表
 * 
 * 
 */
public class ActYuGaoListBean implements Serializable {

	private String ActTitle;
	private String ActDate;
	private boolean isToday;

	public String getActTitle() {
		return ActTitle;
	}

	public void setActTitle(String actTitle) {
		ActTitle = actTitle;
	}

	public String getActDate() {
		return ActDate;
	}

	public void setActDate(String actDate) {
		ActDate = actDate;
	}

	public boolean isToday() {
		return isToday;
	}

	/**
	 * JavaBeans tools pair this with isToday as a property named today.
	 */
	public void setToday(boolean isToday) {
		this.isToday = isToday;
	}

}
