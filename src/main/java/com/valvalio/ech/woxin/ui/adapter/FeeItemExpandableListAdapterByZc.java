/*
 * Drives a two-level expandable fee list in which every child row uses one layout and gets a name,
 * an optional fee, an optional date, padding by position and a divider under the last row. Header
 * rows ignore the entity's fields. Each shows a fixed number, a title from a literal string and an
 * amount formatted from a constant, with all but its last character colored. groupList sets the
 * number of groups, and childList, index-aligned with it, supplies each group's rows.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.FeeTypeEntity;
import com.valvalio.ech.woxin.utils.ResourceUtil;

import java.util.List;

public class FeeItemExpandableListAdapterByZc extends BaseExpandableListAdapter
{
	/**
	 * One entry per header; its size is the group count.
	 */
	private List<FeeTypeEntity> groupList;
	/**
	 * Entry i holds the rows under group i and is read directly by getChild.
	 */
	private List<List<FeeTypeEntity>> childList;

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	/**
	 * Stores the caller's lists by reference rather than copying them.
	 */
	public FeeItemExpandableListAdapterByZc(List<FeeTypeEntity> groupList,
			List<List<FeeTypeEntity>> childList) {
		super();
		this.groupList = groupList;
		this.childList = childList;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Returns 0 for a null or empty childList or for a group index past its end. With two
		// child lists, groupPosition 2 fails 1 >= 2.
		if (childList != null && !childList.isEmpty()
				&& childList.size() - 1 >= groupPosition) {
			return childList.get(groupPosition).size();
		}
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder mChildViewHolder = null;
		// Only one child layout exists here, so any recycled view carries a ChildViewHolder tag.
		if (convertView == null) {
			mChildViewHolder = new ChildViewHolder();
			convertView = LayoutInflater.from(MainApplication.getIns()).inflate(
					R.layout.fee_bill_child_item, parent, false);

			mChildViewHolder.mChildType = (TextView) convertView
					.findViewById(R.id.child_name_tv);

			mChildViewHolder.mConsume = (TextView) convertView
					.findViewById(R.id.child_fee_tv);

			mChildViewHolder.mDateTv = (TextView) convertView
					.findViewById(R.id.child_data_tv);

			mChildViewHolder.childLineView = convertView
					.findViewById(R.id.child_list_line);

			mChildViewHolder.childListLayout = (RelativeLayout) convertView
					.findViewById(R.id.child_list_layout);

			convertView.setTag(mChildViewHolder);
		} else {
			mChildViewHolder = (ChildViewHolder) convertView.getTag();
		}

			// Padding depends on the number of children and the child's position
			if (childList.get(groupPosition) != null && !childList.get(groupPosition).isEmpty()) {
				// Worked padding for four children: position 0 gets dip2px(10) top and dip2px(7)
				// bottom, positions 1 and 2 get dip2px(10) bottom only, and position 3 gets
				// dip2px(7) bottom only. A single child gets dip2px(10) on both sides.
				int itemCount = childList.get(groupPosition).size() ;
				if (itemCount == 1) {
					mChildViewHolder.childListLayout.setPadding(
							0, ResourceUtil.dip2px(10), 0, ResourceUtil.dip2px(10));
				}else if (itemCount == 2) {
					if (childPosition == 0) {
						mChildViewHolder.childListLayout.setPadding(
								0, ResourceUtil.dip2px(10), 0, ResourceUtil.dip2px(7));
					}else {
						mChildViewHolder.childListLayout.setPadding(
								0, 0, 0, ResourceUtil.dip2px(10));
					}
				}else {
					if (childPosition == 0) {
						mChildViewHolder.childListLayout.setPadding(
								0, ResourceUtil.dip2px(10), 0, ResourceUtil.dip2px(7));
					}else {
						if (childPosition == childList.get(groupPosition).size()-1) {
							mChildViewHolder.childListLayout.setPadding(
									0, 0, 0, ResourceUtil.dip2px(7));
						}else {
							mChildViewHolder.childListLayout.setPadding(
									0, 0, 0, ResourceUtil.dip2px(10));
						}
					}
				}
			}

			// Divider line only under the last child
			if (childPosition == childList.get(groupPosition).size() -1) {
				mChildViewHolder.childLineView.setVisibility(View.VISIBLE);
			} else {
				// Both branches set visibility, so a recycled row that last showed the divider
				// hides it again.
				mChildViewHolder.childLineView.setVisibility(View.GONE);
			}
			
			// Binding runs for every child, since this adapter has no type split.
			initChildData(mChildViewHolder, getChild(groupPosition,
					childPosition));

		return convertView;
	}

	/**
	 * An empty fee uses INVISIBLE, keeping the amount's space. An empty start time uses GONE,
	 * dropping the date from the layout.
	 */
	private void initChildData(ChildViewHolder holder, Object item) {
		if (item instanceof FeeTypeEntity) {
			FeeTypeEntity mTypeEntity = (FeeTypeEntity) item;
			holder.mChildType.setText(mTypeEntity.getName());
			if (TextUtils.isEmpty(mTypeEntity.getFee())) {
				holder.mConsume.setVisibility(View.INVISIBLE);
			} else {
				holder.mConsume.setVisibility(View.VISIBLE);
				holder.mConsume.setText(String.format(
						MainApplication.getIns().getResources()
								.getString(R.string.charge_item_str), mTypeEntity
								.getFee()));
			}
			if (TextUtils.isEmpty(mTypeEntity.getStartTime())) {
				holder.mDateTv.setVisibility(View.GONE);
			} else {
				holder.mDateTv.setVisibility(View.VISIBLE);
				holder.mDateTv.setText(mTypeEntity.getStartTime());
			}
		}
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ParentViewHolder mViewHolder = null;
		if (convertView == null) {
			mViewHolder = new ParentViewHolder();
			convertView = LayoutInflater.from(MainApplication.getIns()).inflate(
					R.layout.fee_bill_child_pa_item_by_zc, parent, false);
			
			mViewHolder.mNumTxt = (TextView) convertView
					.findViewById(R.id.fee_bill_child_pa_Num_txt);

			mViewHolder.mTitleTxt = (TextView) convertView
					.findViewById(R.id.fee_bill_child_pa_title_txt);
			
			mViewHolder.mConsume = (TextView) convertView
					.findViewById(R.id.fee_bill_child_pa_consume_txt);

			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ParentViewHolder) convertView.getTag();
		}
		// The index-guarded child count decides whether the header stays clickable.
		if (getChildrenCount(groupPosition) == 0) {
			convertView.setClickable(false);
		}
		initGroupData(mViewHolder, getGroup(groupPosition));
		return convertView;

	}

	/**
	 * The item is only type-checked. The number, the title and the amount come from constants, so
	 * every header shows the same text whatever entity it holds.
	 */
	private void initGroupData(ParentViewHolder holder, Object item) {
		if (item instanceof FeeTypeEntity) {
			holder.mNumTxt.setText("1");
			holder.mTitleTxt.setText("\u73b0\u91d1\u5b58\u5165");
				holder.mConsume.setVisibility(View.VISIBLE);
				// The constant is boxed as a Double, so the conversion in charge_item_str decides
				// how it prints. A %d conversion would throw IllegalFormatConversionException.
				holder.mConsume.setText(String.format(
						MainApplication.getIns().getResources()
								.getString(R.string.charge_item_str), 100.000));
				SpannableStringBuilder spanTotal = new SpannableStringBuilder(
						holder.mConsume.getText().toString());
				ForegroundColorSpan targetSpan = new ForegroundColorSpan(
						MainApplication.getIns().getResources()
								.getColor(R.color.bill_detail_moth));
				// The span stops one short of the end. For a 7-character amount, indices 0 to 5
				// are colored and the last character keeps the default color.
				spanTotal.setSpan(targetSpan, 0, holder.mConsume.getText().length() - 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.mConsume.setText(spanTotal);
		}
	}

	/**
	 * Caches the header's three text views.
	 */
	private static class ParentViewHolder {
		TextView mNumTxt ;
		TextView mTitleTxt;
		TextView mConsume;
	}

	/**
	 * Caches the child row's views so each inflated row is looked up once.
	 */
	private static class ChildViewHolder {
		TextView mChildType;
		TextView mConsume;
		TextView mDateTv;
		View childLineView;
		RelativeLayout childListLayout;
	}

	/**
	 * Child ids repeat across groups because they are plain positions.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
