/*
 * Cell in the recharge amount grid. Tapping its text sends that displayed text to the listener as
 * a search query.
 */
package com.valvalio.ech.woxin.kedaxunfei;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.kedaxunfei.listener.HolderOptionsListener;

public class ChatRechargeListItemHolder extends RecyclerView.ViewHolder {


    public TextView desc;
    private HolderOptionsListener holderOptionsListener;

    public ChatRechargeListItemHolder(View itemView) {
        super(itemView);

        desc = itemView.findViewById(R.id.desc_txt);
        desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (holderOptionsListener != null) {
                    // The text is read at tap time, so it is whatever the adapter last set on the
                    // view. Taps do nothing until setHolderOptionsListener supplies a listener.
                    holderOptionsListener.onItemClickForSearch(desc.getText().toString());
                }
            }
        });
    }

    public void setHolderOptionsListener(HolderOptionsListener holderOptionsListener) {
        this.holderOptionsListener = holderOptionsListener;
    }
}
