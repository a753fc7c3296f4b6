/*
 * Composite row that inflates a layout into itself and exposes two text views and a divider line.
 * The XML constructor reads the styled attributes only after inflation, so the views exist before
 * text or visibility is applied. Setters then change either text, or show the line, at run time.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

public class TwoHorizontalText extends LinearLayout {

	private View layout_first_line; 
	private TextView layout_first_tv;
	private TextView layout_second_tv;
	
	
	public TwoHorizontalText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		initParams(context, attrs);
	}
	
	/**
	 * Skips initParams, so the divider keeps whatever visibility the layout file gives it.
	 */
	public TwoHorizontalText(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context) {
		// 采用inflate，直接使用this。
		LayoutInflater.from(context).inflate(R.layout.layout_two_text_horizontal, this);
		
		layout_first_line = findViewById(R.id.layout_first_line);
		layout_first_tv = (TextView) findViewById(R.id.layout_first_tv);
		layout_second_tv = (TextView) findViewById(R.id.layout_second_tv);
	}
	
	/**
	 * Reads index 0 as a string resource for the first text, applied only when present (-1 means
	 * absent), and index 1 as the divider flag. The flag defaults to false, so the line is GONE
	 * unless the attribute is set.
	 */
	private void initParams(Context context, AttributeSet attrs) {
		TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.TwoTextHorizontal);
		
		// 第一个属性为文字资源，第二个属性控制分割线是否显示
		int bindId = attributeArray.getResourceId(0, -1);
		boolean isLineVisible = attributeArray.getBoolean(1, false);
		
		if (bindId != -1) {
			layout_first_tv.setText(bindId);
		}
		if(isLineVisible) {
			layout_first_line.setVisibility(VISIBLE);
		} else {
			layout_first_line.setVisibility(GONE);
		}
		
	}
	
	public void setFirstText(String normal){
		layout_first_tv.setText(normal);
	}
	
	public void setSecondText(String normal){
		layout_second_tv.setText(normal);
	}
	
	public void setLineVisible(){
		layout_first_line.setVisibility(VISIBLE);
	}

}
