/*
 * Renders one allowance row with a name, an optional type label, total and remaining amounts,
 * optional limit and end-time lines, and a progress bar that can animate to a new value. Both
 * constructors inflate the layout and cache its children, so the setters work right after
 * construction. Most setters return this, so a row is set up in one chained expression. showTcType
 * and showToDetail both write tcName's width, so whichever runs last decides it.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.activity.Flow616KingActivity;
import com.valvalio.ech.woxin.utils.ResourceUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.valvalio.ech.woxin.utils.WebViewUtil;

import java.util.HashMap;
import java.util.Map;

public class TcRemainItemNew extends LinearLayout {
	private ProgressBar tcProgress;
	private TextView tcNameLabel;
	private TextView tcName;
	private TextView tcall;
	private TextView tcSy;
	private TextView tcLimit;
	private TextView tcExplainTv;
	private TextView tcEndTime;
	private View diver;
	private View bottomView;
	private ImageView tc_yw_ft;
	private TextView toDetailTxt; // 去详情页按钮
	private TextView mKingCardTxt;
	private String flowType = "国内";
	private ObjectAnimator animation;
	private int progress;

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int progress = (Integer) msg.obj;
			tcProgress.setProgress(progress);
		};

	};
	private Context mContext;

	public TcRemainItemNew(Context context) {
		super(context);
		mContext = context;
		initItem();
	}

	public TcRemainItemNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initItem();
	}

	/**
	 * Inflates with attachToRoot true, so the layout becomes a child of this view. Every id looked
	 * up below must exist in that layout, or the later setters throw NullPointerException.
	 */
	private void initItem() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.item_remain_taocan_animation_new, this, true);
		tcNameLabel = (TextView) findViewById(R.id.tc_name_label);
		tcName = (TextView) findViewById(R.id.tc_name);
		tcProgress = (ProgressBar) findViewById(R.id.flowProgressBar);
		tcall = (TextView) findViewById(R.id.tc_total);
		tcSy = (TextView) findViewById(R.id.tc_remain);
		tcLimit = (TextView) findViewById(R.id.tc_limit);
		diver = findViewById(R.id.tc_diver);
		tc_yw_ft = (ImageView) findViewById(R.id.tc_yw_ft);
		tcExplainTv = (TextView) findViewById(R.id.tc_explain);
		toDetailTxt = (TextView) findViewById(R.id.to_detail_txt);
		bottomView = findViewById(R.id.bottom_line);
		tcEndTime = (TextView) findViewById(R.id.tc_end_time);
		mKingCardTxt = (TextView) findViewById(R.id.king_card_txt);
		toDetailTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, Flow616KingActivity.class);
				mContext.startActivity(intent);
			}
		});

		mKingCardTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The map is filled only after the page opens, and only Util.wTEvent reads it,
				// under the WT.event key with two fixed category strings.
				Map<String, String> params = new HashMap<String, String>();
				WebViewUtil.jumpWap(mContext, "整月查询",
						"http://wap.yn.10086.cn/YDWKLLMX.html", true, " ");

				params.put("WT.event", "整月查询");
				Util.wTEvent(params, "流量明细", "llcx");
			}
		});

	}

	public TcRemainItemNew setTcall(String tcall) {
		// Only a fixed prefix is added, so the caller's string must carry its own unit.
		this.tcall.setText("总量" + tcall);
		return this;
	}

	public TcRemainItemNew setTcName(String tcName) {
		this.tcName.setText(tcName);
		return this;
	}

	public TcRemainItemNew setTcNameLabel(String tcLabel) {
		this.tcNameLabel.setText(tcLabel);
		return this;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public TcRemainItemNew setTcProgress(float tcProgress) {
		// The cast truncates toward zero, so 45.9 becomes 45. The value is on the bar's own
		// 0..getMax() scale.
		int progress = (int) tcProgress;
		this.tcProgress.setProgressDrawable(getResources().getDrawable(
				R.drawable.app_flow_remain_progressbar));

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			// Cancelling first leaves the bar at the value the old animation had reached, so the
			// new animation starts from the bar's current position rather than jumping.
			if (animation != null && animation.isRunning()) {

				animation.cancel();
			}
			int min_progress = this.tcProgress.getProgress();
			animation = ObjectAnimator.ofInt(this.tcProgress, "progress",
					new int[] { min_progress, progress });
			// duration grows with the distance the bar has to move
			int time = (2000 / this.tcProgress.getMax())
					* Math.abs(progress - min_progress);
			animation.setInterpolator(new LinearInterpolator());
			// With max 100 each unit takes 2000/100 = 20 ms, so moving from 30 to 80 runs 20 * 50
			// = 1000 ms. The division is integer, so a max above 2000 gives 0 ms.
			animation.setDuration(time);
			animation.start();
		} else {
			// ObjectAnimator is unavailable below API 11, so the value is set at once.
			this.tcProgress.setProgress(progress);

		}

		return this;
	}

	public TcRemainItemNew setTcSy(String tcSy) {
		this.tcSy.setText("剩余" + tcSy);
		return this;
	}

	public TcRemainItemNew setTcLimit(String tcLimit) {

		// Null and empty strings both hide the limit line. Any other value is formatted into the
		// tc_limit string resource.
		if (TextUtils.isEmpty(tcLimit)) {
			this.tcLimit.setVisibility(View.GONE);
		} else {
			this.tcLimit.setVisibility(View.VISIBLE);
			this.tcLimit.setText(getResources().getString(R.string.tc_limit,
					tcLimit));
		}

		return this;
	}

	public TcRemainItemNew showDiver(boolean showDiver) {
		int visibility = showDiver ? View.VISIBLE : View.GONE;
		diver.setVisibility(visibility);
		return this;
	}

	public TcRemainItemNew showTcExplain(boolean showTcExplain) {
		int visibility = showTcExplain ? View.VISIBLE : View.GONE;
		tcExplainTv.setVisibility(visibility);
		return this;
	}

	public TcRemainItemNew showTcType(boolean showTcType) {

		int visibility = showTcType ? View.VISIBLE : View.GONE;
		tcNameLabel.setVisibility(visibility);
		// Only hiding the label resizes anything: tcName widens to 210dp, and showing the label
		// again does not restore its width. The cast requires tcName's parent to be a
		// RelativeLayout.
		if (!showTcType) {
			android.widget.RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tcName
					.getLayoutParams();
			layoutParams.width = ResourceUtil.dip2px(210);
			tcName.setLayoutParams(layoutParams);
		}

		return this;
	}

	/**
	 * 显示为超套项
	 * 
	 * @param beyondText
	 * 
	 * @return
	 */
	public TcRemainItemNew beyondItem(String beyondText) {
		// Hides the label, the total and the limit, and shows beyondText in a fixed color. It
		// swaps the bar's background, not its progress drawable.
		tcNameLabel.setVisibility(View.GONE);
		tcall.setVisibility(View.GONE);
		tcSy.setTextColor(Color.parseColor("#ff581e"));
		tcSy.setText(beyondText);
		tcProgress.setBackgroundResource(R.drawable.progress_beyond);
		tcLimit.setVisibility(View.GONE);
		return this;
	}

	/*
	 * 是否显示详情入口
	 * 
	 * @param showStatus 当前状态
	 * 
	 * @return
	 */
	public TcRemainItemNew showToDetail(boolean showStatus) {

		if (showStatus) {
			// Narrows tcName to 180dp to make room for the link. Hiding the link leaves the width
			// unchanged.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tcName
					.getLayoutParams();
			layoutParams.width = ResourceUtil.dip2px(180);
			tcName.setLayoutParams(layoutParams);
			toDetailTxt.setVisibility(View.VISIBLE);
		} else {
			toDetailTxt.setVisibility(View.GONE);
		}
		return this;
	}

	/**
	 * 设置当前是否显示底部线条
	 * 
	 * @param status
	 */
	public void setShowBottomLine(boolean status) {

		if (status) {
			bottomView.setVisibility(View.VISIBLE);
		} else {
			bottomView.setVisibility(View.GONE);
		}
	}

	/**
	 * 结束时间
	 * 
	 * @param flowBottomStatis
	 * 
	 * @return
	 */
	public TcRemainItemNew setTcEndTime(String flowBottomStatis) {
		// Shrinks the limit line's bottom margin to 2dp before the end-time line appears under it.
		// The cast requires tcLimit's parent to be a LinearLayout.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tcLimit
				.getLayoutParams();
		layoutParams.bottomMargin = ResourceUtil.dip2px(2);
		tcLimit.setLayoutParams(layoutParams);
		tcEndTime.setVisibility(View.VISIBLE);
		tcEndTime.setText(getResources().getString(R.string.tc_end_time,
				flowBottomStatis));
		return this;
	}

	public void isShowYdwk(boolean isShowYdwk) {
		int visibility = isShowYdwk ? View.VISIBLE : View.GONE;
		mKingCardTxt.setVisibility(visibility);
	}

	/**
	 * Reuses the remaining-amount view to show a used amount with a different prefix, and hides
	 * the total.
	 */
	public void showRWYWLAN(String sy) {
		tcSy.setVisibility(View.VISIBLE);
		tcall.setVisibility(View.GONE);
		tcSy.setText("已使用" + sy);
	}
}
