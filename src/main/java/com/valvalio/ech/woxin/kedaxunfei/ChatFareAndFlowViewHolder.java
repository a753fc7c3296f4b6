/*
 * Chat reply for balance-style queries. boundData uses the answer string to pick which
 * preformatted text field of the GuideDataItem to show. setData then colours the figures inside
 * that text and shows or hides the detail link. A tap on the detail link sends the answer as
 * title, together with the item's URL, to the listener. The span positions come from fixed Chinese
 * markers inside the text, so they hold only while the server text keeps that wording.
 */
package com.valvalio.ech.woxin.kedaxunfei;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.kedaxunfei.bean.GuideDataItem;

public class ChatFareAndFlowViewHolder extends BaseHolder {

    public TextView content;
    public TextView searchDetailTxt;

    public ChatFareAndFlowViewHolder(View itemView) {
        super(itemView);

        content = itemView.findViewById(R.id.flow);
        searchDetailTxt = itemView.findViewById(R.id.detail);

    }

    @Override
    public void boundData(GuideDataItem dataItem, boolean isFromHistory) {
        super.boundData(dataItem, isFromHistory);

        if (dataItem != null && !TextUtils.isEmpty(dataItem.getAnswer())) {
            // Answers "查流量", "查话费" and "查账单" map to the flow, fee and feeBill fields. Any other
            // answer passes an empty text, and setData then acts on the type alone.
            if ("查流量".equals(dataItem.getAnswer())) {
                setData(dataItem.flow, dataItem.getAnswer());
            } else if ("查话费".equals(dataItem.getAnswer())) {
                setData(dataItem.fee, dataItem.getAnswer());
            } else if ("查账单".equals(dataItem.getAnswer())) {
                setData(dataItem.feeBill, dataItem.getAnswer());
            } else {
                setData("", dataItem.getAnswer());
            }
        }


        // Title and URL are captured in final locals. The listener set on each bind sends the
        // current item's values and replaces the listener from any earlier bind.
        final String title = dataItem.getAnswer();
        final String url = dataItem.getUrl();
        searchDetailTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holderOptionsListener != null) {
                    holderOptionsListener.onItemClickForStartActivity(title, url);
                }
            }
        });
    }


    /**
     * Data, fee and bill types return early on empty data. The views are then hidden, and no
     * underline is applied.
     */
    private void setData(String data, String type) {
        // An empty type returns before the underline is set, so both views stay as the previous
        // bind left them.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        if ("查流量".equals(type)) {
            if (TextUtils.isEmpty(data)) {
                content.setVisibility(View.GONE);
                searchDetailTxt.setVisibility(View.GONE);
                return;
            }
            SpannableString ss = new SpannableString(data);
            // First span runs from after the first "用" to the "，剩余流量" or "，超出流量" clause. If
            // neither clause is present, the span is empty.
            textSpan(ss, data.indexOf("用") + 1,
                    data.contains("剩余流量") ? data.indexOf("，剩余流量") :
                            data.contains("超出流量") ? data.indexOf("，超出流量") : data.indexOf("用") + 1);
            // The second span starts five characters after the comma, which skips past "，剩余流量" or
            // "，超出流量". It stops before the last character. If neither clause is present, it starts
            // at 0 and colours nearly the whole text.
            textSpan(ss, (
                    data.contains("剩余流量") ? (data.indexOf("，剩余流量") + 5) :
                            data.contains("超出流量") ? (data.indexOf("，超出流量") + 5) : 0), data.length() - 1);
            content.setText(ss);

            content.setVisibility(View.VISIBLE);
            searchDetailTxt.setText("点击查看流量明细");
            searchDetailTxt.setVisibility(View.VISIBLE);
        } else if ("查话费".equals(type)) {
            if (TextUtils.isEmpty(data)) {
                content.setVisibility(View.GONE);
                searchDetailTxt.setVisibility(View.GONE);
                return;
            }
            SpannableString ss = new SpannableString(data);
            // Colours from just after the first "余" up to, but not including, the last two
            // characters. For a 10-character text with "余" at index 2, characters 3 to 7 are
            // coloured.
            textSpan(ss, data.indexOf("余") + 1, data.length() - 2);
            content.setText(ss);

            content.setVisibility(View.VISIBLE);
            searchDetailTxt.setVisibility(View.GONE);
        } else if ("查账单".equals(type)) {


            if (TextUtils.isEmpty(data)) {
                content.setVisibility(View.GONE);
                searchDetailTxt.setVisibility(View.GONE);
                return;
            }
            SpannableString ss = new SpannableString(data);
            // Three spans colour the amount after "上月消费", the amount after "，本月消费" and the amount
            // after "当前余额". Each span ends at the next marker or before the last character.
            textSpan(ss, data.indexOf("上月消费") + 4, data.indexOf("，本月消费"));
            textSpan(ss, data.indexOf("，本月消费") + 5, data.indexOf("，当前"));
            textSpan(ss, data.indexOf("当前余额") + 4, data.length() - 1);
            content.setText(ss);

            content.setVisibility(View.VISIBLE);
            searchDetailTxt.setText("点击查看账单详情");
            searchDetailTxt.setVisibility(View.VISIBLE);
        } else if ("查详单".equals(type)) {

            // The detail-list and opened-services types need no data. They hide the text and show
            // only the underlined link with a fixed caption.
            content.setVisibility(View.GONE);
            searchDetailTxt.setText("点击查看详单明细");
            searchDetailTxt.setVisibility(View.VISIBLE);
        } else if ("已开业务".equals(type)) {

            content.setVisibility(View.GONE);
            searchDetailTxt.setText("点击查看已开业务明细");
            searchDetailTxt.setVisibility(View.VISIBLE);
        }

        // Types that match no branch fall straight through to here, so for them only the link's
        // underline changes.
        searchDetailTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

    }

    /**
     * Colours start..end with INCLUSIVE_INCLUSIVE flags, so text inserted at either edge takes the
     * colour too. The same SpannableString is returned so calls can be chained.
     */
    private SpannableString textSpan(SpannableString ss, int start, int end) {
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6969")), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return ss;
    }
}
