/*
 * Icon cell in the card's recommendation row. A tap anywhere on the cell reads the HomeIconBean
 * tagged on the description view, sends its name to the listener as a search, and records an
 * analytics event through Util.wTEvent.
 */
package com.valvalio.ech.woxin.kedaxunfei;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.kedaxunfei.listener.HolderOptionsListener;
import com.valvalio.ech.woxin.model.HomeIconBean;
import com.valvalio.ech.woxin.utils.Util;

import java.util.HashMap;
import java.util.Map;

public class ChatCardItemHolder extends RecyclerView.ViewHolder {

    public ImageView icon;
    public TextView desc;
    public View loacationLeft;
    public View locationRight;
    private HolderOptionsListener listener;

    public ChatCardItemHolder(final View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.icon);
        desc = itemView.findViewById(R.id.desc);
        loacationLeft = itemView.findViewById(R.id.location_left);
        locationRight = itemView.findViewById(R.id.location_right);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until setListener has supplied a listener, a tap does nothing, and no analytics
                // event is sent either.
                if (listener != null) {
                    HomeIconBean info = (HomeIconBean) desc.getTag();
                    listener.onItemClickForSearch(info.getName());

                    // The event map has a single WT.event key. Its value is the fixed prefix
                    // "顶部卡片-" followed by the tapped icon's name.
                    Map map = new HashMap();
                    map.put("WT.event", "顶部卡片-" + info.getName());
                    Util.wTEvent(map, "语音助手", "yuyinzhushou");
                }
            }
        });
    }

    public void setListener(HolderOptionsListener listener) {
        this.listener = listener;
    }
}
