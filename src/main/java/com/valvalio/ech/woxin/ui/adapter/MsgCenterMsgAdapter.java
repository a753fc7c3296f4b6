/*
 * Renders message-center entries from the inherited msgData list into rows that show the converted
 * receive time, title, content and an image. Each bind also passes the image view and position to
 * the inherited setSelete. Tapping a row's container opens that entry's jump URL through
 * JudgeUrlLogic and sends a tracking event named after the entry's title. mContext, msgData,
 * convertTime and setSelete come from MsgCenterBaseAdapter.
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

public class MsgCenterMsgAdapter extends MsgCenterBaseAdapter {

    public MsgCenterMsgAdapter(Context context) {
        super(context);
    }

    public MsgCenterMsgAdapter(Context context, List<Message> data) {
        super(context, data);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;

        // Without a recycled row, the gonggao item layout is inflated and its views are cached in
        // a holder stored as the view's tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.msg_center_gonggao_listview_item, parent, false);
            holder.msgDateTv = (TextView) view.findViewById(R.id.msg_item_time_txt);
            holder.msgNoticeContentTv = (TextView) view.findViewById(R.id.msg_notice_item_content_txt);
            holder.msgNoticeTitleTv = (TextView) view.findViewById(R.id.msg_notice_item_title_txt);
            holder.msgNoticeSelectImg = (ImageView) view.findViewById(R.id.msg_notice_item_select);
            holder.mNoticeContainer = (LinearLayout) view.findViewById(R.id.msg_notice_item_container);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Every field is read fresh from msgData at this position, so a recycled row is fully
        // overwritten on each bind.
        holder.msgDateTv.setText(convertTime(msgData.get(position).getReceiveTime()));

        holder.msgNoticeContentTv.setText(msgData.get(position).getContent());
        holder.msgNoticeTitleTv.setText(msgData.get(position).getTitle());
        // The same ImageView is handed to the image loader again on every bind, so a recycled row
        // is pointed at this entry's image.
        ImageLoader.getInstance().displayImage(msgData.get(position).getImage(), holder.msgNoticeSelectImg);
        setSelete(holder.msgNoticeSelectImg, position);
        // A new listener replaces the old one on each bind; it reads msgData only when tapped, so
        // it uses whatever entry sits at this position at that moment.
        holder.mNoticeContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                JudgeUrlLogic logic = new JudgeUrlLogic(mContext);
                // A null or empty title falls back to the app name as the page title; the
                // remaining arguments are passed as a single space and true.
                logic.jumpUrl(msgData.get(position).getJumpurl(), TextUtils.isEmpty(msgData.get(position).getTitle())? mContext.getString(R.string.app_name) : msgData.get(position).getTitle(), " ", true);
                //wt事件
                Map<String, String> wtSeMap = new HashMap<String, String>();
                // The event name ends with the entry's title, so a null title yields an event
                // ending in "null".
                wtSeMap.put("WT.event", "我的消息-按钮-"+msgData.get(position).getTitle());
                Util.wTEvent(wtSeMap, "我的消息", "wodexiaoxi");
            }
        });

        return view;
    }

    private static class ViewHolder {
        private TextView msgDateTv;// 消息时间
        private ImageView msgNoticeSelectImg;
        private TextView msgNoticeTitleTv;
        private TextView msgNoticeContentTv;
        private LinearLayout mNoticeContainer;
    }

}
