/*
 * Binds a recharge-order chat card. It shows the phone number and amount from a GuideDataItem and
 * turns its two buttons into calls on the inherited holderOptionsListener. The change-number
 * button sends the fixed text "修改充值号码" as a search request. The submit button builds a URL
 * carrying tel and pay and asks the listener to open it under the title "充话费". Both calls are
 * skipped when no listener is set.
 */
package com.valvalio.ech.woxin.kedaxunfei;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.kedaxunfei.bean.GuideDataItem;

public class ChatRechargeOrderHolder extends BaseHolder {
    public TextView mMobileTxt;
    public TextView mMoneyTxt;
    public TextView mChangeMobileTxt;
    public TextView mSubmitOderTxt;

    public ChatRechargeOrderHolder(View convertView) {
        super(convertView);
        mMobileTxt = (TextView) convertView.findViewById(R.id.mobile_txt);
        mMoneyTxt = (TextView) convertView.findViewById(R.id.money_txt);
        mChangeMobileTxt = (TextView) convertView.findViewById(R.id.change_mobile_txt);
        mSubmitOderTxt = (TextView) convertView.findViewById(R.id.submit_recharge_txt);
    }

    @Override
    public void boundData(GuideDataItem guideDataItem, boolean isSpecial) {
        mMobileTxt.setText(guideDataItem.getTel());
        mMoneyTxt.setText(guideDataItem.getPay());
        // The item is kept as the submit view's tag so the click handler reads the data of the
        // latest bind, even when this holder is reused for another row.
        mSubmitOderTxt.setTag(guideDataItem);

        mChangeMobileTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holderOptionsListener != null) {
                    holderOptionsListener.onItemClickForSearch("修改充值号码");
                }
            }
        });

        mSubmitOderTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GuideDataItem bean = (GuideDataItem) view.getTag();
                String name = "充话费";
                String url = bean.getUrl();
                if(!TextUtils.isEmpty(url)){
                    // The parameters join with "&" if the URL already has a query and with "?"
                    // otherwise: "a/b?x=1" becomes "a/b?x=1&tel=…&pay=…", and "a/b" becomes
                    // "a/b?tel=…&pay=…". An empty or null URL is passed on unchanged.
                    if(url.contains("?")){
                        url =url+ "&tel="+bean.getTel()+"&pay="+bean.getPay();
                    }else{
                        url =url+ "?tel="+bean.getTel()+"&pay="+bean.getPay();
                    }
                }
                if (holderOptionsListener != null) {
                    holderOptionsListener.onItemClickForStartActivity(name,url);
                }
            }
        });
    }

}
