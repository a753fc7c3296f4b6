/*
 * Image contract with a URL, width and height attributes held as strings, and a settable local
 * path.
 */
package com.neusoft.reader.page;

public interface Image {
	public String getUrl();
	
	public void setHeightAttr(String height);
	
	public void setWidthAttr(String width);
	
	public String getHeightAttr();
	
	public String getWidthAttr();
	
	public void setLocalPath(String localPath);
	
}
