/*
 * Binds activity messages from the shared base list into rows showing a date, title, content and a
 * remote image, and reuses the base adapter's selection handling for edit mode. Each row compares
 * the current time with the message's readTime. Once that time is reached, a layer image covers
 * the row and no click handling is attached. Before that, both the image and the detail text open
 * the message's jump URL through JudgeUrlLogic and record an analytics event.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.localdb.Message;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
* 描述：活动抽屉展开视图适配器
* @类名 MsgCenterActAdapter
 */
public class MsgCenterActAdapter extends MsgCenterBaseAdapter {

	public MsgCenterActAdapter(Context mContext, List<Message> msgData) {
		super(mContext, msgData);
	}

	public MsgCenterActAdapter(Context mContext) {
		super(mContext);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new holder and row are made on every call and convertView is not consulted, so no
		// earlier binding carries over into the returned row.
		ViewHolder viewHolder = new ViewHolder();
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.msg_center_huodong_listview_item, parent,false);
		viewHolder.msgDateTv = (TextView) v.findViewById(R.id.msg_item_time_txt);

		// 活动
		viewHolder.mEventContainer = (LinearLayout) v
				.findViewById(R.id.msg_event_item_container);
		viewHolder.msgEventImg = (ImageView) v.findViewById(R.id.msg_event_img);
		viewHolder.msgLayerImg = (ImageView) v.findViewById(R.id.msg_event_img_layer);
		viewHolder.msgEventTitleTv = (TextView) v.findViewById(R.id.msg_event_item_title_txt);
		viewHolder.msgEventContentTv = (TextView) v.findViewById(R.id.msg_event_item_content_txt);
		viewHolder.msgActSelectImg = (ImageView) v.findViewById(R.id.msg_act_item_select);
		viewHolder.msgActDetailTv = (TextView) v.findViewById(R.id.msg_act_item_detail_txt);

		v.setTag(viewHolder);

		// 获取日期数据
		viewHolder.msgDateTv.setText(convertTime(msgData.get(position).getReceiveTime()));
		viewHolder.msgEventContentTv.setText(msgData.get(position).getContent());
		viewHolder.msgEventTitleTv.setText(msgData.get(position).getTitle());
		ImageLoader.getInstance().displayImage(msgData.get(position).getImage(), viewHolder.msgEventImg);
		
		// setSelete changes a status 0 message to 1 and queues it in the base unread list. It
		// shows the check image only in edit mode and wires that image's toggle into the base
		// deleteList.
		setSelete(viewHolder.msgActSelectImg, position);
		
		// isOverTime is true once the current time, written as yyyyMMddHHmmss, is at or past
		// readTime. An empty readTime counts as not expired, so such rows stay clickable.
		if(isOverTime(System.currentTimeMillis(), msgData.get(position).getReadTime())){
			viewHolder.msgLayerImg.setVisibility(View.VISIBLE);
		}else{
			viewHolder.msgLayerImg.setVisibility(View.GONE);
			viewHolder.msgActDetailTv.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The message is read from msgData at click time, not at bind time, so
							// the click sees any list that setData has put in place since. An
							// empty title falls back to the app name.
							new JudgeUrlLogic(mContext).jumpUrl( msgData.get(position).getJumpurl()//url
									, TextUtils.isEmpty(msgData.get(position).getTitle()) ? mContext
											.getString(R.string.app_name) : msgData
											.get(position).getTitle()//标题
									, " "//广告位id
									, true);//是否需要登陆
							Map<String, String> map = new HashMap<String, String>();
							map.put("WT.event", "我的消息-按钮-" + msgData.get(position).getTitle());
							Util.wTEvent(map, "我的消息", "wodexiaoxi");
							
						}
					});
			
			viewHolder.msgEventImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					new JudgeUrlLogic(mContext).jumpUrl( msgData.get(position).getJumpurl()//url
							, TextUtils.isEmpty(msgData.get(position).getTitle()) ? mContext
									.getString(R.string.app_name) : msgData
									.get(position).getTitle()//标题
							, " "//广告位id
							, true);//是否需要登陆
					Map<String, String> map = new HashMap<String, String>();
					map.put("WT.event", "我的消息-按钮-" + msgData.get(position).getTitle());
					Util.wTEvent(map, "我的消息", "wodexiaoxi");
					
				}
			});
			
		}
		
		setSelete(viewHolder.msgActSelectImg, position);
		return v;
	}
	
	/**
	 * 
	*@描述:判断时间是否超时
	*@方法名：isOverTime
	*@param  time
	*@return boolean
	 */
	private boolean isOverTime(long time, String readTime) {
		
		if (TextUtils.isEmpty(readTime)) return false;
		
		Date d = new Date(time);
		SimpleDateFormat sf = null;
		String tempTime = "";
		try {
			// Writing the current time as yyyyMMddHHmmss gives a 14-digit number whose fields run
			// from year down to second, so comparing the numbers orders the times. readTime must
			// use the same layout for the comparison to hold.
			sf = new SimpleDateFormat("yyyyMMddHHmmss");
			tempTime = sf.format(d);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (TextUtils.isEmpty(tempTime))
			return false;
		// Long.parseLong runs outside the try, so a readTime that is not a plain number throws out
		// of getView.
		return Long.parseLong(tempTime) >= Long
				.parseLong(readTime);
	}
	 

	private static class ViewHolder {
		
		/*
		 * 活动
		 */
		// 时间
		private TextView msgDateTv;
		// 活动内容条目
		private LinearLayout mEventContainer;
		// 活动图片
		private ImageView msgEventImg;
		private ImageView msgLayerImg;
		// 活动标题
		private TextView msgEventTitleTv;
		// 活动内容
		private TextView msgEventContentTv;
		private ImageView msgActSelectImg;
		private TextView  msgActDetailTv;

	}


}
