/*
 * Serializable, cloneable base giving subclasses two public string fields, speed and contentID,
 * for download data.
 */
package com.obletec.sdk.migureader.productcharge;

import java.io.Serializable;

/**
 * 针对下载的必要的信息
 */
public abstract class AbsDownloadData implements Serializable, Cloneable {

	private static final long serialVersionUID = 5403890084001663249L;

	/**
	 * 网速
	 */
	public String speed;

	/**
	 * 内容ID
	 */
	public String contentID;
	
}
