/*
 * Binds a clickable text row that shows the item's answer. On tap it asks the holder listener to
 * open the item's URL, using that answer as the title.
 */
package com.valvalio.ech.woxin.kedaxunfei;

import android.view.View;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.kedaxunfei.bean.GuideDataItem;

public class ChatTuiJianHolder extends BaseHolder {
    public TextView mContentTxt;

    public ChatTuiJianHolder(View convertView) {
        super(convertView);
        mContentTxt = (TextView) convertView.findViewById(R.id.content_txt);
    }

    @Override
    public void boundData(final GuideDataItem guideDataItem, boolean isSpecial) {
        // The base binding runs first, then this holder sets its own text and click listener.
        super.boundData(guideDataItem, isSpecial);

        mContentTxt.setText(guideDataItem.getAnswer());
        // Title and URL are captured at bind time, so a tap uses the values of the last bound
        // item; a null URL is handed to the listener as is.
        final String title = guideDataItem.getAnswer();
        final String url = guideDataItem.getUrl();
        mContentTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (holderOptionsListener != null) {
                    holderOptionsListener.onItemClickForStartActivity(title,url);
                }
            }
        });
    }
}
