/*
 * Renders service-notice entries from the inherited msgData list into rows that show the converted
 * receive time, title, content and an image. Tapping the content container opens the entry's jump
 * URL through JudgeUrlLogic and records a tracking event. After the listener is attached, the
 * image view and position are passed to the inherited setSelete. The binding mirrors
 * MsgCenterMsgAdapter, but with a different row layout and view ids.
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgCenterNoticeAdapter extends MsgCenterBaseAdapter {

    public MsgCenterNoticeAdapter(Context context) {
        super(context);
    }

    public MsgCenterNoticeAdapter(Context context, List<Message> data) {
        super(context, data);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;

        if (view == null) {
            holder = new ViewHolder();
            // Inflates the msg listview item layout with the parent only for layout params (attach
            // is false), then caches its views in a holder.
            view = LayoutInflater.from(mContext).inflate(R.layout.msg_center_msg_listview_item, parent, false);
            holder.msgDateTv = (TextView) view.findViewById(R.id.msg_item_time_txt);
            holder.mServiceContainer = (LinearLayout) view.findViewById(R.id.notice_content_ly);
            holder.msgServiceTitleTv = (TextView) view.findViewById(R.id.msg_service_item_title_txt);
            holder.msgServiceContentTv = (TextView) view.findViewById(R.id.msg_service_item_content_txt);
            holder.msgServiceSelectImg = (ImageView) view.findViewById(R.id.msg_service_item_select);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The time text comes from the inherited convertTime applied to the entry's receive time.
        holder.msgDateTv.setText(convertTime(msgData.get(position).getReceiveTime()));
        holder.msgServiceContentTv.setText(msgData.get(position).getContent());
        holder.msgServiceTitleTv.setText(msgData.get(position).getTitle());
        // The image is loaded into the view that setSelete later receives for the same position.
        ImageLoader.getInstance().displayImage(msgData.get(position).getImage(), holder.msgServiceSelectImg);
        // The listener looks up msgData at tap time, not at bind time, so a list change after
        // binding affects which entry is opened.
        holder.mServiceContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                JudgeUrlLogic logic = new JudgeUrlLogic(mContext);
                // An empty or null title is replaced by the app name before it is passed as the
                // page title.
                logic.jumpUrl(msgData.get(position).getJumpurl(), TextUtils.isEmpty(msgData.get(position).getTitle())? mContext.getString(R.string.app_name) : msgData.get(position).getTitle(), " ", true);
                //wt事件
                Map<String, String> wtSeMap = new HashMap<String, String>();
                // Same tracking event name and page values as the message adapter, built from the
                // tapped entry's title.
                wtSeMap.put("WT.event", "我的消息-按钮-"+msgData.get(position).getTitle());
                Util.wTEvent(wtSeMap, "我的消息", "wodexiaoxi");
            }
        });

        // Called after the listener is set, on every bind, with the same image view that received
        // the loaded image.
        setSelete(holder.msgServiceSelectImg, position);

        return view;
    }

    private static class ViewHolder {
        private TextView msgDateTv;// 消息时间
        private TextView msgServiceTitleTv;// 消息标题
        private TextView msgServiceContentTv;// 消息内容
        private ImageView msgServiceSelectImg;
        private LinearLayout mServiceContainer;
    }
}
