package com.valvalio.ech.woxin.kedaxunfei.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable pair of a name and a list of RowItem entries; the setter keeps the given list
 * reference, so later changes to that list show through getSearchlist.
 */
public class BusinessSearchItem implements Serializable{
	private static final long serialVersionUID = -1240965718624609536L;
	private String name;
	private List<RowItem> searchlist;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<RowItem> getSearchlist() {
		return searchlist;
	}
	public void setSearchlist(List<RowItem> searchlist) {
		this.searchlist = searchlist;
	}


}
