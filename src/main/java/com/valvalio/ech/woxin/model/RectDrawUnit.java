/*
 * Drawing unit for one rectangle: a single float value, a stroke colour kept on the Paint handed
 * to the constructor, and a fill flag with its own fill colour. Colour reads go to that Paint, so
 * the Paint, not the field, decides the colour reported.
 */
package com.valvalio.ech.woxin.model;

import android.graphics.Color;
import android.graphics.Paint;

public class RectDrawUnit extends DrawUnit{
	private float rectUnit;//代表矩形的一个数据
	private int fillColor;//填充颜色
	private int color= Color.parseColor("#B8D0DD");
	private boolean isFill = false;
	public RectDrawUnit(Paint paint) {
		super(paint);
	}
	
	/**
	 * 设置绘制矩形数据
	 * @param rectUnit
	 */
	public void setRectData(float rectUnit){
		this.rectUnit = rectUnit;
	}
	
	/**
	 * 获取绘制的矩形数据
	 */
	public float getDrawRectData(){
		return rectUnit;
	}

	/**
	 * 设置矩形的颜色
	 */
	public void setDrawColor(int color){
		// Writes the colour to both the field and the Paint. If the same Paint object is used by
		// other units, their colour changes too.
		this.color = color;
		paint.setColor(color);
	}
	
	/**
	 * 获取矩形的颜色
	 */
	public int getDrawColor(){
		// Reads back from the Paint and overwrites the field. The field's initial #B8D0DD is never
		// applied to the Paint, so before setDrawColor runs this returns the Paint's own colour.
		color = paint.getColor();
		return color;
	}
	
	/**
	 * 设置是否填充
	 * @param isFill 是否填充的标记
	 */
	public void setIsFill(boolean isFill){
		this.isFill = isFill;
	}
	
	/**
	 * 获取矩形是否需要填充的标记
	 */
	public boolean getIsFill(){
		return isFill;
	}
	
	/***
	 * 
	 * @param fillColor 填充色
	 */
	public void setFillColor(int fillColor){
		// Only stored. Unlike setDrawColor, it does not change the Paint.
		this.fillColor = fillColor;
	}
	public int getFillColor(){
		return fillColor;
	}
}
