/*
 * Describes one drawing unit: a percentage share, a draw color, a type name and a number string.
 */
package com.valvalio.ech.woxin.model;

import android.graphics.Color;

public class HedunCaiyinDrawUnitData {
	
	/**
	 * Eight colors, parsed once when the class loads. The array is public, so any caller can
	 * change its entries, and that change is seen by every other user.
	 */
	public static final int[] colors = {
		Color.parseColor("#20AFF9"), Color.parseColor("#EEAF24"),Color.parseColor("#E40177"),
		Color.parseColor("#90C31E"),Color.parseColor("#ECF413"),Color.parseColor("#1a7bb1"),
		Color.parseColor("#FF7F3B"),Color.parseColor("#800000")
	}; 
	
	
	/**
	 * mPercent is stored as given with no range check, and mDrawcolor defaults to 0, which Android
	 * reads as fully transparent. setDrawColor accepts any int and does not check it against
	 * colors.
	 */
	private float mPercent ;
	private int   mDrawcolor;
	private String number;
	 
	private String mTypeName;
	
	 /**占的比例*/
	public void setPercent(float percent){
		mPercent = percent;
	}
	public float getPercent(){
		return mPercent;
	}
	/**绘制颜色*/
	public void setDrawColor(int drawcolor){
		mDrawcolor = drawcolor;
	}
	public int getDrawColor(){
		return mDrawcolor;
	}
   public void setTypeName(String name){
	   this.mTypeName = name;
   }
   public String getTypeName(){
	   return mTypeName;
   }
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
 
}
