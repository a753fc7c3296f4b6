/*
 * Shows each RowItem's name in a list row. The list is fixed at construction, and each row's
 * holder is handed the inherited options listener.
 */
package com.valvalio.ech.woxin.kedaxunfei.bean;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.kedaxunfei.ChatRechargeListItemHolder;
import com.valvalio.ech.woxin.kedaxunfei.ViewUtils;

import java.util.List;

public class RechargeListAdapter extends BaseAdapter<ChatRechargeListItemHolder>
{

    private List<RowItem> rowItems;

    public RechargeListAdapter(List<RowItem> rowItems)
    {
        this.rowItems = rowItems;
    }

    @Override
    public ChatRechargeListItemHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_chat_recharge_item_layout, parent, false);
        return new ChatRechargeListItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ChatRechargeListItemHolder holder, int position)
    {
        // A null list, an out-of-range position or a null entry returns before anything is bound,
        // so that row keeps the recycled holder's previous text and listener.
        if (rowItems == null || position >= rowItems.size() || rowItems.get(position) == null)
        {
            return;
        }
        // Set on every bind so that a recycled holder carries the adapter's current listener.
        holder.setHolderOptionsListener(holderOptionsListener);
        RowItem item = rowItems.get(position);
        // Text is set through ViewUtils rather than directly on the view.
        ViewUtils.setTextViewText(holder.desc, item.getName());
    }

    @Override
    public int getItemCount()
    {
        // Zero rows when the list passed to the constructor is null.
        return rowItems != null ? rowItems.size() : 0;
    }
}
