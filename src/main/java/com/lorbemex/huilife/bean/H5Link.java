package com.lorbemex.huilife.bean;

import java.io.Serializable;

/**
 * 一个要打开的网页链接: 链接种类、地址和随链接带上的参数 (LinkUtils.startUri 打开).
 */
public class H5Link implements Serializable {
	private static final long serialVersionUID = 1L;

	private String linkType;
	private String link;
	private String params;

	public String getLinkType() {
		return linkType;
	}

	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}
}
