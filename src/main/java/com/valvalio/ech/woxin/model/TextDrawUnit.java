/*
 * Rectangle drawing unit that also carries a text string. It inherits the rectangle value, the
 * Paint-backed colour and the fill settings from RectDrawUnit.
 */
package com.valvalio.ech.woxin.model;

import android.graphics.Paint;

public class TextDrawUnit extends RectDrawUnit{
	/**
	 * Public, so code can change it without the setter. Both paths write the same field.
	 */
	public String content;
	public TextDrawUnit(Paint paint) {
		super(paint);
	}
	/**
	 * 设置绘制文字内容
	 * @param content 绘制文字内容
	 */
	public void setDrawTxtContent(String content){
		this.content = content;
	}
	
	/**
	 * 获取绘制文字内容
	 */
	public String getDrawTxtContent(){
		return content;
	}
}
