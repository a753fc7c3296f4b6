/*
 * Chat reply asking which number to top up. One choice sends the app's own mobile number to the
 * listener as a search. The other sends the fixed phrase "其它号码".
 */
package com.valvalio.ech.woxin.kedaxunfei;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.kedaxunfei.bean.GuideDataItem;

public class ChatRechargeMobileHolder extends BaseHolder {

    public TextView mSelfMobileTxt, mOtherMobileTxt;
    public LinearLayout mMobileContainer;

    public ChatRechargeMobileHolder(View itemView) {
        super(itemView);
        mMobileContainer = itemView.findViewById(R.id.mobile_container);
        mSelfMobileTxt = itemView.findViewById(R.id.self_mobile_txt);
        mOtherMobileTxt = itemView.findViewById(R.id.other_mobile_txt);
    }

    @Override
    public void boundData(GuideDataItem dataItem, boolean isFromHistory) {
        // Both listeners are set again on each bind. They capture no item data, so every bind
        // installs the same behaviour.
        mSelfMobileTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holderOptionsListener != null) {
                    // The number is fetched from MainApplication when the view is tapped, not when
                    // it is bound, so a change made after binding is still picked up.
                    holderOptionsListener.onItemClickForSearch(MainApplication.getIns().getMainAppMobile());
                }
            }
        });
        mOtherMobileTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holderOptionsListener != null) {
                    holderOptionsListener.onItemClickForSearch("其它号码");
                }
            }
        });
    }
}
