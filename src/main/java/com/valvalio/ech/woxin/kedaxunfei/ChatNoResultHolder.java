/*
 * Chat reply shown when nothing is found. It displays a three-column grid of suggestions built
 * from the item's search list, and each suggestion is wired to the holder's listener.
 */
package com.valvalio.ech.woxin.kedaxunfei;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.kedaxunfei.bean.CaiNiListAdapter;
import com.valvalio.ech.woxin.kedaxunfei.bean.GuideDataItem;
import com.valvalio.ech.woxin.utils.ResourceUtil;

public class ChatNoResultHolder extends BaseHolder {

    public RecyclerView recommendList;

    public ChatNoResultHolder(View itemView) {
        super(itemView);
        recommendList = itemView.findViewById(R.id.recommendList);


        // 设置布局管理器
        GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(),3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        // The decoration is added once in the constructor. Adding it in boundData would stack one
        // more decoration on every bind.
        recommendList.addItemDecoration(new GridSpacingItemDecoration(3,
                ResourceUtil.dip2px(10), true));
        recommendList.setLayoutManager(layoutManager);

        recommendList.setFocusableInTouchMode(false);
        recommendList.requestFocus();
    }

    @Override
    public void boundData(GuideDataItem dataItem, boolean isFromHistory) {
        super.boundData(dataItem, isFromHistory);

        // A new adapter is built on every bind, so a recycled holder shows the current item's list
        // and the current listener.
        CaiNiListAdapter adapter = new CaiNiListAdapter(dataItem.getSearch_list());
        adapter.setHolderOptionsListener(holderOptionsListener);
        recommendList.setAdapter(adapter);
    }
}
