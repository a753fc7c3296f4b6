/*
 * Shows announcement messages, one text line per MsgAndUrl, from a list supplied later through
 * setList. Until then the list is null and getCount returns 0, so the list asks getView for no
 * rows.
 */
package com.lorbemex.huilife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.bean.MsgAndUrl;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public List<MsgAndUrl> msgAndUrls;

    public NoticeAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the list reference, not its contents, and notifies so the rows rebind. Passing null
     * makes getCount return 0.
     */
    public void setList(List<MsgAndUrl> list) {
        this.msgAndUrls = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int itemCount = 0;
        if (msgAndUrls != null) {
            itemCount = msgAndUrls.size();
        }
        return itemCount;
    }

    @Override
    public Object getItem(int arg0) {

        // Returns the position rather than the MsgAndUrl.
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {

        return arg0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // Inflation and the holder lookup happen only for a new row; recycled rows supply their
        // holder through getTag.
        if (view == null) {
            viewHolder = new ViewHolder();

            view = mLayoutInflater.inflate(R.layout.item_notice, null);

            viewHolder.tv_billAnnouncement = (TextView) view
                    .findViewById(R.id.tv_billAnnouncement);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Only the message text is shown. The row does not use the URL half of the bean.
        viewHolder.tv_billAnnouncement.setText(msgAndUrls.get(position)
                .getMsg());

        return view;

    }

    class ViewHolder {
        TextView tv_billAnnouncement;

    }
}
