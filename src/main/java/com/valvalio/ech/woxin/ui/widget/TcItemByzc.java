/*
 * Same row widget as TcItem, but the flow type is an integer code. setTcFlowType turns the code
 * into an icon in the label image instead of text, and code 6 shows the tc_sx_ft image. Code 6
 * also forces the fixed progress styling in setTcProgress, which reads the stored code, so the
 * type must be set before the progress. The default 2 gives band-based colouring and the tc_icon2
 * icon. Setters return this for chaining.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

public class TcItemByzc extends LinearLayout{

	/**
	 * Used by setTcProgress until setTcFlowType replaces it. Only 6 changes its behaviour there.
	 */
	private int flowType = 2;
	
	private ImageView tcNameLabel;
	private TextView tcName;
	private ProgressBar tcProgress;
	private TextView tcProgressValue;
	
	private TextView tcUsed;
	private TextView tcall;
	private TextView tcSy;
	private TextView tcLimit;
	
	private View diver;
	
	private ImageView tc_sx_ft;

	private TextView tcExplainTv;
	
	public TcItemByzc(Context context) {
		super(context);
		initItem();
	}
	
	public TcItemByzc(Context context, AttributeSet attrs) {
		super(context, attrs);
		initItem();
	}
	
	/**
	 * Inflates item_taocan_by_zc as a child of this view and caches each widget. Both constructors
	 * call it, so no setter sees an unbound field.
	 */
	private void initItem(){
		LayoutInflater.from(getContext()).inflate(R.layout.item_taocan_by_zc, this, true);
		
		tcNameLabel = (ImageView) findViewById(R.id.tc_name_label);
		tcName      = (TextView) findViewById(R.id.tc_name);
		tcProgress  = (ProgressBar) findViewById(R.id.flowProgressBar);
		tcProgressValue = (TextView) findViewById(R.id.tc_progress_value);
		
		tcUsed  = (TextView) findViewById(R.id.tc_used);
		tcall  = (TextView) findViewById(R.id.tc_all);
		tcSy    = (TextView) findViewById(R.id.tc_sy);
		tcLimit = (TextView) findViewById(R.id.tc_limit);
		
		diver = findViewById(R.id.tc_diver);
		tc_sx_ft = (ImageView) findViewById(R.id.tc_sx_ft);
		tcExplainTv = (TextView) findViewById(R.id.tc_explain);
	}

	public TcItemByzc setTcall(String all) {
		tcall.setText(this.getResources().getString(R.string.tc_all,all));
		return this;
	}
	
	/**
	 * The icon comes from getFlowTypeIcon, so codes it does not list still get tc_icon2. tc_sx_ft
	 * is visible only for 6.
	 */
	public TcItemByzc setTcFlowType(int flowType) {
		this.flowType = flowType;
		tcNameLabel.setImageResource(getFlowTypeIcon(flowType));
		if(flowType == 6){
			tc_sx_ft.setVisibility(View.VISIBLE);
		}else{
			tc_sx_ft.setVisibility(View.GONE);
		}
		return this;
	}

	public TcItemByzc setTcName(String name) {
		tcName.setText(name);
		return this;
	}
	
	/**
	 * Code 6 forces the app_flow_colorh_progressbar drawable and the color_block_5 icon whatever
	 * the value. Otherwise (0,50], (50,80] and (80,100] each choose their own drawable and icon
	 * pair. A value of 0 or one outside 0 to 100 leaves the earlier drawables in place. For
	 * example, code 3 with 85 uses the last band, sets the bar to 85 and shows "85.0%", since
	 * String.valueOf of a float keeps one decimal.
	 */
	public TcItemByzc setTcProgress(float progress) {
		if(flowType == 6){
			tcProgress.setProgressDrawable(getResources().getDrawable(R.drawable.app_flow_colorh_progressbar));
			tcUsed.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.color_block_5), null, null, null);
		}else if(progress>0&&progress<=50){
			tcProgress.setProgressDrawable(getResources().getDrawable(R.drawable.app_flow_colorg_progressbar));
			tcUsed.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.bill_type_3), null, null, null);
		}else if(progress>50&&progress<=80){
			tcProgress.setProgressDrawable(getResources().getDrawable(R.drawable.app_flow_colorc_progressbar));
			tcUsed.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.color_block_4), null, null, null);
		}else if(progress>80&&progress<=100){
			tcProgress.setProgressDrawable(getResources().getDrawable(R.drawable.app_flow_colorr_progressbar));
			tcUsed.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.color_block_3), null, null, null);
		}
		tcProgress.setProgress((int) progress);
		tcProgressValue.setText(String.valueOf(progress)+"%");
		return this;
	}
	
	public TcItemByzc setTcUsed(String used) {
		tcUsed.setText(this.getResources().getString(R.string.tc_used,used));
		return this;
	}
	
	public TcItemByzc setTcSy(String sy) {
		tcSy.setText(this.getResources().getString(R.string.tc_sy,sy));
		return this;
	}


	public TcItemByzc setTcLimit(String value) {
		tcLimit.setText(this.getResources().getString(R.string.tc_limit,value));
		return this;
	}

	public TcItemByzc showDiver(boolean flag){
		// The divider is hidden unless flag is true.
		int vi= View.GONE;
		if(flag){
			vi = View.VISIBLE;
		}
		diver.setVisibility(vi);
		return this;
	}
	public TcItemByzc showTcExplain(boolean flag){
		// 8 is View.GONE and 0 is View.VISIBLE.
		int vi= 8;
		if(flag){
			vi = 0;
		}
		tcExplainTv.setVisibility(vi);
		return this;
	}
	
	/**
	 * Maps codes 2 through 9 to drawables, and the icon number does not follow the code: 3 gives
	 * tc_icon4 and 4 gives tc_icon1. Any code outside 2 to 9, such as 0 or 10, keeps the initial
	 * tc_icon2, so a valid drawable id is always returned.
	 */
	private int getFlowTypeIcon(int flowType){
		int result = R.drawable.tc_icon2;
		switch (flowType) {
		case 2:
			result = R.drawable.tc_icon2;
			break;
		case 3:
			result = R.drawable.tc_icon4;
			break;
		case 4:
			result = R.drawable.tc_icon1;
			break;
		case 5:
			result = R.drawable.tc_icon5;
			break;
		case 6:
			result = R.drawable.tc_icon3;
			break;
		case 7:
			result = R.drawable.tc_icon6;
			break;
		case 8:
			result = R.drawable.tc_icon7;
			break;
		case 9:
			result = R.drawable.tc_icon8;
			break;
		}
		return result;
	}
}
