/*
 * Fills a vertical container with one BusinessRecomandList view per search result, each given the
 * listener, and sets a fixed prompt as the guide text.
 */
package com.valvalio.ech.woxin.kedaxunfei;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.kedaxunfei.bean.BusinessSearchItem;
import com.valvalio.ech.woxin.kedaxunfei.bean.GuideDataItem;
import com.valvalio.ech.woxin.kedaxunfei.view.BusinessRecomandList;
import com.valvalio.ech.woxin.utils.ResourceUtil;

public class ChatBussinessRecomandHolder extends BaseHolder {
    public LinearLayout mRecomandContentLl;
    public TextView guideContent;

    public ChatBussinessRecomandHolder(View itemView) {
        super(itemView);
        mRecomandContentLl = (LinearLayout) itemView.findViewById(R.id.recomand_container_ll);
        guideContent = (TextView) itemView.findViewById(R.id.guideContent);
    }
    @Override
    public void boundData(GuideDataItem itemData,boolean isLastMessage) {
        super.boundData(itemData,isLastMessage);
        // Old rows are removed only when there are new results; a null or empty result leaves the
        // previous rows in place.
        if (itemData.getSearchResult() != null && !itemData.getSearchResult().isEmpty()) {
            mRecomandContentLl.removeAllViews();
            for (int i = 0; i < itemData.getSearchResult().size(); i++) {
                BusinessRecomandList recomandList = new BusinessRecomandList(itemView.getContext());
                recomandList.setData(itemData.getSearchResult().get(i), holderOptionsListener);
                mRecomandContentLl.addView(recomandList);
                // addView gives the child LinearLayout params when it has none, so the cast holds.
                // The first row gets a top margin of 0 and each later row gets 15dp, spacing the
                // rows apart; the other margins are kept.
                if (i == 0) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recomandList.getLayoutParams();
                    params.setMargins(params.leftMargin, 0, params.rightMargin, params.bottomMargin);
                    recomandList.setLayoutParams(params);
                } else {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recomandList.getLayoutParams();
                    params.setMargins(params.leftMargin, ResourceUtil.dip2px(15), params.rightMargin, params.bottomMargin);
                    recomandList.setLayoutParams(params);
                }
            }
        }
        // The guide text is the same fixed string on every bind, whatever the data.
        ViewUtils.setTextViewText(guideContent,"对我说小喇叭内容，可以直接办理哟");
    }
}
