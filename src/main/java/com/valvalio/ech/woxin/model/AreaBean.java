/*
 * Pairs a province name with an int image resource id; the no-argument constructor leaves the name
 * null and the id 0.
 */
package com.valvalio.ech.woxin.model;

public class AreaBean {

	private String areaName;// 省份名称
	private int areaPicResource;// 该省资源图片

	public AreaBean() {
		super();

	}

	public AreaBean(String areaName, int areaPicResource) {
		super();
		this.areaName = areaName;
		this.areaPicResource = areaPicResource;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public int getAreaPicResource() {
		return areaPicResource;
	}

	public void setAreaPicResource(int areaPicResource) {
		this.areaPicResource = areaPicResource;
	}

	@Override
	public String toString() {
		// Prints both fields; the resource id shows as its plain integer value.
		return "AreaBean [areaName=" + areaName + ", areaPicResource="
				+ areaPicResource + "]";
	}

}
