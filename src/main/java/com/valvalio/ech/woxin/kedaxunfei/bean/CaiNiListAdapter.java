/*
 * Binds a list of RowItem entries to simple text rows, showing each item's name, tagging the text
 * view with that RowItem and passing the shared listener to the holder. getData returns the same
 * list reference the constructor received.
 */
package com.valvalio.ech.woxin.kedaxunfei.bean;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.kedaxunfei.ChatCaiNiListItemHolder;
import com.valvalio.ech.woxin.kedaxunfei.ViewUtils;

import java.util.List;

public class CaiNiListAdapter extends BaseAdapter<ChatCaiNiListItemHolder> {

	private List<RowItem> rowItems;

	public CaiNiListAdapter(List<RowItem> rowItems) {
		this.rowItems = rowItems;
	}

	public List<RowItem> getData() {
		return rowItems;
	}

	@Override
	public ChatCaiNiListItemHolder onCreateViewHolder(ViewGroup parent,
			int arg1) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_chat_cai_ni_item_layout, parent, false);
		ChatCaiNiListItemHolder mHolder = new ChatCaiNiListItemHolder(view);
		// 返回Holder实例
		return mHolder;
	}

	@Override
	public void onBindViewHolder(ChatCaiNiListItemHolder holder, int pos) {
		// A null list gives zero rows through getItemCount; out-of-range positions and null
		// entries are skipped without touching the holder.
		if (rowItems == null || pos >= rowItems.size()
				|| rowItems.get(pos) == null) {
			return;
		}
		holder.setHolderOptionsListener(holderOptionsListener);
		RowItem item = rowItems.get(pos);
		ViewUtils.setTextViewText(holder.desc, item.getName());
		holder.desc.setTag(item);
	}

	@Override
	public int getItemCount() {
		return rowItems != null ? rowItems.size() : 0;
	}

}
