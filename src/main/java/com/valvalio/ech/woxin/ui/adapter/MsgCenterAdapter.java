/*
 * Shows one row per message category from UiMsgTypeModel: an icon chosen by the category name, an
 * unread-count badge, and the latest message's date and content. Rows are recycled through a
 * ViewHolder stored as the view tag. initMsgData rebinds every field each time so that a reused
 * row shows the new item.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.localdb.Message;
import com.valvalio.ech.woxin.model.UiMsgTypeModel;
import com.valvalio.ech.woxin.utils.DateUtils;

import java.util.List;

public class MsgCenterAdapter extends ArrayAdapter<UiMsgTypeModel> {
	/**
	 * Cap for the badge: counts above it show as "10+", so 15 reads "10+" while 10 reads "10".
	 */
	private static final int MAX_UNREAD_MSG = 10;
	private Context mContext;

	public MsgCenterAdapter(Context context, int resource,
			List<UiMsgTypeModel> objects) {
		super(context, resource, objects);
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vH = null;

		// A null convertView means a new row is needed; otherwise the holder stored in its tag
		// already has the child views looked up.
		if (convertView == null) {
			vH = new ViewHolder();
			convertView = LayoutInflater.from(this.mContext).inflate(
					R.layout.msgcenter_type_item, parent, false);
			vH.msgIconIv = (ImageView) convertView
					.findViewById(R.id.id_msg_center_img_icon);
			vH.msgTitleTv = (TextView) convertView.findViewById(R.id.tv_msgTitle);
			vH.msgDateTv = (TextView) convertView.findViewById(R.id.tv_date);
			vH.numsTv = (TextView) convertView.findViewById(R.id.tv_nums);
			vH.msgContentTv = (TextView) convertView
					.findViewById(R.id.tv_msgContent);

			convertView.setTag(vH);
		} else {
			vH = (ViewHolder) convertView.getTag();
		}

		initMsgData(vH, getItem(position));

		return convertView;
	}

	private void initMsgData(ViewHolder vH, UiMsgTypeModel msgModel) {

		// 设置消息未读数
		if (msgModel.getUnReadMsgNumByType() == 0) {
			// A zero count hides the badge entirely rather than showing 0.
			vH.numsTv.setVisibility(View.GONE);
		} else {
			vH.numsTv.setVisibility(View.VISIBLE);

			int numsTmp = msgModel.getUnReadMsgNumByType();

			if (numsTmp > MAX_UNREAD_MSG) {
				vH.numsTv.setText(MAX_UNREAD_MSG + "+");
			} else {
				vH.numsTv.setText("" + numsTmp);
			}
		}

		if (msgModel != null) {
			// 设置布局初始值
			setDefaultIcon(msgModel, vH);
		}

		// Without a latest message, the row shows placeholder text and hides the date with
		// INVISIBLE, which keeps the date's layout space.
		Message msg = msgModel.getMsg();
		if (msg != null) {
			// 日期
			String dateTmp = msg.getReceiveTime();
			if (!TextUtils.isEmpty(dateTmp)) {
				vH.msgDateTv.setVisibility(View.VISIBLE);
				vH.msgDateTv.setText(DateUtils.getNormalTime(dateTmp));
			} else {
				vH.msgDateTv.setVisibility(View.INVISIBLE);
			}
			// 标题
			if (msg.getTitle() != null) {
				// The message title written here is replaced below by the category name, which is
				// set last, so the row shows the category name.
				vH.msgTitleTv.setText(msg.getTitle());
			}
			// 内容
			vH.msgContentTv.setText(msg.getContent());
		} else {
			vH.msgContentTv.setText("暂无消息");
			vH.msgDateTv.setVisibility(View.INVISIBLE);
		}

		// 设置分类标题
		vH.msgTitleTv.setText(msgModel.getName());
	}

	/**
	 * 设置列表 默认的头像或图标
	 * 
	 * @param msgModel
	 * @param vH
	 */
	private void setDefaultIcon(UiMsgTypeModel msgModel, ViewHolder vH) {

		// Matching is by exact category name. An empty name, or one outside the four known names,
		// leaves the icon background as it already was, which on a recycled row is the previous
		// item's icon.
		if (TextUtils.isEmpty(msgModel.getName())) {
			return;
		}

		if (msgModel.getName().equals("公告")) {
			vH.msgIconIv.setBackgroundResource(R.drawable.msg_public);
		} else if (msgModel.getName().equals("服务")) {
			vH.msgIconIv.setBackgroundResource(R.drawable.msg_server);
		} else if (msgModel.getName().equals("校讯通")) {
			vH.msgIconIv
					.setBackgroundResource(R.drawable.msg_center_contacts_msg);
		} else if (msgModel.getName().equals("活动")) {
			vH.msgIconIv.setBackgroundResource(R.drawable.msg_act);
		}
	}

	private static class ViewHolder {

		private ImageView msgIconIv;
		private TextView msgTitleTv;
		private TextView msgDateTv;
		private TextView numsTv;
		private TextView msgContentTv;

	}
}
