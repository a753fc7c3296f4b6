/*
 * Holder that looks up a fee title view and a fee amount view. Its boundData is empty and does not
 * call the base bind, so both views keep the text from the layout.
 */
package com.valvalio.ech.woxin.kedaxunfei;

import android.view.View;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.kedaxunfei.bean.GuideDataItem;

public class ChatFeeHolder extends BaseHolder {


    public TextView mFeeTitleTxt, mFeeTxt;

    public ChatFeeHolder(View itemView) {
        super(itemView);
        mFeeTitleTxt = itemView.findViewById(R.id.taocan_fee_remain_title_txt);
        mFeeTxt = itemView.findViewById(R.id.taocan_fee_remain_txt);
    }

    @Override
    public void boundData(GuideDataItem dataItem, boolean isFromHistory) {
    }
}
