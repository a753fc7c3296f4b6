/*
 * Shows an answer bubble: the item's answer with its bracketed segments removed, or a fixed
 * fallback text when the answer is empty or null.
 */
package com.valvalio.ech.woxin.kedaxunfei;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.kedaxunfei.bean.GuideDataItem;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatResponseHolder extends BaseHolder {
    public TextView guideContent;

    public ChatResponseHolder(View parent) {
        super(parent);
        guideContent = (TextView) parent.findViewById(R.id.guideContent);
    }

    @Override
    public void boundData(GuideDataItem guideData, boolean second) {
        if(!TextUtils.isEmpty(guideData.getAnswer())){
            // 去掉答案中方括号包围的内容
            Pattern p2  =  Pattern.compile("\\[[\\w\\W\\d]*?\\]");
            Matcher m2  =  p2.matcher(guideData.getAnswer());
            String content=m2.replaceAll("");
            ViewUtils.setTextViewText(guideContent,content);

        }else{
            ViewUtils.setTextViewText(guideContent,"不明白，再试试");
        }

    }
}
