/*
 * Shows the result of a business request: the apply message coloured by its code, the business
 * introduction and a guide line.
 */
package com.valvalio.ech.woxin.kedaxunfei;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.kedaxunfei.bean.GuideDataItem;

public class ChatBussinessHandleHolder extends BaseHolder {
    public TextView businessResultTxt;
    public TextView businessIntroTxt;
    public TextView guideContent;

    public ChatBussinessHandleHolder(View itemView) {
        super(itemView);
        businessIntroTxt = (TextView) itemView.findViewById(R.id.business_introduce_txt);
        businessResultTxt = (TextView) itemView.findViewById(R.id.business_result_txt);
        guideContent = (TextView) itemView.findViewById(R.id.guideContent);
    }
    @Override
    public void boundData(GuideDataItem itemData,boolean isLastMessage) {
        // super.boundData is not called. Each text is set only when its value is non-empty, so an
        // empty value leaves the view's previous text.
        if (!TextUtils.isEmpty(itemData.getApplyMsg())) {
            ViewUtils.setTextViewText(businessResultTxt, itemData.getApplyMsg());
            // Code "1" colours the message blue (#2377ff) and "0" colours it red (#ff6969); any
            // other code keeps the current text colour.
            if ("1".equals(itemData.getApplycode())) {
                businessResultTxt.setTextColor(Color.parseColor("#2377ff"));
            } else if ("0".equals(itemData.getApplycode())) {
                businessResultTxt.setTextColor(Color.parseColor("#ff6969"));
            }
        }
        if (!TextUtils.isEmpty(itemData.getApplyContent()))
            ViewUtils.setTextViewText(businessIntroTxt, itemData.getApplyContent());
        if(!TextUtils.isEmpty(itemData.getGuideContent())){
            ViewUtils.setTextViewText(guideContent,itemData.getGuideContent());
        }
    }
}
