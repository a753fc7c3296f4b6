/*
 * Serializable settings for a topic page: font colour, background colour, picture address and
 * description, all reached through native accessors.
 */
package com.lorbemex.huilife.bean;

import com.ali.fixHelper;

import java.io.Serializable;

public class SubjectConfigInfo implements Serializable{

	/**
	 * Fixed at 1 so the serialized form stays compatible across changes to the class.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 字体颜色
	 */
	private String fontColor;
	
	/**
	 * 背景颜色
	 */
	private String backgroundColor;
	
	/**
	 * 图片地址
	 */
	private String subjectPic;
	
	/**
	 * 专题描述
	 */
	private String subjectDesc;

	static {
		fixHelper.fixfunc(new int[]{11384, 11385, 11386, 11387, 11388, 11389, 11390, 11391, 11392});
	}
	
	/**
	 * Leaves every field null; nothing in this class fills them, so they must be populated through
	 * the setters.
	 */
	public SubjectConfigInfo() {
		super();
	}
	
	native public String getFontColor();
	native public void setFontColor(String fontColor);
	native public String getBackgroundColor();
	native public void setBackgroundColor(String backgroundColor);
	native public String getSubjectPic();
	native public void setSubjectPic(String subjectPic);
	native public String getSubjectDesc();
	native public void setSubjectDesc(String subjectDesc);
}
