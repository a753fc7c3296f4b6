/*
 * Holds a Message list for list adapters, along with the state of an edit mode. That state is a
 * selection keyed by position, a list of messages marked read while shown, and an optional
 * listener told whether every row is selected. Subclasses supply getView and call setSelete for
 * each row, which turns status 0 into 1, sets the check image from deleteList and toggles the
 * selection on click. getDeleteList then returns the selected messages with status 2.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.localdb.Message;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MsgCenterBaseAdapter extends BaseAdapter {
	
	protected List<Message> msgData;
	protected Context mContext;
	protected boolean isEdit;
	/**
	 * Keys are list positions, not message identities. setData clears this.
	 */
	protected SparseArray<Message> deleteList;
	/**
	 * Collects messages whose status went from 0 to 1 in setSelete or setReadStatus. A message
	 * drawn twice is added once, because its status is already 1 the second time.
	 */
	protected List<Message> unReadList;
	protected MsgCenterBaseAdapter.OnAllSelectListener onAllSelectListener;

	public MsgCenterBaseAdapter(Context mContext, List<Message> msgData) {
		this.mContext = mContext;
		this.msgData = msgData;
		this.deleteList = new SparseArray<Message>();
		unReadList = new ArrayList<Message>();
	}
	/**
	 * This constructor leaves msgData null. setData must supply msgData
	 * before the list is drawn.
	 */
	public MsgCenterBaseAdapter(Context mContext) {
		this.mContext = mContext;
		this.deleteList = new SparseArray<Message>();
		unReadList = new ArrayList<Message>();
	}
	/**
	 * 描述：设置数据.<br>
	 * @param msgData
	 */
	public void setData(List<Message> msgData) {
		if (msgData != null) {
			this.msgData = msgData;
			// Clearing is needed because the keys are positions; keys kept after the swap would
			// select whatever message now sits at those positions.
			deleteList.clear();
			notifyDataSetChanged();
		}
	}
	
	public List<Message> getDeleteList() {
		List<Message> list = new ArrayList<Message>();
		// Does not clear deleteList, so a second call returns the same messages again. Each
		// returned message is also dropped from unReadList.
		for (int i = 0, length = deleteList.size(); i < length; i++) {
			Message message = deleteList.valueAt(i);
			unReadList.remove(message);
			message.setStatus(2);
			list.add(message);
		}
		return list;
	}
	
	/**
	 * 描述：清空选择删除列表.<br>
	 */
	public void clearSelect(){
		deleteList.clear();
	}
	/**
	 * 描述：清空删除列表并刷新.<br>
	 */
	public void clearSelectAll() {
		clearSelect();
		notifyDataSetChanged();
	}
	
	/***
	 * 描述：selectAll  全选 .<br>
	 */
	public void selectAll() {
		deleteList.clear();
		// Keys 0 to size-1 each map to the message at that position, so deleteList.size() equals
		// msgData.size() and the size check in setSelete's click handler sees a full selection.
		for (int i = 0,size = msgData.size(); i < size; i++) {
			deleteList.append(i,msgData.get(i));
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return msgData.size();
	}

	@Override
	public Message getItem(int position) {
		return msgData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
	/**
	 * 描述：列表的选择按钮的设置方法.<br>
	 * @param msgSelectImg
	 */
	protected void  setSelete(final ImageView msgSelectImg,final int position){
		// Drawing a row counts as reading it: status 0 becomes 1 and the message joins unReadList.
		Message message = msgData.get(position);
		if (message.getStatus() == 0) {
			message.setStatus(1);
			unReadList.add(msgData.get(position));
		}
		if (isEdit)
			msgSelectImg.setVisibility(View.VISIBLE);
		else
			msgSelectImg.setVisibility(View.GONE);
		if (deleteList.get(position) != null) {
			msgSelectImg.setImageDrawable(MainApplication.getIns().getResources().getDrawable(R.drawable.msg_center_all_select_press));
		} else {
			msgSelectImg.setImageDrawable(MainApplication.getIns().getResources().getDrawable(R.drawable.msg_center_all_select_normal));
		}
		
		msgSelectImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Deselecting resets the message status to 1 before removing the key; selecting
				// stores the current message under this position. For example, with three rows,
				// selecting positions 0, 1 and 2 makes both sizes 3 and reports true; deselecting
				// any one of them reports false.
				if ( deleteList.get(position) != null) {
					deleteList.get(position).setStatus(1);
					deleteList.remove(position);
					((ImageView) v).setImageDrawable(MainApplication.getIns()
							.getResources()
							.getDrawable(R.drawable.msg_center_all_select_normal));
				} else {
					deleteList.append(position, msgData.get(position));
					((ImageView) v).setImageDrawable(MainApplication.getIns()
							.getResources()
							.getDrawable(R.drawable.msg_center_all_select_press));
				}
				// 全选按钮控制
				if (onAllSelectListener != null) {
					if (deleteList.size() == msgData.size()) {
						onAllSelectListener.allSelect(true);// 全选
					} else {
						onAllSelectListener.allSelect(false);
					}
				}
			}
		});
	}
	/**
	 * 描述：设置列表的可编辑状态.<br>
	 * @param isEdit
	 */
	public void setEdit(boolean isEdit) {
		// Refreshes the list so every visible row runs setSelete again and shows or hides its
		// check image.
		this.isEdit = isEdit;
		notifyDataSetChanged();
	}
	/**
	 * 描述：获取未读消息集合.<br>
	 * @return
	 */
	public List<Message> getUnReadList() {
		return unReadList;
	}
	/**
	 * 
	*描述:将毫秒时间转换为 yyyy.MM.dd 格式<br>
	*方法名：convertTime
	 */
	protected String convertTime(String originTime) {
		// A value containing a dot is taken as already formatted and returned unchanged, and so is
		// an empty one.
		if (TextUtils.isEmpty(originTime)
				|| originTime.contains(".")) {
			return originTime;
		}
		// parseLong runs before the try, so a non-numeric value without a dot throws out of this
		// method instead of being returned.
		Date d = new Date(Long.parseLong(originTime));
		SimpleDateFormat sf = null;
		try {
			sf = new SimpleDateFormat("yyyy.MM.dd");
			return sf.format(d);
		} catch (Exception e) {
			e.printStackTrace();
			return originTime;
		}
	}
	
	/**
	 * 描述：设置是是否全选监听器.<br>
	 */
	public void  setOnAllSelectListener(OnAllSelectListener lis) {
		onAllSelectListener = lis;
	}
	/**
	 * 描述：设置未读消息的状态为已读.<br>
	 */
	public void setReadStatus() {
		for(Message message: msgData) {
			if (message.getStatus() == 0) {
				message.setStatus(1);
				unReadList.add(message);
			}
		}
	}
	/**
	 * 描述：是否全选监听器 <br>
	 */
	public interface OnAllSelectListener {
		/**
		 *是否全选当列表项都被选中时，返回true，否则返回false；
		 *@param isAllSelected
		 */
		void allSelect(boolean isAllSelected);
	}

}
