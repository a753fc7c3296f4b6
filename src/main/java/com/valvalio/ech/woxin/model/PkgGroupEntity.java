/*
 * Combines a PkgBaseAheadEntity named ahead, a list of PkgGroupBaseEntity items and an outuse
 * string; each stays null until its setter runs, and the list is stored without copying.
 */
package com.valvalio.ech.woxin.model;

import java.util.List;

public class PkgGroupEntity {

	private PkgBaseAheadEntity ahead;

	private List<PkgGroupBaseEntity> itemList;

	private String outuse;

	public String getOutuse() {
		return outuse;
	}

	public void setOutuse(String outuse) {
		this.outuse = outuse;
	}

	public List<PkgGroupBaseEntity> getItemList() {
		return itemList;
	}

	public void setItemList(List<PkgGroupBaseEntity> itemList) {
		this.itemList = itemList;
	}

	public PkgBaseAheadEntity getAhead() {
		return ahead;
	}

	public void setAhead(PkgBaseAheadEntity ahead) {
		this.ahead = ahead;
	}
}
