/*
 * Holds one tip row. Clicking its text reports the tip to the HolderOptionsListener and logs it as
 * an analytics event through Util.wTEvent.
 */
package com.valvalio.ech.woxin.kedaxunfei;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.kedaxunfei.bean.ChatBottomTipItem;
import com.valvalio.ech.woxin.kedaxunfei.listener.HolderOptionsListener;
import com.valvalio.ech.woxin.utils.Util;

import java.util.HashMap;
import java.util.Map;

public class ChatBottomItemHolder extends RecyclerView.ViewHolder {
    public TextView desc;
    private HolderOptionsListener holderOptionsListener;

    public ChatBottomItemHolder(View itemView) {
        super(itemView);
        desc = (TextView) itemView.findViewById(R.id.desc_txt);
        desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ChatBottomTipItem comes from the view's tag. With no listener, a click does
                // nothing, not even the event.
                if (holderOptionsListener != null) {
                    ChatBottomTipItem item = (ChatBottomTipItem) v.getTag();
                    // Type 1 with both detail and tip non-empty goes to onClickHighlight. Any
                    // other item with a tip, such as type 1 with an empty detail, is sent as a
                    // search. Both branches log the event value tips- followed by the tip.
                    if (item != null && item.getType() == 1 && !TextUtils.isEmpty(item.getDetail()) && !TextUtils.isEmpty(item.getTip())) {
                        holderOptionsListener.onClickHighlight(item);
                        Map params = new HashMap();
                        params.put("WT.event", "tips-" + item.getTip());
                        Util.wTEvent(params, "语音助手", "yuyinzhushou");
                    } else if (item != null && !TextUtils.isEmpty(item.getTip())) {
                        holderOptionsListener.onItemClickForSearch(item.getTip());
                        Map params = new HashMap();
                        params.put("WT.event", "tips-" + item.getTip());
                        Util.wTEvent(params, "语音助手", "yuyinzhushou");
                    }

                }
            }
        });
    }

    public void setHolderOptionsListener(HolderOptionsListener holderOptionsListener) {
        this.holderOptionsListener = holderOptionsListener;
    }
}
