/*
 * Binds message-detail records to list rows that show the receive time, title, content and an
 * unread marker, plus a select icon that appears only while a selection mode is on. getView
 * recycles rows through a holder, attaches a click handler to the select icon and fills the row
 * through initMsgData. Selection state is stored on each MsgDetail item, not on the row, so it
 * survives row recycling and callers can read it back from getMsgDetailMsg. The selection-mode
 * flag is changed from outside and is applied only when rows are bound again.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.MsgDetail;
import com.valvalio.ech.woxin.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class MsgCenterDetailAdapter extends ArrayAdapter<MsgDetail> {
    /**
     * Read by initMsgData on every bind to decide whether the select icon is shown and which
     * drawable it gets.
     */
    private boolean mIsShowFlag = false;
    private Context mContext;
    /**
     * The list given to the constructor, kept so the click handler can write selection flags into
     * it and callers can read them back.
     */
    private List<MsgDetail> msgData;
    private List<MsgDetail> msgSelectDetailList = new ArrayList<MsgDetail>();

    public MsgCenterDetailAdapter(Context context, int textViewResourceId, List<MsgDetail> objects) {
        super(context, textViewResourceId, objects);
        mContext = context;
        msgData = objects;
    }

    /**
     * Returns the list itself, so its items carry whatever selection flags the user has toggled so
     * far.
     */
    public List<MsgDetail> getMsgDetailMsg() {
        return msgData;
    }

    /**
     * Only stores the flag and does not redraw; rows already on screen keep their old look until
     * the list binds them again.
     */
    public void setIsShowFlag(boolean flag) {
        mIsShowFlag = flag;
    }

    public boolean getIsShowFlag() {
        return mIsShowFlag;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = convertView;
        // A null convertView means there is no recycled row, so a new one is inflated and its
        // child views are looked up once and cached in the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.msg_center_detail_item, parent, false);
            holder.sel_Img = (ImageView) view.findViewById(R.id.id_msg_center_detail_item_select);
            holder.readflag = (ImageView) view.findViewById(R.id.id_msg_center_detail_item_read_flag);
            holder.reciveTime = (TextView) view.findViewById(R.id.id_msg_center_detail_item_rev_time);
            holder.msgTitle = (TextView) view.findViewById(R.id.id_msg_center_detail_item_title);
            holder.msgContent = (TextView) view.findViewById(R.id.id_msg_center_detail_item_content);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A new listener is set on every bind, so a recycled icon always toggles the item now at
        // this position rather than the one it showed before.
        if (this.getCount() > 0) {
            // 为图片绑定点击事件
            holder.sel_Img.setOnClickListener(new ItemClickEvent(this.getItem(position), position));
            // 为控件赋值
            initMsgData(holder, this.getItem(position), position);
        }
        return view;
    }

    /**
     * Holds the item and position captured at bind time; a tap flips the item's selection flag and
     * swaps the icon at once, without waiting for the list to rebind.
     */
    class ItemClickEvent implements View.OnClickListener {
        private MsgDetail message;
        private int position;

        public ItemClickEvent(MsgDetail msg, int p) {
            message = msg;
            position = p;
        }

        public void onClick(View v) {
            if (message != null) {
                if (v instanceof ImageView) {
                    // 获取本条记录的选择状态
                    boolean msgIsSelect = message.getMsgIsSelect();
                    // 改变当前条目的选择状态
                    message.setmMsgIsSelect(!msgIsSelect);
                    // Writes the same flipped value into the backing list at the captured
                    // position, so the list entry carries the new state as well.
                    msgData.get(position).setmMsgIsSelect(!msgIsSelect);
                    // msgIsSelect holds the state before the tap: an item that was selected (true)
                    // is now unselected and gets the normal icon, and the reverse gets the pressed
                    // icon.
                    if (msgIsSelect) {
                        ((ImageView) v).setImageDrawable(MainApplication.getIns().getResources()
                                .getDrawable(R.drawable.msg_center_all_select_normal));
                    } else {
                        ((ImageView) v).setImageDrawable(MainApplication.getIns().getResources()
                                .getDrawable(R.drawable.msg_center_all_select_press));
                    }
                }
            }
        }
    }

    /**
     * 初始化消息数据到每个条目上
     */
    private void initMsgData(ViewHolder holder, MsgDetail item, int position) {
        // A null item returns early and leaves the recycled row showing whatever it held before;
        // for non-null items, a status of 0 shows the unread marker.
        if (item == null) {
            return;
        }
        // GONE rather than INVISIBLE, so outside selection mode the icon takes no space in the
        // row.
        holder.sel_Img.setVisibility(getIsShowFlag() ? View.VISIBLE : View.GONE);
        // The drawable is set only in selection mode; otherwise the hidden icon keeps whatever
        // drawable it had from a previous bind.
        if (getIsShowFlag()) {
            if (item.getMsgIsSelect()) {// 判断是否为选中状态
                holder.sel_Img.setImageDrawable(MainApplication.getIns().getResources()
                        .getDrawable(R.drawable.msg_center_all_select_press));
            } else {
                holder.sel_Img.setImageDrawable(MainApplication.getIns().getResources()
                        .getDrawable(R.drawable.msg_center_all_select_normal));
            }
        }
        // 设置是否已读
        holder.readflag.setVisibility(item.getStatus()==0 ? View.VISIBLE : View.GONE);
        // 转换接收时间格式
        holder.reciveTime.setText("" + DateUtils.getNormalTime(item.getReceiveTime()));
        // 为控件赋值
        holder.msgContent.setText("" + item.getContent());
        // Prefixing with "" turns a null title or content into the text "null" instead of passing
        // null to setText.
        holder.msgTitle.setText("" + item.getTitle());
    }

    /**
     * 使用viewholder 缓存控件，这样 findid就不用每次都进行扫描了
     */
    private static class ViewHolder {
        ImageView readflag; // 消息 是否已读标识符
        TextView reciveTime; // 消息接收时间
        TextView msgTitle; // 消息标题
        TextView msgContent;// 消息内容
        ImageView sel_Img; // 选择状态下的图标 选中 非选中状态的切换
    }
}
