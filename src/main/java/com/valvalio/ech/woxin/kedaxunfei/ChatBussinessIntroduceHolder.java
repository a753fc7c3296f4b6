/*
 * Shows a business introduction and a guide line, with an underlined detail link. Clicking the
 * link passes the item's text and content URL to the listener's onItemClickForStartActivity.
 */
package com.valvalio.ech.woxin.kedaxunfei;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.kedaxunfei.bean.GuideDataItem;

public class ChatBussinessIntroduceHolder extends BaseHolder {
    public TextView toDetailTxt;
    public TextView businessIntroTxt;
    public TextView guideContent;

    public ChatBussinessIntroduceHolder(View itemView) {
        super(itemView);
        businessIntroTxt = (TextView) itemView.findViewById(R.id.business_introduce_txt);
        toDetailTxt = (TextView) itemView.findViewById(R.id.detail);
        guideContent = (TextView) itemView.findViewById(R.id.guideContent);
    }

    @Override
    public void boundData(GuideDataItem itemData, boolean isLastMessage) {
        if (!TextUtils.isEmpty(itemData.getApplyContent()))
            ViewUtils.setTextViewText(businessIntroTxt, itemData.getApplyContent());
        if (!TextUtils.isEmpty(itemData.getGuideContent())) {
            ViewUtils.setTextViewText(guideContent, itemData.getGuideContent());
        }
        // setFlags replaces the paint's whole flag set with the underline flag alone.
        toDetailTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The title and URL are captured per bind, so each click uses the item bound last. The
        // listener is read at click time, and a null listener makes the click do nothing.
        final String title = itemData.getText();
        final String url = itemData.getApplyContentUrl();
        toDetailTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holderOptionsListener != null) {
                    holderOptionsListener.onItemClickForStartActivity(title, url);
                }
            }
        });
    }
}
