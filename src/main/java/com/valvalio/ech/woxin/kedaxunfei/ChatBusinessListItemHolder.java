/*
 * Holds one business row. Clicking its text sends the name of the RowItem stored in the view's tag
 * to the listener as a search.
 */
package com.valvalio.ech.woxin.kedaxunfei;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.kedaxunfei.bean.RowItem;
import com.valvalio.ech.woxin.kedaxunfei.listener.HolderOptionsListener;

public class ChatBusinessListItemHolder extends RecyclerView.ViewHolder {
    public TextView desc;
    /**
     * The two image fields are public for the binding code to set; this class only looks them up.
     */
    public ImageView mYouhuiImg;
    public ImageView mIsVoiceImg;
    private HolderOptionsListener holderOptionsListener;

    public ChatBusinessListItemHolder(View itemView) {
        super(itemView);
        desc = (TextView) itemView.findViewById(R.id.desc_txt);
        mYouhuiImg = (ImageView) itemView.findViewById(R.id.you_hui_img);
        mIsVoiceImg = (ImageView) itemView.findViewById(R.id.is_voice_img);
        desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The binding code must set a RowItem tag on desc, because when a listener is
                // present getName is called on it with no null check.
                RowItem item = (RowItem) v.getTag();
                if (holderOptionsListener != null) {
                    holderOptionsListener.onItemClickForSearch(item.getName());
                }
            }
        });
    }

    public void setHolderOptionsListener(HolderOptionsListener holderOptionsListener) {
        this.holderOptionsListener = holderOptionsListener;
    }
}
