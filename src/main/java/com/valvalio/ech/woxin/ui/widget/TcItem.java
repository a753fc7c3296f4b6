/*
 * Inflates a usage row layout into this LinearLayout and fills its labels, progress bar and
 * optional views through setters that each return this, so calls can be chained. setTcFlowType
 * stores the type string that setTcProgress later reads, so the type must be set before the
 * progress for the 失效 styling to apply. The default "国内" takes the percentage-band path. Amount
 * setters pass their value as the single argument of a string resource format.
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

public class TcItem extends LinearLayout{

	/**
	 * Read only by setTcProgress. Only the exact string "失效" switches it to the fixed styling; any
	 * other value falls through to the percentage bands.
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
	
	public TcItem(Context context) {
		super(context);
		initItem();
	}
	
	public TcItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initItem();
	}
	
	/**
	 * Both constructors run this, so every cached view is bound right after inflation. Inflating
	 * with attachToRoot true makes the layout a child of this view, which is where findViewById
	 * then searches.
	 */
	private void initItem(){
		LayoutInflater.from(getContext()).inflate(R.layout.item_taocan_by_zc, this, true);
		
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

	public TcItem setTcall(String all) {
		// tc_all is a format resource, and all is its one format argument.
		tcall.setText(this.getResources().getString(R.string.tc_all,all));
		return this;
	}
	
	/**
	 * Besides showing the text, the value is kept for setTcProgress. tc_sx_ft is visible only for
	 * 失效; a null type just hides it, because equals is called on the literal.
	 */
	public TcItem setTcFlowType(String flowType) {
		this.flowType = flowType;
		tcNameLabel.setText(flowType);
		if("失效".equals(flowType)){
			tc_sx_ft.setVisibility(View.VISIBLE);
		}else{
			tc_sx_ft.setVisibility(View.GONE);
		}
		return this;
	}

	public TcItem setTcName(String name) {
		tcName.setText(name);
		return this;
	}
	
	/**
	 * Picks a bar drawable and a matching left icon for the used text. 失效 overrides the value, and
	 * otherwise (0,50], (50,80] and (80,100] each get their own pair. A value of 0, a negative
	 * value or one above 100 matches no branch and keeps the drawables from an earlier call or the
	 * layout. For example, 65.5 takes the middle band, fills the bar to 65 and shows "65.5%".
	 */
	public TcItem setTcProgress(float progress) {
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
		// The cast truncates, so 99.9 fills the bar to 99 while the text still reads 99.9%.
		tcProgress.setProgress((int) progress);
		tcProgressValue.setText(String.valueOf(progress)+"%");
		return this;
	}
	
	public TcItem setTcUsed(String used) {
		tcUsed.setText(this.getResources().getString(R.string.tc_used,used));
		return this;
	}
	
	public TcItem setTcSy(String sy) {
		tcSy.setText(this.getResources().getString(R.string.tc_sy,sy));
		return this;
	}


	public TcItem setTcLimit(String value) {
		tcLimit.setText(this.getResources().getString(R.string.tc_limit,value));
		return this;
	}

	public TcItem showDiver(boolean flag){
		// 8 is View.GONE, so the divider stays hidden unless flag is true.
		int vi= 8;
		if(flag){
			vi = View.VISIBLE;
		}
		diver.setVisibility(vi);
		return this;
	}
	public TcItem showTcExplain(boolean flag){
		// 8 is View.GONE and 0 is View.VISIBLE.
		int vi= 8;
		if(flag){
			vi = 0;
		}
		tcExplainTv.setVisibility(vi);
		return this;
	}
}
