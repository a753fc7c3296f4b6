/*
 * Shows a sent text message with an optional timestamp row. The row's visibility comes from
 * isNeedShowTime() and its text from the item's time field.
 */
package com.valvalio.ech.woxin.kedaxunfei;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.kedaxunfei.bean.GuideDataItem;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ChatTextHolder extends BaseHolder{
    public TextView sendContent;
    public TextView time;
    public LinearLayout timeLayout;


    public ChatTextHolder(View convertView) {
        super(convertView);
        sendContent = (TextView) convertView.findViewById(R.id.send_content);
        time = (TextView) convertView.findViewById(R.id.time);
        timeLayout = (LinearLayout) convertView.findViewById(R.id.time_layout);

    }

    @Override
    public void boundData(final GuideDataItem guideData, boolean isSpecial) {
        ViewUtils.setTextViewText(sendContent, guideData.getAnswer());
        ViewUtils.setViewVisibility(timeLayout,isNeedShowTime());
        ViewUtils.setTextViewText(time,getTime(guideData.time));
    }

    /**
     * Formats epoch milliseconds as month, day and 24-hour time, with 月 and 日 as markers. A zero
     * or negative time gives an empty string, and so does any formatting exception, which is
     * printed.
     */
    private String getTime(long time){
        if(time<=0){
            return "";
        }
        String result="";
        try{
            SimpleDateFormat dateFormat=new SimpleDateFormat("MM月dd日 HH:mm");
            result=dateFormat.format(new Date(time));
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }
}
