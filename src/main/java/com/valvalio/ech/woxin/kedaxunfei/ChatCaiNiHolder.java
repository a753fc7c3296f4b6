/*
 * Shows recommended items in a three-column grid whose cells widen with the length of each item's
 * name. A new CaiNiListAdapter is built on every bind from the message's search list.
 */
package com.valvalio.ech.woxin.kedaxunfei;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.kedaxunfei.bean.CaiNiListAdapter;
import com.valvalio.ech.woxin.kedaxunfei.bean.GuideDataItem;
import com.valvalio.ech.woxin.kedaxunfei.bean.RowItem;
import com.valvalio.ech.woxin.utils.ResourceUtil;

public class ChatCaiNiHolder extends BaseHolder {
    private CaiNiListAdapter adapter;
    public RecyclerView recommendList;

    public ChatCaiNiHolder(View itemView) {
        super(itemView);
        recommendList = (RecyclerView) itemView.findViewById(R.id.recommendList);
        GridLayoutManager manager = new GridLayoutManager(itemView.getContext(), 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                RowItem rowItem = adapter.getData().get(position);
                if (rowItem.getName().length() > 4 && rowItem.getName().length() <= 8) {
                    return 2;
                }
                if (rowItem.getName().length() > 8) {
                    return 3;
                }
                return 1;
            }
        });
       // This is added once in the constructor because each addItemDecoration call stacks another
       // decoration.
       recommendList.addItemDecoration(new GridSpacingItemSpanDecoration(3, ResourceUtil.dip2px(9), true));
        recommendList.setLayoutManager(manager);
        recommendList.setFocusableInTouchMode(false);
        recommendList.requestFocus();
    }

    @Override
    public void boundData(GuideDataItem itemData,boolean isLastMessage) {
        super.boundData(itemData,isLastMessage);
        adapter = new CaiNiListAdapter(itemData.getSearch_list());
        adapter.setHolderOptionsListener(holderOptionsListener);
        recommendList.setAdapter(adapter);
    }
}
