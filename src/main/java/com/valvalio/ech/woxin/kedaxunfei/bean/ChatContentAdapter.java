/*
 * Drives the chat RecyclerView: each GuideDataItem is mapped to a view type through
 * OPAction.getType on its ui_type, and HolderFactory builds the matching holder. Binding decides
 * whether to show a timestamp, passes the optional WelcomeItem to ChatCardHolder instances, hands
 * over the shared listener and tells the holder whether it is the last row. setWelcomeItem does
 * not call notifyDataSetChanged, so it only affects rows bound afterwards.
 */
package com.valvalio.ech.woxin.kedaxunfei.bean;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.valvalio.ech.woxin.kedaxunfei.BaseHolder;
import com.valvalio.ech.woxin.kedaxunfei.ChatCardHolder;
import com.valvalio.ech.woxin.kedaxunfei.HolderFactory;
import com.valvalio.ech.woxin.kedaxunfei.ViewUtils;
import com.valvalio.ech.woxin.kedaxunfei.constant.OPAction;

import java.util.List;

public class ChatContentAdapter extends BaseAdapter<RecyclerView.ViewHolder> {

	private List<GuideDataItem> guideDataItems;
	private WelcomeItem welcomeItem;

	public ChatContentAdapter(List<GuideDataItem> guideDataItems) {
		this.guideDataItems = guideDataItems;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
		RecyclerView.ViewHolder viewHolder = null;
		viewHolder = HolderFactory.createHoler(arg1, arg0);
		return viewHolder;
	}

	@Override
	public int getItemViewType(int position) {
		if (guideDataItems == null || position >= guideDataItems.size()) {
			// Positions outside the list map to -1000, and that value is what HolderFactory
			// receives as the view type.
			return -1000;
		}
		return OPAction.getType(guideDataItems.get(position).getUi_type());
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
		if (viewHolder == null || guideDataItems == null
				|| pos >= guideDataItems.size()
				|| guideDataItems.get(pos) == null) {
			return;
		}

		GuideDataItem guideDataItem = guideDataItems.get(pos);
		boolean isNeedShowTime = false;
		// The first row shows a time only when it is a history item. Later rows compare with the
		// previous row: for example, 10:00 then 10:06 differ by 360000 ms, above the 300000 limit.
		if (pos == 0) {
			isNeedShowTime = guideDataItem.isHistory;
		} else {
			try {
				// show the time when more than five minutes passed since the previous item
				if (guideDataItem.time
						- guideDataItems.get(pos - 1).time > 1000 * 60 * 5) {
					isNeedShowTime = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The cast requires every holder from HolderFactory to extend BaseHolder.
		BaseHolder baseHolder = (BaseHolder) viewHolder;
		if (baseHolder instanceof ChatCardHolder && welcomeItem != null) {
			((ChatCardHolder) baseHolder).setWelcomeItem(welcomeItem);
		}
		baseHolder.setNeedShowTime(isNeedShowTime);
		baseHolder.setHolderOptionsListener(holderOptionsListener);
		baseHolder.boundData(guideDataItem, pos == getItemCount() - 1);
		// Only the last row gets its bottom view made visible; every other row has it hidden.
		ViewUtils.setViewVisibility(baseHolder.getBottomView(),
				pos == getItemCount() - 1);
	}

	public void setWelcomeItem(WelcomeItem welcomeItem) {
		this.welcomeItem = welcomeItem;
	}

	@Override
	public int getItemCount() {
		return guideDataItems != null ? guideDataItems.size() : 0;
	}

}
