/*
 * A remaining-amount row inflated from item_remain_taocan_animation. The total and remaining texts
 * are built by prefixing the literals 总量 and 剩余 to the given value, and the limit goes through the
 * tc_limit format. setTcProgress animates the bar from its current value to the new one and shows
 * the tc_yw_ft image only when the value truncates to exactly 100. Setters return this for
 * chaining.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

public class TcRemainItem extends LinearLayout{

	private String flowType = "国内";
	
	private TextView tcNameLabel;
	private TextView tcName;
	private ProgressBar tcProgress;
	
	private TextView tcall;
	private TextView tcSy;
	private TextView tcLimit;
	
	private View diver;
	
	private ObjectAnimator animation;

	private TextView tcExplainTv;
	
	private ImageView tc_yw_ft;
	
	public TcRemainItem(Context context) {
		super(context);
		initItem();
	}
	
	public TcRemainItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initItem();
	}
	
	/**
	 * Binds only the total, remaining and limit texts, taken from tc_total and tc_remain rather
	 * than tc_all and tc_sy. Both constructors run it right after super.
	 */
	private void initItem(){
		LayoutInflater.from(getContext()).inflate(R.layout.item_remain_taocan_animation, this, true);
		
		tcNameLabel = (TextView) findViewById(R.id.tc_name_label);
		tcName      = (TextView) findViewById(R.id.tc_name);
		tcProgress  = (ProgressBar) findViewById(R.id.flowProgressBar);
		
		tcall  = (TextView) findViewById(R.id.tc_total);
		tcSy    = (TextView) findViewById(R.id.tc_remain);
		tcLimit = (TextView) findViewById(R.id.tc_limit);
		
		diver = findViewById(R.id.tc_diver);
		tc_yw_ft = (ImageView) findViewById(R.id.tc_yw_ft);
		tcExplainTv = (TextView) findViewById(R.id.tc_explain);
	}

	public TcRemainItem setTcall(String all) {
		// The prefix is concatenated directly, without a resource; a null value renders as 总量null.
		tcall.setText("总量"+all);
		return this;
	}
	
	public TcRemainItem setTcName(String name) {
		tcName.setText(name);
		return this;
	}
	
	public TcRemainItem setTcNameLabel(String titleNames) {
		tcNameLabel.setText(titleNames);
		return this;
	}
	
	private int progress = 0;
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public TcRemainItem setTcProgress(float progress) {
		int temp = (int) progress;
		// The drawable is replaced on every call, not only the first.
		tcProgress.setProgressDrawable(getResources().getDrawable(R.drawable.app_flow_remain_progressbar));
		if (Build.VERSION.SDK_INT >= 11) {
			if(animation!=null&&animation.isRunning()){
				animation.cancel();
			}
			int beforeProgress =tcProgress.getProgress();
			animation = ObjectAnimator.ofInt(tcProgress,"progress", beforeProgress,temp);
			// duration scales with the distance travelled; it must not be negative when progress decreases
			int mCurProgress = (2000 / tcProgress.getMax()) * Math.abs(temp - beforeProgress);
			animation.setInterpolator(new LinearInterpolator());
			animation.setDuration(mCurProgress);
			animation.start();
		}else{
			tcProgress.setProgress(temp);
		}
		if(temp == 100){
        	tc_yw_ft.setVisibility(View.VISIBLE);
        }else{
        	tc_yw_ft.setVisibility(View.GONE);
        }
		return this;
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message statusMessage) {
			int statusValue = (Integer) statusMessage.obj;
			tcProgress.setProgress(statusValue);
		}
	};
	
	public TcRemainItem setTcSy(String sy) {
		// Same literal-prefix concatenation as setTcall.
		tcSy.setText("剩余"+sy);
		return this;
	}


	public TcRemainItem setTcLimit(String value) {
		tcLimit.setText(this.getResources().getString(R.string.tc_limit,value));
		return this;
	}

	public TcRemainItem showDiver(boolean flag){
		int vi= View.GONE;
		if(flag){
			vi = View.VISIBLE;
		}
		diver.setVisibility(vi);
		return this;
	}
	public TcRemainItem showTcExplain(boolean flag){
		// The explanation text stays hidden unless flag is true.
		int vi= View.GONE;
		if(flag){
			vi = View.VISIBLE;
		}
		tcExplainTv.setVisibility(vi);
		return this;
	}
	
	public TcRemainItem showTcType(boolean flag){
		// Hides or shows the label set by setTcNameLabel without clearing its text.
		int vi= View.GONE;
		if(flag){
			vi = View.VISIBLE;
		}
		tcNameLabel.setVisibility(vi);
		return this;
	}
}
