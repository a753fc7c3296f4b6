/*
 * Binds a list of RowItem entries to business list rows. Each row shows the item name, an image
 * loaded with Glide only when the image URL is non-empty, and a voice marker chosen by the action.
 * The bound RowItem is stored as the text view's tag, and the shared HolderOptionsListener is
 * handed to every holder.
 */
package com.valvalio.ech.woxin.kedaxunfei.bean;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.kedaxunfei.ChatBusinessListItemHolder;
import com.valvalio.ech.woxin.kedaxunfei.ViewUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class BussinessHandleListAdapter extends
		BaseAdapter<ChatBusinessListItemHolder> {

	private List<RowItem> rowItems;

	public BussinessHandleListAdapter(List<RowItem> rowItems) {
		this.rowItems = rowItems;
	}

	public List<RowItem> getData() {
		return rowItems;
	}

	@Override
	public ChatBusinessListItemHolder onCreateViewHolder(ViewGroup parent,
			int arg1) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_chat_bussiness_list_item_layout, parent, false);
		ChatBusinessListItemHolder mHolder = new ChatBusinessListItemHolder(
				view);

		// 返回Holder实例
		return mHolder;
	}

	@Override
	public void onBindViewHolder(ChatBusinessListItemHolder holder, int pos) {
		// A null list gives zero rows through getItemCount; out-of-range positions or null entries
		// return early and leave the holder as it was.
		if (rowItems == null || pos >= rowItems.size()
				|| rowItems.get(pos) == null) {
			return;
		}
		holder.setHolderOptionsListener(holderOptionsListener);
		RowItem item = rowItems.get(pos);
		ViewUtils.setTextViewText(holder.desc, item.getName());
		if (!TextUtils.isEmpty(item.getImgUrl())) {
			Glide.with(MainApplication.getIns()).load(item.getImgUrl())
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(holder.mYouhuiImg);
			holder.mYouhuiImg.setVisibility(View.VISIBLE);
		} else {
			// Both branches set visibility so that a recycled holder does not keep the previous
			// row's image state. INVISIBLE still reserves the image's space.
			holder.mYouhuiImg.setVisibility(View.INVISIBLE);
		}

		// action "1" marks a voice item
		if ("1".equals(item.getAction())) {
			holder.mIsVoiceImg.setVisibility(View.VISIBLE);
		} else {
			holder.mIsVoiceImg.setVisibility(View.GONE);
		}
		holder.desc.setTag(item);
	}

	@Override
	public int getItemCount() {
		return rowItems != null ? rowItems.size() : 0;
	}

}
