/*
 * Card for one promotion that shows the item's image and name and, when its end time is within two
 * days, a live hours-minutes-seconds countdown. The constructor stores the bean before init and
 * initData, since initData reads it. The countdown timer is cancelled on detach and rebuilt on
 * reattach from the current clock. A banner click records an event and opens the item's URL.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.PactiveBean;
import com.valvalio.ech.woxin.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 	优惠活动推荐
 *
 */
public class YhhdRecommend extends LinearLayout implements View.OnClickListener{
	private Context mContext ;
	private TextView mTitleTxt;
	private TextView mHourTxt;
	private TextView mMinuteTxt;
	private TextView mSecondTxt;
	private ImageView mBannerImg;
	private LinearLayout mTimeContainer;
	private CountDownTimer timer;
	private JudgeUrlLogic mLogic;
	private PactiveBean mData;

	public YhhdRecommend(Context context,PactiveBean pactiveBean) {
		super(context);
		mData = pactiveBean;
		init(context);
		initData();
	}

	public void init(Context context){
		mContext = context;
		setOrientation(VERTICAL);
		View view = LayoutInflater.from(mContext).inflate(R.layout.yhhd_recommend, this, true);
		mTitleTxt = (TextView) view.findViewById(R.id.yhhd_re_title);
		mHourTxt = (TextView) view.findViewById(R.id.yhhd_re_time_txt1);
		mMinuteTxt = (TextView) view.findViewById(R.id.yhhd_re_time_txt3);
		mSecondTxt = (TextView) view.findViewById(R.id.yhhd_re_time_txt5);
		mBannerImg = (ImageView) view.findViewById(R.id.yhhd_re_img);
		mTimeContainer = (LinearLayout) view.findViewById(R.id.yhhd_time_container_ll);
		mLogic = new JudgeUrlLogic(context);
		mBannerImg.setOnClickListener(this);
	}

	public void initData(){
		ImageLoader.getInstance().displayImage(mData.getImage(),mBannerImg);
		mTitleTxt.setText(mData.getName());
		try {
			// End time must be a 14-digit yyyyMMddHHmmss string read in the device time zone; a
			// string that cannot be parsed is logged and leaves the countdown untouched.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			Date endDate = sdf.parse(mData.getEndTime());
			Date currentDate = new Date();
			long remainTime = endDate.getTime() - currentDate.getTime();
			// 剩余时间在两天以内时显示倒计时
			if(remainTime > 0 && remainTime <= 2*24*60*60*1000){
				mTimeContainer.setVisibility(View.VISIBLE);
				timer = new CountDownTimer(remainTime, 1000) {
					
					@Override
					public void onTick(long millisUntilFinished) {
						// Hours are not reduced modulo 24, so the display runs up to 48. For
						// example, 3,723,000 ms gives 1 h, 2 min and 3 s, shown as "01", "02",
						// "03".
						mHourTxt.setText(((millisUntilFinished/1000/60/60)>=10)?String.valueOf((millisUntilFinished/1000/60/60)):"0"+String.valueOf(millisUntilFinished/1000/60/60));
						mMinuteTxt.setText(((millisUntilFinished/1000/60%60)>=10)?String.valueOf(millisUntilFinished/1000/60%60):"0"+String.valueOf(millisUntilFinished/1000/60%60));
						mSecondTxt.setText(((millisUntilFinished/1000%60)>=10)?String.valueOf(millisUntilFinished/1000%60):"0"+String.valueOf(millisUntilFinished/1000%60));
					}
					
					@Override
					public void onFinish() {
						mHourTxt.setText("00");
						mMinuteTxt.setText("00");
						mSecondTxt.setText("00");
					}
				};
				timer.start();
			}else if(remainTime > 2*24*60*60*1000){
				mTimeContainer.setVisibility(View.GONE);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A non-null timer means a countdown was started. initData recomputes the remaining time
		// from now, so time spent detached is not shown, and it also reloads the image and title.
		if(timer != null){
			timer.cancel();
			initData();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(timer != null){
			timer.cancel();
		}
	}
	
	@Override
	public void onClick(View v) {
		Map<String, String> renewalPackages = new HashMap<String, String>();
		renewalPackages.put("WT.event", mData.getName());
		Util.wTEvent(renewalPackages, "优惠活动", "youhuihuodong");
		
		// Only a login value of exactly "1" passes true as the last jumpUrl argument; null or any
		// other value passes false.
		if("1".equals(mData.getLogin())){
			mLogic.jumpUrl(mData.getUrl(), mData.getName(), " ", true);
		}else{
			mLogic.jumpUrl(mData.getUrl(), mData.getName(), " ", false);
		}
	}
}
