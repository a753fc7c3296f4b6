/*
 * Chat reply shown as an underlined link. The answer text is displayed with its bracketed parts
 * removed. A tap sends the unstripped answer and the guide URL to the listener.
 */
package com.valvalio.ech.woxin.kedaxunfei;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.kedaxunfei.bean.GuideDataItem;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatLinkHolder extends BaseHolder {

    public TextView guideContent;

    public ChatLinkHolder(View itemView) {
        super(itemView);
        guideContent = itemView.findViewById(R.id.guideContent);
    }

    @Override
    public void boundData(GuideDataItem dataItem, boolean isFromHistory) {


        if (!TextUtils.isEmpty(dataItem.getAnswer())) {
            // The lazy pattern removes each shortest "[...]" run, so "Open [x] page [y]" becomes
            // "Open  page ". A "[" with no closing bracket stays in the text.
            Pattern p = Pattern.compile("\\[[\\w\\W\\d]*?\\]");
            Matcher m = p.matcher(dataItem.getAnswer());
            String dest = m.replaceAll("");
            ViewUtils.setTextViewText(guideContent, dest);
        }
        // The underline is set even when the answer is empty and no text was written.
        guideContent.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        final String title = dataItem.getAnswer();
        final String url = dataItem.getGuideURL();
        guideContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holderOptionsListener != null) {
                    holderOptionsListener.onItemClickForStartActivity(title, url);
                }
            }
        });
    }
}
