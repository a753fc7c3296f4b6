/*
 * Contract for a page footer that is sized by setLayoutScale, fed percentage, battery level, time
 * and share text, painted onto a page canvas and released with clear.
 */
package com.obletec.sdk.migureader.page;

import android.graphics.Canvas;

public interface FooterArea {

	public int getWidth();

	public int getHeight();

	public void setLayoutScale(int globalWidth, int globalHeight,
			float marginLeft, float marginRight);

	public void paint(Canvas canvas, boolean shadow);

	public void setTheme(int bgColor, int fontColor);

	public void setPercent(String str);
	
	/**
	 * 设置电池电量
	 */
	public void setBatteryLevel(int value);
	
	public void setTime(String time);

	public void setShare(String share);

	public void setEnable(boolean enable);

	public boolean isEnable();

	public void clear();

}
