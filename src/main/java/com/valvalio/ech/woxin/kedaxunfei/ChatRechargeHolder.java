/*
 * Chat reply for topping up a phone. It shows the phone number, a three-column grid of amounts
 * from the item's search list, and two links. The change link sends a fixed search phrase to the
 * listener. The more link reads the item back from its tag and opens that item's URL with a fixed
 * title. The grid and its spacing are set once in the constructor, while the adapter and both
 * click listeners are replaced on every bind.
 */
package com.valvalio.ech.woxin.kedaxunfei;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.kedaxunfei.bean.GuideDataItem;
import com.valvalio.ech.woxin.kedaxunfei.bean.RechargeListAdapter;
import com.valvalio.ech.woxin.utils.ResourceUtil;

public class ChatRechargeHolder extends BaseHolder {

    public RecyclerView recommendList;
    private TextView mobileTxt, changeMobileTxt, moreMobileTxt;

    public ChatRechargeHolder(View itemView) {
        super(itemView);

        mobileTxt = itemView.findViewById(R.id.phone_money_txt);
        changeMobileTxt = itemView.findViewById(R.id.change_money_txt);
        moreMobileTxt = itemView.findViewById(R.id.more_money_txt);
        recommendList = itemView.findViewById(R.id.recommendList);


        // 设置布局管理器
        GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recommendList.addItemDecoration(new GridSpacingItemDecoration(3,
                ResourceUtil.dip2px(15), false));
        recommendList.setLayoutManager(layoutManager);

        recommendList.setFocusableInTouchMode(false);
        recommendList.requestFocus();
    }

    @Override
    public void boundData(GuideDataItem dataItem, boolean isFromHistory) {
        super.boundData(dataItem, isFromHistory);
        // Storing the item as the tag lets the click handler below read, at tap time, the item
        // from the latest bind.
        moreMobileTxt.setTag(dataItem);
        mobileTxt.setText(dataItem.getTel());

        // A fresh adapter per bind passes the current listener on to each amount cell.
        RechargeListAdapter adapter = new RechargeListAdapter(dataItem.getSearch_list());
        adapter.setHolderOptionsListener(holderOptionsListener);
        recommendList.setAdapter(adapter);

        changeMobileTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holderOptionsListener != null) {
                    holderOptionsListener.onItemClickForSearch("修改充值号码");
                }
            }
        });
        moreMobileTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuideDataItem guideDataItem = (GuideDataItem) v.getTag();
                if (holderOptionsListener != null) {
                    holderOptionsListener.onItemClickForStartActivity("充话费", guideDataItem.getUrl());
                }
            }
        });

    }
}
