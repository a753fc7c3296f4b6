/*
 * Plain data holder for one app entry: name, rating, version, size, package, links and sort
 * position.
 */
package com.melteza.account.modle;

public class AppBean {
	public String appName;
	
	public int starNum;
	
	public String context;
	
	public String version;
	
	public String appSize;
	
	public String packageName;

	public String infoUrl;
	
	public String iconUrl;
	
	public String downLoadUrl;
	
	public int sortOrder;
}
