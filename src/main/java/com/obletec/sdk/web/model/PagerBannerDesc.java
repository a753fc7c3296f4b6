/*
 * Plain holder for four integer margins, which are public and set directly or through the
 * constructors.
 */
package com.obletec.sdk.web.model;

public class PagerBannerDesc {
	/**
	 * 边距描述，上
	 */
	public int mTop;
	/**
	 * 边距描述，右
	 */
	public int mRight;
	/**
	 * 边距描述，下
	 */
	public int mBottom;
	
	/**
	 * 边距描述，左
	 */
	public int mLeft;
	
	/**
	 * 构造函数
	 */
	public PagerBannerDesc(){
		
	}
	/**
	 * 构造函数
	 * @param top
	 * @param bottom
	 */
	public PagerBannerDesc(int top, int bottom){
		// Only top and bottom are set here, so mRight and mLeft keep the int default of 0.
		this.mTop = top;
		this.mBottom = bottom;
	}
}
