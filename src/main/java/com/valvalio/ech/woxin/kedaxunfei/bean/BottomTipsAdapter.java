/*
 * Feeds a RecyclerView of short tip rows and rotates which tips are shown on a timer. setData or
 * addData fill rowItems, and addData splits its input into two halves and appends the first item
 * of each. lunBo then posts a repeating Handler task every lunBoTime seconds that advances three
 * separate cursors and writes the next item of each list into fixed slots of rowItems. When slot 0
 * holds a type-1 item, the two halves rotate in slots 1 and 2, otherwise in slots 0 and 1.
 */
package com.valvalio.ech.woxin.kedaxunfei.bean;

import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.kedaxunfei.ChatBottomItemHolder;
import com.valvalio.ech.woxin.kedaxunfei.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class BottomTipsAdapter extends BaseAdapter<ChatBottomItemHolder> {

	private List<ChatBottomTipItem> rowItems;
	private List<ChatBottomTipItem> mHighLightItem;
	/**
	 * Rotation interval in seconds; it is multiplied by 1000 for postDelayed.
	 */
	private int lunBoTime;
	private int index;
	private int oneGrayIndex;
	private int twoGrayIndex;

	/**
	 * Created with the adapter, so lunBo's task runs on the looper of the thread that constructed
	 * it.
	 */
	private Handler mHandler = new Handler();

	public BottomTipsAdapter() {

	}

	public BottomTipsAdapter(List<ChatBottomTipItem> rowItems) {
		this.rowItems = rowItems;
	}

	public void setData(List<ChatBottomTipItem> rowItems) {
		if (rowItems != null && !rowItems.isEmpty()) {
			this.rowItems = rowItems;
			notifyDataSetChanged();
		}
	}

	public void setHighLightItem(List<ChatBottomTipItem> mHighLightItem) {
		if (mHighLightItem != null && !mHighLightItem.isEmpty()) {
			this.mHighLightItem = mHighLightItem;
		}
	}

	public List<ChatBottomTipItem> getHighLightItem() {
		return mHighLightItem;
	}

	public void setLunBoTime(int lunBoTime) {
		this.lunBoTime = lunBoTime;
	}

	private List<ChatBottomTipItem> oneGrayList = new ArrayList<>();
	private List<ChatBottomTipItem> twoGrayList = new ArrayList<>();

	/**
	 * With five items, size/2 = 2, so indices 0-1 go to oneGrayList and 2-4 to twoGrayList. With
	 * one item, oneGrayList becomes that very list. The first entry of each non-empty half is
	 * appended, so repeated calls keep growing rowItems.
	 */
	public void addData(List<ChatBottomTipItem> datas) {
		if (datas != null && !datas.isEmpty()) {
			if (datas.size() < 2) {
				oneGrayList = datas;
			} else {
				oneGrayList.clear();
				oneGrayList.addAll(datas.subList(0, datas.size() / 2));
				twoGrayList.clear();
				twoGrayList
						.addAll(datas.subList(datas.size() / 2, datas.size()));
			}

			if (rowItems != null) {
				if (!oneGrayList.isEmpty()) {
					rowItems.add(oneGrayList.get(0));
				}
				if (!twoGrayList.isEmpty()) {
					rowItems.add(twoGrayList.get(0));
				}
			} else {
				rowItems = new ArrayList<ChatBottomTipItem>();
				if (!oneGrayList.isEmpty()) {
					rowItems.add(oneGrayList.get(0));
				}
				if (!twoGrayList.isEmpty()) {
					rowItems.add(twoGrayList.get(0));
				}
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Each tick advances a cursor only when its list has more than one item, and wraps to 0 at the
	 * list size. For example, with three highlight items, index goes 1, 2, 0. set() replaces
	 * existing slots and does not grow rowItems.
	 */
	public void lunBo() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mHighLightItem != null && mHighLightItem.size() > 1
						&& rowItems != null && !rowItems.isEmpty()) {
					index++;
					if (index == mHighLightItem.size()) {
						index = 0;
					}

					rowItems.set(0, mHighLightItem.get(index));
				}

				if (oneGrayList != null && oneGrayList.size() > 1
						&& rowItems != null && !rowItems.isEmpty()) {
					oneGrayIndex++;
					if (oneGrayIndex == oneGrayList.size()) {
						oneGrayIndex = 0;
					}

					// A type-1 item in slot 0 is left in place, so the first half rotates in slot
					// 1 instead.
					if (rowItems.get(0).getType() == 1) {
						rowItems.set(1, oneGrayList.get(oneGrayIndex));
					} else {
						rowItems.set(0, oneGrayList.get(oneGrayIndex));
					}

				}

				if (twoGrayList != null && twoGrayList.size() > 1
						&& rowItems != null && !rowItems.isEmpty()) {
					twoGrayIndex++;
					if (twoGrayIndex == twoGrayList.size()) {
						twoGrayIndex = 0;
					}

					if (rowItems.get(0).getType() == 1) {
						rowItems.set(2, twoGrayList.get(twoGrayIndex));
					} else {
						rowItems.set(1, twoGrayList.get(twoGrayIndex));
					}
				}
				notifyDataSetChanged();
				// Reposting the same Runnable keeps the rotation going, and lunBoTime is read
				// again on every tick.
				mHandler.postDelayed(this, lunBoTime * 1000);
			}
		}, lunBoTime * 1000);
	}

	public List<ChatBottomTipItem> getData() {
		return rowItems;
	}

	@Override
	public ChatBottomItemHolder onCreateViewHolder(ViewGroup parent, int arg1) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_chat_bottom_tips_item_layout, parent, false);
		return new ChatBottomItemHolder(view);
	}

	@Override
	public void onBindViewHolder(ChatBottomItemHolder holder, int pos) {
		if (rowItems == null || pos >= rowItems.size()
				|| rowItems.get(pos) == null) {
			return;
		}
		holder.setHolderOptionsListener(holderOptionsListener);
		ChatBottomTipItem item = rowItems.get(pos);
		holder.desc.setTag(item);
		// Only a type-1 item at position 0 gets the important-tip background and its own text
		// colour. Every other row, including a type-1 item further down, uses the normal style.
		if (pos == 0 && item.getType() == 1) {
			holder.desc.setBackgroundResource(R.drawable.chat_important_tip_bg);
			holder.desc.setTextColor(Color.parseColor("#713a2c"));
			ViewUtils.setTextViewText(holder.desc, item.getTip());
		} else {
			holder.desc.setBackgroundResource(R.drawable.chat_normal_tip_bg);
			holder.desc.setTextColor(Color.parseColor("#333333"));
			ViewUtils.setTextViewText(holder.desc, item.getTip());
		}
	}

	@Override
	public int getItemCount() {
		return rowItems != null ? rowItems.size() : 0;
	}
}
