/*
 * Binds conversation rows from a cursor into a multi-select list. Each row shows a checkbox, a
 * display name, the body, the date and a primary/secondary number badge. newView inflates the row
 * and caches its views in a Holder. bindView reads the row's columns, resolves a display name
 * through the contacts map in GlobalData, highlights the search term and syncs the checkbox with
 * threadList. threadList is the shared selection state: checkbox changes add or remove the row's
 * thread id and post the new selection size to the handler given to the constructor.
 * setSearchContent, setThreadList and setSelectMode only store values, so the list must be rebound
 * before a change shows.
 */
package com.cmic.numberportable.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmic.numberportable.R;
import com.cmic.numberportable.bean.ViceNumberInfo;
import com.cmic.numberportable.fragment.MainMessageFragment;
import com.cmic.numberportable.provider.ViceNumberProvider;
import com.cmic.numberportable.utils.ContactUtil;
import com.cmic.numberportable.utils.GlobalData;
import com.cmic.numberportable.utils.MsgUtilDate;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 信息多选时的Adapter。
 * 
 */

public class MessageManyOperateAdapter extends CursorAdapter{

	private LayoutInflater inflater;
	private Handler handler;
	private Context context;
	private int selectMode;
	private HashMap<String, Integer> threadUnReadMap;
	/**
	 * An empty string means no search. bindView calls equals on it, so it must never be null, and
	 * setSearchContent does not check for that.
	 */
	private String searchContent = "";

	/**
	 * 保存选中的threadId的列表
	 */
	private ArrayList<String> threadList = new ArrayList<String>();
	/**
	 * Display name of a conversation to pre-select. It is cleared after the first match, so only
	 * the first bound row whose name equals it is selected automatically.
	 */
	private String sender;
	private boolean isScrolling;
	/**
	 * Row background colours for unselected and selected rows. The constructor reads both once
	 * from resources.
	 */
	private int UnChoosedColor = 0;
	private int ChoosedColor = 0;

	public void setSearchContent(String searchContent) {
		this.searchContent = searchContent;
	}
	
	public void updateUnreadCount(HashMap<String, Integer> threadUnReadMap){
		this.threadUnReadMap = threadUnReadMap;
	}

	public void setScrolling(boolean isScrolling) {
		this.isScrolling = isScrolling;
	}

	public MessageManyOperateAdapter(Context context, Cursor cursor, Handler handler, String sender) {
		// Passing false turns off automatic requery, so the cursor changes only when a new one is
		// swapped in.
		super(context, cursor, false);
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.handler = handler;
		this.sender = sender;
		UnChoosedColor = context.getResources().getColor(R.color.msg_batch_deleted_unchoosed);
		ChoosedColor = context.getResources().getColor(R.color.msg_batch_deleted_choosed);
	}

	/**
	 * Returns the live list rather than a copy, so changes made by the caller change which rows
	 * bindView shows as checked.
	 */
	public ArrayList<String> getThreadList() {
		return threadList;
	}

	/**
	 * The current list is emptied before the new one is adopted, so a caller still holding the
	 * list from getThreadList sees it become empty.
	 */
	public void setThreadList(ArrayList<String> list) {
		this.threadList.clear();
		this.threadList = list;
	}

	public void setSelectMode(int mode) {
		this.selectMode = mode;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		Holder holder = new Holder();
		View v = inflater.inflate(R.layout.item_message_many_operate, null);
		holder.imgHead =  (ImageView) v.findViewById(R.id.image_head);
		holder.tvName = (TextView) v.findViewById(R.id.tv_msg_sender);
		holder.tvBody = (TextView) v.findViewById(R.id.tv_msg_title);
		holder.tvDate = (TextView) v.findViewById(R.id.tv_msg_time);
		holder.tvUnreadCount = (TextView) v.findViewById(R.id.tv_unread_sms);
		holder.tvState = (TextView)v.findViewById(R.id.tv_msg_status);	
		holder.cbThread = (CheckBox) v.findViewById(R.id.cb_thread);
		holder.tvViceName = (TextView) v.findViewById(R.id.tv_vice_name);
		// The Holder is stored as the tag so bindView can reach the row's views without calling
		// findViewById again.
		v.setTag(holder);
		return v;
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		Holder holder = (Holder) view.getTag();
		String body = cursor.getString(cursor.getColumnIndex("body"));
		String address = cursor.getString(cursor.getColumnIndex("address"));
		// The date column is read as a string and parsed, so a value that is not numeric throws
		// NumberFormatException.
		long date = Long.parseLong(cursor.getString(cursor.getColumnIndex("date")));
		// The thread id as a string is the key for both the unread map and threadList.
		final String threadId = String.valueOf(cursor.getLong(cursor.getColumnIndex("thread_id")));
		int type = cursor.getInt(cursor.getColumnIndex("type"));
		holder.tvDate.setText(MsgUtilDate.getDate(date));
		holder.tvBody.setText(body);
		holder.tvName.setText(address);
		boolean isGroup = false;
		// Counts come from the static map in MainMessageFragment, and a thread id missing from it
		// counts as 0.
		if(MainMessageFragment.threadUnReadMap != null && MainMessageFragment.threadUnReadMap.size()>0 ){
			Integer count = MainMessageFragment.threadUnReadMap.get(threadId) == null ? 0
					: MainMessageFragment.threadUnReadMap.get(threadId);
			
			if (count > 0) {
				holder.tvUnreadCount.setText(String.valueOf(count));
				holder.tvUnreadCount.setVisibility(View.GONE);
			} else {
				holder.tvUnreadCount.setText("");
				holder.tvUnreadCount.setVisibility(View.GONE);
			}
		}else{
			holder.tvUnreadCount.setText("");
			holder.tvUnreadCount.setVisibility(View.GONE);
		}
		
		// The address is normalised twice by ContactUtil.getNumber before the contacts lookup. A
		// non-null result supplies the contact name at index 1.
		String sefasf = ContactUtil.getNumber(address);
		String number1 = ContactUtil.getNumber(sefasf);
		final Object[] objects = GlobalData.getContactsIdNumberMap().get(number1);
			
			// Type 3 rows get the pen badge and take their recipients from the thread, not from
			// the address column.
			if (type == 3) {
				holder.tvState.setVisibility(View.VISIBLE);
				holder.tvState.setBackgroundResource(R.drawable.pen);
				// Element 0 is "true" for a group and element 1 holds the recipients joined by
				// "===".
				String[] groupName = ContactUtil.findAddressByThreadID(context, Long.parseLong(threadId));
				if(groupName[0].equals("true")){
					//群组
					isGroup = true;
					holder.imgHead.setImageResource(R.drawable.new_touxiang);
					String[] address11 = groupName[1].split("===");
					if (address11.length > 0) {
						int arrlength = address11.length;
						setViceInfo(holder.tvViceName, groupName[1]);
						address11[0] = ContactUtil.getNumber(address11[0]);
						String number = getNameByNumber(address11[0]);
						// For example, "A===B===C" gives the contact name of A followed by "等3人".
						String finalName = number + "等" + arrlength + "人";
						holder.tvName.setText(finalName);
						address = address11[0];
						
									// With a search active, the name is highlighted first; failing
									// that, the body. Only one field is highlighted.
									if (!searchContent.equals("")) {
										if (finalName.contains(searchContent)) {
											holder.tvName.setText(setTextStyle(searchContent, finalName));
										} else if (body.contains(searchContent)) {
											holder.tvBody.setText(setTextStyle(searchContent, body));
										} else {
											holder.tvName.setText(finalName);
										}
									}
					}
				}else{
					//多方
					setViceInfo(holder.tvViceName, groupName[1]);
					// Single-recipient case: the name comes from the contacts map looked up with
					// the original address column, while the displayed number comes from the
					// thread's address.
					address = ContactUtil.getNumber(groupName[1]);
					if (searchContent.equals("")) {
						if (objects != null) {
							String name = objects[1].toString();
							holder.tvName.setText(name);
						} else {
							holder.tvName.setText(address);
						}
					} else {
						if (objects != null) {

							String name = objects[1].toString();
							holder.tvName.setText(name);

							if (name.toString().contains(searchContent)) {
								holder.tvName.setText(setTextStyle(searchContent, name.toString()));
							} else if (address.contains(searchContent)) {
								holder.tvName.setText(setTextStyle(searchContent, address));
							} else if (body.contains(searchContent)) {
								holder.tvBody.setText(setTextStyle(searchContent, body));
							} else {
								holder.tvName.setText(name);
							}
						} else {
							if (address.contains(searchContent)) {
								holder.tvName.setText(setTextStyle(searchContent, address));
							} else if (body.contains(searchContent)) {
								holder.tvBody.setText(setTextStyle(searchContent, body));
							} else {
								holder.tvName.setText(address);
							}
						}
					}
				}
				
			}else{
				holder.tvState.setText("");
				holder.tvState.setVisibility(View.GONE);
				//区分短信群组发送
				if(address.contains("nameAndNumber=") && address.contains("[{")){
					
					String name = "";
					if(address.contains("},")){
						
						String[] address11 = address.split("\\},");
						if (address11.length>0) {
							String groupFirstName = address11[0].substring(address11[0].indexOf("=")+1,address11[0].indexOf(","));
							name = groupFirstName + "等" + address11.length + "人";
						}
					}else{
						String nameAndNumber = address;
						name = nameAndNumber.substring(nameAndNumber.indexOf("=")+1,nameAndNumber.indexOf(","));
					}
					if(!"".equals(name)){
						address = name;
					}
					holder.tvName.setText(address);
				}
				// Columns are read by position: 7 holds the recipient count and 6 the "==="-joined
				// recipients. The query's projection must keep that order.
				int recipientCount = cursor.getInt(7);
				// 多方
				if (recipientCount > 1) {
					// Rows with more than one recipient and a type other than 1 are titled after
					// the first recipient plus the count. Type 1 rows are shown like a single
					// contact.
					if (type != 1) {
						isGroup = true;
						String groupName = cursor.getString(6);
						setViceInfo(holder.tvViceName, groupName);
						String[] address11 = groupName.split("===");
						if (address11.length > 0) {

							address11[0] = ContactUtil.getNumber(address11[0]);
							String number = getNameByNumber(address11[0]);
							// The count comes from column 7, not from the number of split parts.
							// For example, a count of 4 gives "name等4人".
							String finalName = number + "等" + recipientCount + "人";
							holder.tvName.setText(finalName);
							address = address11[0];
							
							if (!searchContent.equals("")) {
								if (finalName.contains(searchContent)) {
									holder.tvName.setText(setTextStyle(searchContent, finalName));
								} else if (body.contains(searchContent)) {
									holder.tvBody.setText(setTextStyle(searchContent, body));
								} else {
									holder.tvName.setText(finalName);
								}
							}
						}
					} else {
						setViceInfo(holder.tvViceName, address);
						address = ContactUtil.getNumber(address);
						// Same rule as the single-recipient branch: name, then number, then body.
						// Only the first field that matches is highlighted.
						if (searchContent.equals("")) {
							if (objects != null) {
								String name = objects[1].toString();
								holder.tvName.setText(name);
							} else {
								holder.tvName.setText(address);
							}
						} else {
							if (objects != null) {

								String name = objects[1].toString();
								holder.tvName.setText(name);

								if (name.toString().contains(searchContent)) {
									holder.tvName.setText(setTextStyle(searchContent, name.toString()));
								} else if (address.contains(searchContent)) {
									holder.tvName.setText(setTextStyle(searchContent, address));
								} else if (body.contains(searchContent)) {
									holder.tvBody.setText(setTextStyle(searchContent, body));
								} else {
									holder.tvName.setText(name);
								}
							} else {
								if (address.contains(searchContent)) {
									holder.tvName.setText(setTextStyle(searchContent, address));
								} else if (body.contains(searchContent)) {
									holder.tvBody.setText(setTextStyle(searchContent, body));
								} else {
									holder.tvName.setText(address);
								}
							}
						}
					}
					// 单方
				} else {
					setViceInfo(holder.tvViceName, address);
					address = ContactUtil.getNumber(address);
					// Search priority is the contact name, then the number, then the body. A body
					// match replaces the tvBody text set earlier.
					if (searchContent.equals("")) {
						if (objects != null) {
							String name = objects[1].toString();
							holder.tvName.setText(name);
						} else {
							holder.tvName.setText(address);
						}
					} else {
						if (objects != null) {

							String name = objects[1].toString();
							holder.tvName.setText(name);

							if (name.toString().contains(searchContent)) {
								holder.tvName.setText(setTextStyle(searchContent, name.toString()));
							} else if (address.contains(searchContent)) {
								holder.tvName.setText(setTextStyle(searchContent, address));
							} else if (body.contains(searchContent)) {
								holder.tvBody.setText(setTextStyle(searchContent, body));
							} else {
								holder.tvName.setText(name);
							}
						} else {
							if (address.contains(searchContent)) {
								holder.tvName.setText(setTextStyle(searchContent, address));
							} else if (body.contains(searchContent)) {
								holder.tvBody.setText(setTextStyle(searchContent, body));
							} else {
								holder.tvName.setText(address);
							}
						}
					}
				}
				// Type 5 rows show the failed badge. Otherwise the badge is hidden and its
				// background cleared so a recycled row does not keep an old one.
				if(type == 5){
					holder.tvState.setVisibility(View.VISIBLE);
					holder.tvState.setBackgroundResource(R.drawable.msg_failed);
				}else{
					holder.tvState.setVisibility(View.GONE);
					holder.tvState.setBackgroundResource(0);
				}
			}
		
		// The name is read back from tvName after all branches, so sender is compared with what is
		// displayed, for example "A等3人" for a group.
		final String name = holder.tvName.getText().toString();
		// 与sender同名的会话预先选中，只做一次
		if (!TextUtils.isEmpty(sender) && name.equals(sender)) {
			threadList.add(threadId);
			sender = "";
		}
		// The listener is attached before setChecked below, so a state change during binding also
		// runs it and posts a count message. threadList is left unchanged because the new state
		// matches the list.
		holder.cbThread.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (buttonView.isChecked()) {
					if (!threadList.contains(threadId)) {
						threadList.add(threadId);
						view.setBackgroundColor(ChoosedColor);
					}
				} else {
					threadList.remove(threadId);
					view.setBackgroundColor(UnChoosedColor);
				}
				// Message what 0 carries the selection size under "count" and the toggled thread
				// under "threadId".
				Message msg = new Message();
				Bundle date = new Bundle();
				date.putInt("count", threadList.size());
				date.putString("threadId", threadId);
				msg.setData(date);
				msg.what = 0;
				handler.sendMessage(msg);
			}
		});
		if (threadList.contains(threadId)) {
			holder.cbThread.setChecked(true);
			view.setBackgroundColor(ChoosedColor);
		} else {
			holder.cbThread.setChecked(false);
			view.setBackgroundColor(UnChoosedColor);
		}
		
		// Both branches end with the same default avatar as the background, with the image cleared
		// so a recycled row shows no earlier picture.
		if(isGroup){
			holder.imgHead.setImageResource(0);
			holder.imgHead.setBackgroundResource(R.drawable.new_touxiang);
		}else{
			holder.imgHead.setBackgroundResource(0);
			holder.imgHead.setImageResource(0);
			holder.imgHead.setImageBitmap(null);
			holder.imgHead.setBackgroundResource(R.drawable.new_touxiang);
		}
	}
	
	/**
	 * 设置多卡信息
	 * @param viceId 副号ID
	 * @param phone 号码
	 */
	private void setViceInfo(TextView viceId, String phone){
		// The in-use IDs are rebuilt on each call by a provider query, which runs once per bound
		// row.
		String vice = viceNum();//在用副号
		if(phone != null ){
			// Addresses starting with 125831, 125832 or 125833 are labelled 副号1, 副号2 or 副号3. Any
			// other address, or null, is labelled as the primary number in blue.
			if(phone.startsWith("125831")){//第1张卡
				viceId.setText("副号1");
				//如果该卡未开启，颜色置灰，否则变绿
				if(vice.contains("1")){
					viceId.setBackgroundResource(R.drawable.btn_bg_green);
				}else{
					viceId.setBackgroundResource(R.drawable.btn_bg_gray);
				}
			}else if(phone.startsWith("125832")){//第2张卡
				viceId.setText("副号2");
				if(vice.contains("2")){
					viceId.setBackgroundResource(R.drawable.btn_bg_green);
				}else{
					viceId.setBackgroundResource(R.drawable.btn_bg_gray);
				}
			}else if(phone.startsWith("125833")){//第3张卡
				viceId.setText("副号3");
				if(vice.contains("3")){
					viceId.setBackgroundResource(R.drawable.btn_bg_green);
				}else{
					viceId.setBackgroundResource(R.drawable.btn_bg_gray);
				}
			}else{
				viceId.setText(" 主号 ");
				viceId.setBackgroundResource(R.drawable.btn_bg_blue);
			}
		}else{
			viceId.setText(" 主号 ");
			viceId.setBackgroundResource(R.drawable.btn_bg_blue);
		}
	}
	
	/**
	 * 在用副号
	 * @return 各在用副号CallingID拼接而成的字符串
	 */
	public String viceNum(){
			String vice = "";
			// Each CallingID is appended, and setViceInfo tests membership with contains. For
			// example, IDs 1 and 3 give "13". A null or empty result gives "", which greys every
			// card.
			ArrayList<ViceNumberInfo> mDatas = ViceNumberProvider.getViceNumbers(context, -2);
			if(mDatas!=null&&mDatas.size() > 0 ){
				for(int i=0;i<mDatas.size();i++){
					ViceNumberInfo info = mDatas.get(i);
					
				vice = vice + info.CallingID;
				}
			   
			}
			
			return vice;

	}

	/**
	 * Normalises the number twice, the same way as bindView, and returns the contact name at index
	 * 1. When no contact matches, it returns the argument as passed in, not the normalised form.
	 */
	private String getNameByNumber(String address2) {
		String name = address2;
		address2 = ContactUtil.getNumber(address2);
		String number1 = ContactUtil.getNumber(address2);
		final Object[] objects = GlobalData.getContactsIdNumberMap().get(number1);

		if (objects != null) {
			name = objects[1].toString();
		}
		return name;
	}

	/**
	 * Row view cache created in newView and read back through the view tag in bindView.
	 */
	final class Holder {
		ImageView imgHead;
		TextView tvName;
		TextView tvBody;
		TextView tvDate;
		TextView tvUnreadCount;
		TextView tvState;
		CheckBox cbThread;
		TextView tvViceName;//主副卡类型
	}
	
	/**
	 * Colours only the first occurrence of key. If key is absent, the builder comes back unstyled.
	 * An empty key would give index 0 and a zero-length span, but callers only call this with a
	 * non-empty search.
	 */
	public SpannableStringBuilder setTextStyle(String key, String fullString) {
		int index = fullString.indexOf(key);
		SpannableStringBuilder builder = new SpannableStringBuilder(fullString);
		if (index >= 0) {
			try {
				ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.global_search_text));
				builder.setSpan(span, index, index + key.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return builder;
	}
}
