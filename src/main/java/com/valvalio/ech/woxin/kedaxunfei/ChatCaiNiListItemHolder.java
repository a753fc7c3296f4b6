/*
 * Row holder whose text view, when tapped, reads the RowItem stored as the view's tag and passes
 * its name and URL to the registered HolderOptionsListener so a page can be opened.
 */
package com.valvalio.ech.woxin.kedaxunfei;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.kedaxunfei.bean.RowItem;
import com.valvalio.ech.woxin.kedaxunfei.listener.HolderOptionsListener;

public class ChatCaiNiListItemHolder extends RecyclerView.ViewHolder {


    public TextView desc;
    private HolderOptionsListener holderOptionsListener;

    public ChatCaiNiListItemHolder(View itemView) {
        super(itemView);

        desc = itemView.findViewById(R.id.desc_txt);
        desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tag is read at tap time rather than at construction, so when the row is
                // rebound with a new tag, the next tap sends the new item.
                RowItem item = (RowItem) v.getTag();

                if (holderOptionsListener != null) {
                    holderOptionsListener.onItemClickForStartActivity(item.getName(), item.getUrl());
                }
            }
        });
    }

    public void setHolderOptionsListener(HolderOptionsListener holderOptionsListener) {
        this.holderOptionsListener = holderOptionsListener;
    }
}
