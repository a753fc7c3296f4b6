/*
 * Shows one activity the user has opened, with its text, start and end times and a collapsible
 * list of detail rows. The chained setters fill the header, and setmAcBean supplies the bean whose
 * fields form the detail query. The first tap on the arrow posts that query, and
 * HasOpenActivityDetailResolver reports back through mHandler. The handler records an analytics
 * event and, on success, calls setData to build the rows and expand the list. Once details are
 * loaded, later taps only toggle visibility and flip the arrow icon.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.BasePkgItemBean;
import com.valvalio.ech.woxin.model.HasOpenAcDetailBean;
import com.valvalio.ech.woxin.ui.parse.HasOpenActivityDetailResolver;
import com.valvalio.ech.woxin.utils.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HasOpenActivityGroup extends LinearLayout {
	
	/**
	 * Must be set before the first expand, because the query reads its fields and the handler
	 * reads its name.
	 */
	private HasOpenAcDetailBean mAcBean;
	
	private TextView mAcContentTxt;
	private TextView mStartTimeTxt;
	private TextView mEndTimeTxt;
	private LinearLayout itemContainer;
	/**
	 * Null until a non-null detail list arrives; while null, expanding sends a request instead of
	 * just showing the container.
	 */
	private List<BasePkgItemBean> mDetails;
	private Context mContext;
	
	private RelativeLayout mArrowRl;
	private ImageView mArrowImg;
	public HasOpenActivityGroup(Context context) {
		super(context);
		mContext = context;
		initItem();
		
	}

	private void initItem(){
		LayoutInflater mInflate = LayoutInflater.from(getContext());
		mInflate.inflate(R.layout.has_open_activity_group, this, true);
		mAcContentTxt = (TextView)findViewById(R.id.activity_content_txt);
		mStartTimeTxt = (TextView)findViewById(R.id.activity_start_time_txt);
		mEndTimeTxt = (TextView)findViewById(R.id.activity_end_time_txt);
		itemContainer = (LinearLayout)findViewById(R.id.detail_item_container);
		mArrowRl = (RelativeLayout)findViewById(R.id.arrow_rl);
		mArrowImg = (ImageView)findViewById(R.id.arrow_img);
		
		mArrowRl.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// A failed or null response leaves mDetails null, so the next tap asks again.
				if(itemContainer.getVisibility() == GONE){
					if(mDetails == null)
						sendHasOpenDetailAcReq();
					else{
						itemContainer.setVisibility(VISIBLE);
						mArrowImg.setImageResource(R.drawable.arrow_up);
					}
				}else if(itemContainer.getVisibility() == VISIBLE){
					itemContainer.setVisibility(GONE);
					mArrowImg.setImageResource(R.drawable.arrow_down);
				}

			}
			
		});
	}
	public HasOpenActivityGroup setContent(String content){
		// An empty value leaves the current text unchanged, unlike the time setters, which hide
		// their views.
		if(!TextUtils.isEmpty(content))
			mAcContentTxt.setText(content);
		return this;
	}
	
	public HasOpenActivityGroup setStartTime(String startTime){
		// The time is shown after a label prefix; an empty time hides the view instead.
		if(!TextUtils.isEmpty(startTime)){
			startTime = "生效时间："+startTime;
			mStartTimeTxt.setText(startTime);
			mStartTimeTxt.setVisibility(VISIBLE);
		}else
			mStartTimeTxt.setVisibility(GONE);
		return this;
	}
	
	public HasOpenActivityGroup setEndTime(String endTime){
		if(!TextUtils.isEmpty(endTime)){
			endTime = "失效时间："+endTime;
			mEndTimeTxt.setText(endTime);
			mEndTimeTxt.setVisibility(VISIBLE);
		}else
			mEndTimeTxt.setVisibility(GONE);
		return this;
	}

	public HasOpenAcDetailBean getmAcBean() {
		return mAcBean;
	}

	public void setmAcBean(HasOpenAcDetailBean mAcBean) {
		this.mAcBean = mAcBean;
	}
	
	/**
	 * Adds a row directly; setData clears the container, so rows added here are lost once details
	 * load.
	 */
	public void addContentItem(BasePkgItem view){
		itemContainer.addView(view);
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			// Success logs the event with WT.si_x 99 and failure with -99; both read mAcBean's
			// name.
			case HasOpenActivityDetailResolver.QUERY_PKG_BIZ_SUC:// 成功的消息
				@SuppressWarnings("unchecked")
				List<BasePkgItemBean> data = (List<BasePkgItemBean>)msg.obj;
				Map<String, String> contentMap = new HashMap<String, String>();
				contentMap.put("WT.si_x", "99");
				contentMap.put("WT.event","已开业务-已办活动-"+mAcBean.getName());
				contentMap.put("WT.bh", "chaxun");
				Util.wTEvent(contentMap, "已开业务", "yktywcx");
				setData(data);
				break;
			case HasOpenActivityDetailResolver.QUERY_PKG_BIZ_FAIL:
				if(msg.obj != null && msg.obj instanceof String){
					String failMsg = (String) msg.obj;
					Toast.makeText(mContext, failMsg, Toast.LENGTH_SHORT).show();						
				}
				Map<String, String> failMap = new HashMap<String, String>();
				failMap.put("WT.si_x", "-99");
				failMap.put("WT.event","已开业务-已办活动-"+mAcBean.getName());
				failMap.put("WT.bh", "chaxun");
				Util.wTEvent(failMap, "已开业务", "yktywcx");
				break;
			// Network errors only show a toast and then fall through to the default break, with no
			// event logged.
			case HttpJsonResolver.NET_ERR:
			case HttpJsonResolver.NET_TIME_OUT:
				Toast.makeText(mContext, "请检查网络状态", Toast.LENGTH_SHORT)
						.show();
			default:
				// 消息不正确不处理
				break;
			}
		}
	};
	
	private void sendHasOpenDetailAcReq(){
		// Without network or without a bean, only a toast is shown, no request is sent and the
		// arrow stays down.
		if(!HttpUtils.isNetOK() || mAcBean == null){
			Toast.makeText(mContext, "请检查网络状态", Toast.LENGTH_SHORT).show();
			return;
		}
		//替换参数
		String str = HttpUtils.replace("jsonParam=[{\"dynamicURI\":\"/persInfoService\",\"dynamicParameter\":{\"method\":\"queryOpenMarketingInfo\",\"type\":\"2\",\"mgmtDistrict\":\"@1\",\"offerId\":\"@2\",\"offerInsId\":\"@3\",\"relationTradeId\":\"@4\",\"subscriberInsId\":\"@5\",\"startTime\":\"@6\",\"endTime\":\"@7\"},\"dynamicDataNodeName\":\"getMyCombo_node\"}]",
				mAcBean.getMgmtDistrict(),mAcBean.getOfferId(),mAcBean.getOfferInsId(),mAcBean.getRelationTradeId(),mAcBean.getSubscriberInsId(),
				                                        mAcBean.getStartTime(),mAcBean.getEndTime());
		// The seven bean values are passed in the order of placeholders @1 to @7 in the template,
		// and the resolver posts its result to mHandler.
		HttpRequestClient.postMyServer(mContext, str, new HasOpenActivityDetailResolver(mHandler,mContext));
	}
	
	private void setData(List<BasePkgItemBean> details){
		// A null list changes nothing, so mDetails stays null and the arrow stays down.
		if(details == null)
			return;
		mDetails = details;
		// An empty list still counts as loaded: one centered row with a no-details message is
		// shown.
		if(mDetails.size() == 0){
			itemContainer.removeAllViews();
			itemContainer.setVisibility(VISIBLE);
			BasePkgItem item1 = new BasePkgItem(mContext)
					                 .setTitle("")
					                 .setContent("暂无此活动详情信息！");
			item1.setCenter();
			itemContainer.addView(item1);
			mArrowImg.setImageResource(R.drawable.arrow_up);
		}else{
			itemContainer.removeAllViews();
			// Builds one centered row per detail, titled with its text plus a full-width colon and
			// showing its value.
			for(int i=0;i<details.size();i++){
				BasePkgItem item1 = new BasePkgItem(mContext)
                			                 .setTitle(details.get(i).getText()+"：")
                			                 .setContent(details.get(i).getValue());
				item1.setCenter();
				itemContainer.addView(item1);
			}
			itemContainer.setVisibility(VISIBLE);
			mArrowImg.setImageResource(R.drawable.arrow_up);
		}
		
	}
}
