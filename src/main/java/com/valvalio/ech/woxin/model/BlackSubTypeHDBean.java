/*
 * Serializable bean holding a description string and a list of BlackSubChildTypeHDBean entries;
 * the list is kept by reference and is null until set.
 */
package com.valvalio.ech.woxin.model;

import java.io.Serializable;
import java.util.List;

public class BlackSubTypeHDBean implements Serializable{

	
	private static final long serialVersionUID = 7270467805157204089L;

	private String desc;

	private List<BlackSubChildTypeHDBean> listType;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public List<BlackSubChildTypeHDBean> getListType() {
		return listType;
	}

	public void setListType(List<BlackSubChildTypeHDBean> listType) {
		this.listType = listType;
	}

}
