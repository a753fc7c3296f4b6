/*
 * Backs the "my messages" list with MsgDetail items, drawing each row as one of three layouts held
 * in a single inflated view. The notice layout is used when msgType is "1", the service layout
 * when it is "3", and the activity layout for any other type. Rows are recycled through a
 * ViewHolder tag, and setData2Ui shows exactly one container and hides the other two on every
 * bind. When mIsShowFlag is on, notice and service rows show a check image whose ItemClickEvent
 * flips the item's selection flag in msgData; activity rows have no check image.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.MsgDetail;
import com.valvalio.ech.woxin.utils.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 描述：“我的消息”界面的ListView适配器<br>
 */
public class MsgCenterAdapterByZc extends BaseAdapter {
	
	private static final int MAX_UNREAD_MSG = 10;

	private Context mContext;
	/**
	 * Starts as an empty list so the one-argument constructor yields a count of zero. The
	 * two-argument constructor replaces it with the caller's list object itself.
	 */
	private List<MsgDetail> msgData = new ArrayList<MsgDetail>();
	private boolean mIsShowFlag = false;

	public MsgCenterAdapterByZc(Context context) {
		this.mContext = context;
	}

	public MsgCenterAdapterByZc(Context context, List<MsgDetail> mc) {
		this.mContext = context;
		msgData = mc;
	}

	/**
	 * 
	 * 描述:获取"我的消息"数据<br>
	 * 
	 * @return
	 */
	public List<MsgDetail> getMsgDetailMsg() {
		// Returns the live backing list, so selection flags set by ItemClickEvent can be read from
		// it.
		return msgData;
	}

	/**
	 * 设置数据
	 * 
	 * @param data
	 */
	public void setData(List<MsgDetail> data) {
		if (data != null) {
			// The copy is taken before clear because data may be the very list held in msgData;
			// clearing first would empty it, and addAll would then add nothing. A null argument is
			// ignored and the list stays as it was.
			List<MsgDetail> copy = new ArrayList<MsgDetail>(data);
			msgData.clear();
			msgData.addAll(copy);
			notifyDataSetChanged();
		}
	}

	/**
	 * 描述：控制选择删除的隐藏与显式.<br>
	 */
	public void setIsShowFlag(boolean isShow) {
		// Only stores the flag; rows redraw with the new check-image state after the next
		// notifyDataSetChanged.
		mIsShowFlag = isShow;
	}

	/**
	 * 描述：获取是否显式选择按钮的标志<br>
	 */
	public boolean getIsShowFlag() {
		return mIsShowFlag;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		View v = null;

		// Every row inflates all three containers. Reuse works because setData2Ui resets the
		// visibility of each container on every bind.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			v = LayoutInflater.from(this.mContext).inflate(
					R.layout.my_msg_listview_item, parent, false);
			viewHolder.msgDateTv = (TextView) v
					.findViewById(R.id.msg_item_time_txt);

			// 活动
			viewHolder.mEventContainer = (LinearLayout) v
					.findViewById(R.id.msg_event_item_container);
			// 服务
			viewHolder.mServiceContainer = (LinearLayout) v
					.findViewById(R.id.msg_service_item_container);
			// 公告
			viewHolder.mNoticeContainer = (LinearLayout) v
					.findViewById(R.id.msg_notice_item_container);
			// 活动图片
			viewHolder.msgEventImg = (ImageView) v
					.findViewById(R.id.msg_event_img);
			// 活动标题
			viewHolder.msgEventTitleTv = (TextView) v
					.findViewById(R.id.msg_event_item_title_txt);
			// 活动内容
			viewHolder.msgEventContentTv = (TextView) v
					.findViewById(R.id.msg_event_item_content_txt);
			// 服务标题
			viewHolder.msgServiceTitleTv = (TextView) v
					.findViewById(R.id.msg_service_item_title_txt);
			// 服务内容
			viewHolder.msgServiceContentTv = (TextView) v
					.findViewById(R.id.msg_service_item_content_txt);
			// 公告内容
			viewHolder.msgNoticeContentTv = (TextView) v
					.findViewById(R.id.msg_notice_item_content_txt);
			// 公告标题
			viewHolder.msgNoticeTitleTv = (TextView) v
					.findViewById(R.id.msg_notice_item_title_txt);
			
			viewHolder.msgServiceSelectImg = (ImageView) v.findViewById(R.id.msg_service_item_select);
			viewHolder.msgNoticeSelectImg = (ImageView) v.findViewById(R.id.msg_notice_item_select);
			v.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			v = convertView;
		}

		setData2Ui(viewHolder, position);

		return v;
	}

	private void setData2Ui(ViewHolder viewHolder, int position) {

		MsgDetail msgDetail = getItem(position);
		// The constant-first equals keeps a null msgType from throwing; a null type falls through
		// to the activity branch.
		if("1".equals(msgDetail.getMsgType())) {
			// 公告条目
			viewHolder.msgNoticeSelectImg.setVisibility(getIsShowFlag() ? View.VISIBLE : View.GONE);
			// The drawable is only set while the flag is on. With the flag off, the image is gone,
			// so any drawable left from a previous item does not show.
			if(getIsShowFlag()) {
				if(msgDetail.getMsgIsSelect()) {
					viewHolder.msgNoticeSelectImg.setImageDrawable(MainApplication.getIns().getResources().getDrawable(R.drawable.msg_center_all_select_press));
				} else {
					viewHolder.msgNoticeSelectImg.setImageDrawable(MainApplication.getIns().getResources().getDrawable(R.drawable.msg_center_all_select_normal));
				}
			}
			// The new listener replaces the one from the row's previous item, so a click acts on
			// this position.
			if (getCount() > 0)
				viewHolder.msgNoticeSelectImg.setOnClickListener(new ItemClickEvent(getItem(position),position));
			viewHolder.mNoticeContainer.setVisibility(View.VISIBLE);
			viewHolder.mEventContainer.setVisibility(View.GONE);
			viewHolder.mServiceContainer.setVisibility(View.GONE);
			// 公告标题
			viewHolder.msgNoticeTitleTv
					.setText(getItem(position).getTitle());
			// 公告内容
			viewHolder.msgNoticeContentTv
					.setText(getItem(position).getContent());
			
		} else if("3".equals(msgDetail.getMsgType())) {
			// 服务条目
			viewHolder.msgServiceSelectImg.setVisibility(getIsShowFlag() ? View.VISIBLE : View.GONE);
			if(getIsShowFlag()) {
				if(msgDetail.getMsgIsSelect()) {
					viewHolder.msgServiceSelectImg.setImageDrawable(MainApplication.getIns().getResources().getDrawable(R.drawable.msg_center_all_select_press));
				} else {
					viewHolder.msgServiceSelectImg.setImageDrawable(MainApplication.getIns().getResources().getDrawable(R.drawable.msg_center_all_select_normal));
				}
			}
			if (getCount() > 0)
				viewHolder.msgServiceSelectImg.setOnClickListener(new ItemClickEvent(getItem(position),position));
			viewHolder.mServiceContainer
					.setVisibility(View.VISIBLE);
			viewHolder.mNoticeContainer.setVisibility(View.GONE);
			viewHolder.mEventContainer.setVisibility(View.GONE);
			// 服务标题
			viewHolder.msgServiceTitleTv
					.setText(getItem(position).getTitle());
			// 服务内容
			viewHolder.msgServiceContentTv
					.setText(getItem(position).getContent());
			
		} else {
			// 活动条目
			viewHolder.mEventContainer
					.setVisibility(View.VISIBLE);
			// Activity rows never touch the notice or service check images; those images stay
			// inside the hidden containers.
			viewHolder.mServiceContainer.setVisibility(View.GONE);
			viewHolder.mNoticeContainer.setVisibility(View.GONE);

			// 活动标题
			viewHolder.msgEventTitleTv
					.setText(getItem(position).getTitle());
			// 活动内容
			viewHolder.msgEventContentTv
					.setText(getItem(position).getContent());

			// 获取图片
			ImageLoader.getInstance().displayImage(
					msgDetail.getImage(), viewHolder.msgEventImg);
		}
		// The date is set after the branch, so it applies to all three row types.
		viewHolder.msgDateTv.setText(DateUtils.getNormalTime(getItem(position)
				.getReceiveTime()));
		
	}

	@Override
	public int getCount() {
		return msgData.size();
	}

	@Override
	public MsgDetail getItem(int position) {
		return msgData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not follow an item across setData.
		return position;
	}


	private static class ViewHolder {

		/*
		 * 活动
		 */
		// 时间
		private TextView msgDateTv;
		// 活动内容条目
		private LinearLayout mEventContainer;
		// 服务内容条目
		private LinearLayout mServiceContainer;
		// 公告内容条目
		private LinearLayout mNoticeContainer;
		// 活动图片
		private ImageView msgEventImg;
		// 活动标题
		private TextView msgEventTitleTv;
		// 活动内容
		private TextView msgEventContentTv;
		// 服务标题
		private TextView msgServiceTitleTv;
		// 服务内容
		private TextView msgServiceContentTv;
		// 公告内容
		private TextView msgNoticeContentTv;
		// 公告标题
		private TextView msgNoticeTitleTv;
		// 服务选择按钮
		private ImageView msgServiceSelectImg;
		// 公告选择按钮
		private ImageView msgNoticeSelectImg;
	}
	
	/***
	 * 描述：选择按钮的点击监听器，切换列表项的选中状态.<br>
	 */
    class ItemClickEvent implements View.OnClickListener {
    	
	    /**
	     * Holds the item captured at bind time together with its position. onClick updates both
	     * the captured item and whatever msgData holds at that position.
	     */
	    private MsgDetail message;
	    private int position;

	    public ItemClickEvent(MsgDetail message,int position) {
	      this.message = message;
	      this.position=position;
	    }

	    @Override
	    public void onClick(View v) {
	      if (message == null)
	        return;
	      // Only a click on an ImageView has an effect, and a null message does nothing.
	      if (v instanceof ImageView) {
	        boolean isSelected = message.getMsgIsSelect(); // 选中状态（是就为true，否则false）
	        message.setmMsgIsSelect(!isSelected);
	        // The drawable below follows the old value: an item selected before the click is now
	        // deselected and gets the normal image, and an unselected one gets the pressed image.
	        msgData.get(position).setmMsgIsSelect(!isSelected);
	        // 根据选中状态动态设置图片
	        if (isSelected) {
	          ((ImageView) v).setImageDrawable(MainApplication.getIns().getResources().getDrawable(R.drawable.msg_center_all_select_normal));
	         
	        } else {
	          ((ImageView) v).setImageDrawable(MainApplication.getIns().getResources().getDrawable(R.drawable.msg_center_all_select_press));
	          
	        }
	      }
	    }
  }

}
