/*
 * Feeds a two-level expandable list of fee entries: groupList supplies one FeeTypeEntity per
 * header row, and childList, index-aligned with it, supplies the child rows under each header.
 * Header rows show a name and a formatted fee whose text is colored except for its last character.
 * The child layout is chosen by group index. Children of group 0 inflate an expand layout and get
 * no data, while children of every later group get a name, fee, date, padding by position and a
 * divider under the last row. getChildType and getChildTypeCount keep recycled child views matched
 * to the layout getChildView expects.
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

public class FeeExpandableListAdapterByZc extends BaseExpandableListAdapter
{
	/**
	 * Header entries, one per group; getGroupCount returns its size, so it has to be set before
	 * the list asks for rows.
	 */
	private List<FeeTypeEntity> groupList;
	/**
	 * Entry i holds the rows shown under groupList entry i.
	 */
	private List<List<FeeTypeEntity>> childList;
	/**
	 * TYPE_1 and TYPE_2 are internal markers returned by getItemViewType; getChildType maps them
	 * to the 0 and 1 slots the list view recycles by.
	 */
	private final static int TYPE_1 = 11;
	private final static int TYPE_2 = 22;
	private static final int ITEM_COUNT = 12;

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	/**
	 * Keeps references to both lists rather than copies, so the caller keeps owning their
	 * contents.
	 */
	public FeeExpandableListAdapterByZc(List<FeeTypeEntity> groupList,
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
		// Guards the index: with three child lists, groupPosition 3 fails 2 >= 3 and yields 0 rows
		// instead of an out-of-range access, and a null or empty childList also yields 0.
		if (childList != null && !childList.isEmpty()
				&& childList.size() - 1 >= groupPosition) {
			return childList.get(groupPosition).size();
		}
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ExpandViewHolder mExpandViewHolder = null;
		ChildViewHolder mChildViewHolder = null;
		// The type depends only on the group, so all children of group 0 share one layout and all
		// other children share the other.
		int type = getItemViewType(groupPosition);

		// A null convertView means there is nothing to reuse; otherwise the list hands back a view
		// of the same child type, so the tag cast below matches the holder created for that
		// layout.
		if (convertView == null) {
			// Group 0's children only cache the inner view, and the binding block further down
			// runs for TYPE_2 alone.
			if (type == TYPE_1) {
				mExpandViewHolder = new ExpandViewHolder();

				convertView = LayoutInflater.from(MainApplication.getIns())
						.inflate(R.layout.fee_bill_child_expand_item_by_zc,
								parent, false);

				mExpandViewHolder.mExpandableListView = convertView
						.findViewById(R.id.fee_bill_item_el);

				convertView.setTag(mExpandViewHolder);
			} else {
				mChildViewHolder = new ChildViewHolder();
				convertView = LayoutInflater.from(MainApplication.getIns())
						.inflate(R.layout.fee_bill_child_item, parent, false);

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
			}
		} else {
			if (type == TYPE_1) {
				mExpandViewHolder = (ExpandViewHolder) convertView.getTag();
			} else {
				mChildViewHolder = (ChildViewHolder) convertView.getTag();
			}
		}

		// Worked padding for a group of three children: position 0 gets dip2px(10) top and
		// dip2px(7) bottom, position 1 gets dip2px(10) bottom only, and position 2 (the last) gets
		// dip2px(7) bottom only. Two children give 10/7 and then 0/10, and one child gives 10/10.
		// Padding is set on each bind, so a recycled row does not carry over the values of its
		// previous position.
		if (type == TYPE_2) {
			// Padding depends on the number of children and the child's position
			if (childList.get(groupPosition) != null && !childList.get(groupPosition).isEmpty()) {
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
				// Visibility is set in both branches because a recycled view may come from a last
				// row whose divider was shown.
				mChildViewHolder.childLineView.setVisibility(View.GONE);
			}
			
			// getChild reads childList directly, so childPosition must lie within that group's
			// list.
			initChildData(mChildViewHolder, getChild(groupPosition,
					childPosition));
		}

		return convertView;
	}

	/**
	 * An empty or null fee hides the amount with INVISIBLE, which keeps its space in the layout.
	 * An empty start time uses GONE, which removes the date view from the layout.
	 */
	private void initChildData(ChildViewHolder holder, Object item) {
		if (item instanceof FeeTypeEntity) {
			FeeTypeEntity mTypeEntity = (FeeTypeEntity) item;
			holder.mChildType.setText(mTypeEntity.getName());
			if (TextUtils.isEmpty(mTypeEntity.getFee())) {
				holder.mConsume.setVisibility(View.INVISIBLE);
			} else {
				holder.mConsume.setVisibility(View.VISIBLE);
				// charge_item_str acts as a format pattern, and the fee string is its only
				// argument.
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
					R.layout.fee_bill_parent_item_by_zc, parent, false);
			mViewHolder.mParentType = (TextView) convertView
					.findViewById(R.id.id_parent_bill_consume_type);
			mViewHolder.mConsume = (TextView) convertView
					.findViewById(R.id.id_parent_bill_consume);

			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ParentViewHolder) convertView.getTag();
		}
		// getChildrenCount applies the index guard, so a group past the end of childList also
		// counts as having no children and is made non-clickable.
		if (getChildrenCount(groupPosition) == 0) {
			convertView.setClickable(false);
		}
		initGroupData(mViewHolder, getGroup(groupPosition));
		return convertView;

	}

	/**
	 * An empty fee hides the header amount with GONE, unlike the child row's INVISIBLE, so the
	 * header gives up that space.
	 */
	private void initGroupData(ParentViewHolder holder, Object item) {
		if (item instanceof FeeTypeEntity) {
			FeeTypeEntity mTypeEntity = (FeeTypeEntity) item;
			holder.mParentType.setText(mTypeEntity.getName());
			if (TextUtils.isEmpty(mTypeEntity.getFee())) {
				holder.mConsume.setVisibility(View.GONE);
			} else {
				holder.mConsume.setVisibility(View.VISIBLE);
				holder.mConsume.setText(String.format(
						MainApplication.getIns().getResources()
								.getString(R.string.charge_item_str), mTypeEntity
								.getFee()));
				// The formatted text is re-wrapped so a color span can cover indices 0 to
				// length-2. For an 8-character string, indices 0 to 6 take bill_detail_moth and
				// the final character keeps the view's own color.
				SpannableStringBuilder spanTotal = new SpannableStringBuilder(
						holder.mConsume.getText().toString());
				ForegroundColorSpan targetSpan = new ForegroundColorSpan(
						MainApplication.getIns().getResources()
								.getColor(R.color.bill_detail_moth));
				spanTotal.setSpan(targetSpan, 0, holder.mConsume.getText().length() - 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.mConsume.setText(spanTotal);
			}
		}
	}

	/**
	 * Holder for the group 0 child layout; it caches only the inner view.
	 */
	private static class ExpandViewHolder {
		View mExpandableListView;
	}

	private static class ParentViewHolder {
		TextView mParentType;
		TextView mConsume;
	}

	/**
	 * Caches the child row's views so findViewById runs once per inflated row.
	 */
	private static class ChildViewHolder {
		TextView mChildType;
		TextView mConsume;
		TextView mDateTv;
		View childLineView;
		RelativeLayout childListLayout;
	}

	/**
	 * Ids are plain positions, so a child id is unique only within its own group.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * This is not an adapter override; getChildView and getChildType call it. Group 0 maps to
	 * TYPE_1 and any other index to TYPE_2.
	 */
	public int getItemViewType(int groupPosition) {
		if (groupPosition == 0) {
			return TYPE_1;
		} else {
			return TYPE_2;
		}
	}

	@Override
	public int getChildTypeCount() {
		return 2;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// Returns 0 or 1, which stays inside the range 0 to getChildTypeCount() - 1 that the list
		// view requires for recycling.
		return getItemViewType(groupPosition) == TYPE_1 ? 0 : 1;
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
