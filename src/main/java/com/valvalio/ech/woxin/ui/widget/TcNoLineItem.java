/*
 * A row widget inflated from item_no_line_taocan whose total, used and remaining texts pick one of
 * three string resource sets through a boxType argument. boxType 0 uses the plain tc_* formats, 1
 * the *_yy formats and 2 the *_dx formats. setTcFlowType stores a type string that setTcProgress
 * reads, where 失效 forces the fixed styling. showTcType can hide the type label entirely. Every
 * setter returns this for chaining.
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

public class TcNoLineItem extends LinearLayout{

	/**
	 * Only "失效" changes setTcProgress; the default takes the percentage bands.
	 */
	private String flowType = "国内";
	
	private TextView tcNameLabel;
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
	
	public TcNoLineItem(Context context) {
		super(context);
		initItem();
	}
	
	public TcNoLineItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initItem();
	}
	
	/**
	 * Binds all cached views right after inflation; both constructors run it.
	 */
	private void initItem(){
		LayoutInflater.from(getContext()).inflate(R.layout.item_no_line_taocan, this, true);
		
		tcNameLabel = (TextView) findViewById(R.id.tc_name_label);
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

	// boxType: 0 = total, 1 = voice, 2 = SMS
	public TcNoLineItem setTcall(String all, int boxType) {
		// A boxType other than 0, 1 or 2 matches no case, so the text is left unchanged and
		// nothing is thrown. For example, setTcall("10", 1) formats "10" with tc_all_yy.
		switch(boxType){
		case 0:
			tcall.setText(this.getResources().getString(R.string.tc_all,all));
			break;
		case 1:
			tcall.setText(this.getResources().getString(R.string.tc_all_yy,all));
			break;
		case 2:
			tcall.setText(this.getResources().getString(R.string.tc_all_dx,all));
			break;
		}
		return this;
	}
	
	/**
	 * Shows the string as the label and keeps it for setTcProgress. tc_sx_ft is shown only for 失效,
	 * and a null type simply hides it because equals is called on the literal.
	 */
	public TcNoLineItem setTcFlowType(String flowType) {
		this.flowType = flowType;
		tcNameLabel.setText(flowType);
		if("失效".equals(flowType)){
			tc_sx_ft.setVisibility(View.VISIBLE);
		}else{
			tc_sx_ft.setVisibility(View.GONE);
		}
		return this;
	}

	public TcNoLineItem setTcName(String name) {
		tcName.setText(name);
		return this;
	}
	
	/**
	 * 失效 wins over the value. Otherwise (0,50], (50,80] and (80,100] each choose a bar drawable
	 * and a left icon for the used text, and 0 or out-of-range values keep what was set before.
	 * The bar gets the truncated int and the text gets the float, so 42.7 gives a bar at 42 and
	 * "42.7%".
	 */
	public TcNoLineItem setTcProgress(float progress) {
		if("失效".equals(flowType)){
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
	
	public TcNoLineItem setTcUsed(String used, int boxType) {
		// Same boxType rule as setTcall: 0 selects tc_used, 1 tc_used_yy and 2 tc_used_dx, and
		// other values leave the text untouched. The compound drawable that setTcProgress sets on
		// this TextView is unaffected by the text.
		switch(boxType){
		case 0:
			tcUsed.setText(this.getResources().getString(R.string.tc_used,used));
			break;
		case 1:
			tcUsed.setText(this.getResources().getString(R.string.tc_used_yy,used));
			break;
		case 2:
			tcUsed.setText(this.getResources().getString(R.string.tc_used_dx,used));
			break;
		}
		return this;
	}
	
	public TcNoLineItem setTcSy(String sy, int boxType) {
		// Same three-way selection for the remaining amount; an unmatched boxType keeps the
		// previous text.
		switch(boxType){
		case 0:
			tcSy.setText(this.getResources().getString(R.string.tc_sy,sy));
			break;
		case 1:
			tcSy.setText(this.getResources().getString(R.string.tc_sy_yy,sy));
			break;
		case 2:
			tcSy.setText(this.getResources().getString(R.string.tc_sy_dx,sy));
			break;
		}
		return this;
	}


	/**
	 * Unlike the other amount setters, the limit always uses the single tc_limit format and takes
	 * no boxType.
	 */
	public TcNoLineItem setTcLimit(String value) {
		tcLimit.setText(this.getResources().getString(R.string.tc_limit,value));
		return this;
	}

	public TcNoLineItem showDiver(boolean flag){
		int vi= View.GONE;
		if(flag){
			vi = View.VISIBLE;
		}
		diver.setVisibility(vi);
		return this;
	}
	public TcNoLineItem showTcExplain(boolean flag){
		// 8 is View.GONE and 0 is View.VISIBLE.
		int vi= 8;
		if(flag){
			vi = 0;
		}
		tcExplainTv.setVisibility(vi);
		return this;
	}
	
	public TcNoLineItem showTcType(boolean flag){
		// Hiding the label does not clear the stored type, which still drives setTcProgress.
		int vi= 8;
		if(flag){
			vi = 0;
		}
		tcNameLabel.setVisibility(vi);
		return this;
	}
}
