/*
 * Backs a swipeable message list that can switch into an edit mode with a check box on each row.
 * Per-row check state lives in isCheckMap, keyed by position. The messages the user ticks collect
 * in choiceMsgs, which getSingleData hands out. changeButtonStatus enters or leaves edit mode: it
 * clears both selections and refills the map with false for each position, then asks the list to
 * redraw.
 */
package com.lorbemex.huilife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.mine.MyMessageActivity;
import com.lorbemex.huilife.bean.MyMessage;
import com.lorbemex.huilife.util.MyApplaction;
import com.lorbemex.huilife.widget.swipe.BaseSwipListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageAdapter extends BaseSwipListAdapter {
	private MyMessageActivity context;
	private ArrayList<MyMessage> messages;// 集合
	private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();// 每一项的选中状态
	private ArrayList<MyMessage> choiceMsgs = new ArrayList<MyMessage>();
	private boolean isEdit = false;// 进入编辑状态

	public MessageAdapter(MyMessageActivity activity) {
		context = activity;
		// This constructor keeps the list held by the application instance, so the adapter shares
		// it. The other constructor copies the given list into a new ArrayList.
		messages = MyApplaction.getInstance().getMessages();
		refresh();
	}

	public MessageAdapter(Context activity, List<MyMessage> messages) {
		context = (MyMessageActivity) activity;
		this.messages = new ArrayList<MyMessage>(messages);
		refresh();
	}
	/**
	 * Puts false for indices 0 to size-1; with three messages the map becomes {0=false, 1=false,
	 * 2=false}. Existing keys are overwritten, and an empty message list adds nothing.
	 */
	public void refresh() {
		for (int i = 0; i < messages.size(); i++) {
			isCheckMap.put(i, false);
		}
	}

	/**
	 * Choices and the map are cleared before refresh repopulates the map. After the call no row is
	 * checked and choiceMsgs is empty, whichever mode is entered.
	 */
	public void changeButtonStatus(boolean edit) {
		isEdit = edit;
		clearChoiceMsg();
		clearCheckmap();
		refresh();
		notifyDataSetChanged();
	}

	public boolean isEdit() {
		return isEdit;
	}

	public void clearChoiceMsg() {
		choiceMsgs.clear();
	}


	public void clearCheckmap() {
		if (null == isCheckMap && 0 == isCheckMap.size()) {
			return;
		}
		isCheckMap.clear();
	}

	public ArrayList<MyMessage> getSingleData() {
		return choiceMsgs;
	}

	public Map<Integer, Boolean> getIsCheckMap() {
		return isCheckMap;
	}

	public MyMessage getMessageItem(int position) {
		return messages.get(position);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int arg0) {
		return messages.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0.
		return 0;
	}

	public List<MyMessage> getMessages() {
		return messages;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		// A new row is inflated on every call, with the parent passed and attachToRoot false, so
		// the root's layout parameters apply. A fresh view has no tag, so the holder is built here
		// each time.
		view = context.getLayoutInflater().inflate(R.layout.listview_item_message, arg2, false);
		ViewHolder holder = (ViewHolder) view.getTag();
		if (holder == null) {
			holder = new ViewHolder(view);
		}
		holder.tv_item_msg_title.setText(messages.get(position).getTitle());
		holder.tv_item_msg_time.setText(messages.get(position).showTime());
		holder.tv_item_msg_content.setText(messages.get(position).getContent());
		// Unread messages get the red dot, and read ones get the other dot.
		if (!messages.get(position).isRead()) {
			holder.iv_item_msg_dot.setImageResource(R.drawable.jpush_notice_red_dot);
		} else {
			holder.iv_item_msg_dot.setImageResource(R.drawable.jpush_notice_dis_dot);
		}
		// The check box shows only in edit mode with at least one map entry. Otherwise it is
		// hidden for this row.
		if (isEdit && null != isCheckMap && isCheckMap.size() > 0) {
			holder.cb_item_msg_choice.setVisibility(View.VISIBLE);
			// setChecked runs before the listener is attached, so restoring the stored state does
			// not itself change choiceMsgs. isCheckMap must hold a key for this position, because
			// the stored Boolean is unboxed.
			holder.cb_item_msg_choice.setChecked(isCheckMap.get(position));
			// 勾选的消息记入 choiceMsgs, 删除时由 getSingleData 取出
			holder.cb_item_msg_choice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					isCheckMap.put(position, isChecked);
					// Removing first and adding back only when checked keeps each message in
					// choiceMsgs at most once, however often the box is toggled.
					choiceMsgs.remove(messages.get(position));
					if (isChecked) {
						choiceMsgs.add(messages.get(position));
					}
				}
			});
		}else{
			holder.cb_item_msg_choice.setVisibility(View.GONE);
		}
		return view;
	}
	
	class ViewHolder {
		ImageView iv_item_msg_dot;
		CheckBox cb_item_msg_choice;
		TextView tv_item_msg_title;
		TextView tv_item_msg_content;
		TextView tv_item_msg_time;

		public ViewHolder(View view) {
			cb_item_msg_choice = (CheckBox) view.findViewById(R.id.cb_item_msg_choice);
			tv_item_msg_title = (TextView) view.findViewById(R.id.tv_item_msg_title);
			tv_item_msg_content = (TextView) view.findViewById(R.id.tv_item_msg_content);
			tv_item_msg_time = (TextView) view.findViewById(R.id.tv_item_msg_time);
			iv_item_msg_dot = (ImageView) view.findViewById(R.id.iv_item_msg_dot);
		}
	}
}
