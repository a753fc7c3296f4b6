/*
 * Shows a two-level bill breakdown: groups come from groupList, and each group's children come
 * from childList at the same index. Group rows show a type and a formatted amount, part of which
 * is colored; child rows show a type and an optional amount. Child padding depends on the child's
 * place in its group, and a divider appears only under the last child. getChildrenCount returns 0
 * when childList is null, empty or shorter than the group list, and getGroupView uses that count
 * to make childless groups non-clickable.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.BillTypeEntity;
import com.valvalio.ech.woxin.utils.ResourceUtil;

import java.util.List;

/**
 * Discription:费用详情的列表适配器
 */
public class MyExpandableListAdapter extends BaseExpandableListAdapter {
    /**
     * Group entries; getGroupCount has no null check, so this list must not be null.
     */
    private List<BillTypeEntity> groupList;
    /**
     * Parallel to groupList: the entry at index i holds the children of group i.
     */
    private List<List<BillTypeEntity>> childList;

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    /**
     * Stores both lists by reference; later changes to them show up on the next redraw.
     */
    public MyExpandableListAdapter(List<BillTypeEntity> type, List<List<BillTypeEntity>> child) {
        groupList = type;
        childList = child;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // No bounds or null checks here; callers rely on the count from getChildrenCount.
        return childList.get(groupPosition).get(childPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Both null and empty childList mean no group has children.
        if (childList == null) {
            return 0;
        } else if (childList.isEmpty()) {
            return 0;
        }
        // Covers a childList shorter than groupList: with 2 child lists and groupPosition 2, 1 <
        // 2, so the count is 0.
        if(childList.size()-1<groupPosition){
            return 0;
        }
        return childList.get(groupPosition).size();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ChildViewHolder holder = null;
        View view = convertView;
        if (view == null) {
            holder = new ChildViewHolder();
            view = LayoutInflater.from(MainApplication.getIns()).inflate(R.layout.bill_consume_child_item, parent,
                    false);
            holder.mChildType = (TextView) view.findViewById(R.id.id_child_bill_consume_type);
            holder.mConsume = (TextView) view.findViewById(R.id.id_child_bill_consume);
            holder.childLineView = view.findViewById(R.id.child_list_line);
            holder.childListLayout = (LinearLayout) view.findViewById(R.id.child_list_layout);
            view.setTag(holder);
        } else {
            holder = (ChildViewHolder) view.getTag();
        }

        // All four padding sides are set in each branch, so a recycled row never keeps padding
        // from a different position. For example, with 4 children, index 0 gets 10dp top and 7dp
        // bottom, indices 1 and 2 get 0 top and 10dp bottom, and index 3 gets 0 top and 7dp
        // bottom.
        if(childList.get(groupPosition)!=null && !childList.get(groupPosition).isEmpty()){
            // A lone child gets 10dp above and below.
            if(childList.get(groupPosition).size()==1){
                holder.childListLayout.setPadding(0, ResourceUtil.dip2px(10), 0, ResourceUtil.dip2px(10));
            }else if(childList.get(groupPosition).size()==2){
                int position = childPosition;
                if(position==0){//第一个
                    holder.childListLayout.setPadding(0, ResourceUtil.dip2px(10), 0, ResourceUtil.dip2px(7));
                }else{//这个应该是第二个
                    holder.childListLayout.setPadding(0, 0, 0, ResourceUtil.dip2px(10));
                }
            }else{
                int position = childPosition;
                if(position==0){//第一个
                    holder.childListLayout.setPadding(0, ResourceUtil.dip2px(10), 0, ResourceUtil.dip2px(7));
                }else if(position==(childList.get(groupPosition).size()-1)){//这个应该是最后一个
                    holder.childListLayout.setPadding(0, 0, 0, ResourceUtil.dip2px(7));
                }else{//中间的条目
                    holder.childListLayout.setPadding(0, 0, 0, ResourceUtil.dip2px(10));
                }
            }
        }

        //判断是不是最后一个二级标题
        if(childPosition == (childList.get(groupPosition).size()-1)){
            // Both branches set the visibility, so a recycled row does not carry its divider into
            // a non-last position.
            holder.childLineView.setVisibility(View.VISIBLE);
        }else{
            holder.childLineView.setVisibility(View.GONE);
        }
        // 为控件赋值
        initChildData(holder, getChild(groupPosition, childPosition));
        return view;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions, so they are unique only within one group.
        return childPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ParentViewHolder holder = null;
        if (convertView == null) {
            holder = new ParentViewHolder();
            convertView = LayoutInflater.from(MainApplication.getIns()).inflate(R.layout.bill_consume_parent_item,
                    parent, false);
            holder.mParentType = (TextView) convertView.findViewById(R.id.id_parent_bill_consume_type);
            holder.mConsume = (TextView) convertView.findViewById(R.id.id_parent_bill_consume);
            convertView.setTag(holder);
        } else {
            holder = (ParentViewHolder) convertView.getTag();
        }
        // Uses getChildrenCount, so a missing or too-short childList also counts as no children.
        if (getChildrenCount(groupPosition) == 0) {
            // 组下没有子条目的时候不可点击
            convertView.setClickable(false);
        }
        // 为控件赋值
        initGroupData(holder, getGroup(groupPosition));
        return convertView;
    }

    /**
     * 为子条目赋值
     */
    private void initChildData(ChildViewHolder holder, Object child) {
        if (child instanceof BillTypeEntity) {
            BillTypeEntity item = (BillTypeEntity) child;
            holder.mChildType.setText(item.getConsumeType());
            // An empty or null bill hides the amount view entirely rather than showing an empty
            // formatted string.
            if (TextUtils.isEmpty(item.getBill())) {
                holder.mConsume.setVisibility(View.GONE);
            } else {
                holder.mConsume.setVisibility(View.VISIBLE);
                // The bill is inserted into the charge_item_str format string.
                holder.mConsume.setText(String.format(MainApplication.getIns().getResources()
                        .getString(R.string.charge_item_str), item.getBill()));
            }
        }
    }

    /**
     * 为条目赋值
     */
    private void initGroupData(ParentViewHolder holder, Object group) {
        if (group instanceof BillTypeEntity) {
            BillTypeEntity item = (BillTypeEntity) group;
            holder.mParentType.setText(item.getConsumeType());
            if (TextUtils.isEmpty(item.getBill())) {
                holder.mConsume.setVisibility(View.GONE);
            } else {
                holder.mConsume.setVisibility(View.VISIBLE);
                holder.mConsume.setText(String.format(
                        MainApplication.getIns().getResources()
                                .getString(R.string.service_bill_money_unit), item.getBill()));
                // Rebuilds the formatted text as a spannable so that one part of it can be
                // colored.
                SpannableStringBuilder builder = new SpannableStringBuilder(holder.mConsume.getText().toString());
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(MainApplication.getIns().getResources()
                        .getColor(R.color.bill_detail_moth));
                // Colors from index 3 up to but not including the last character; for a
                // 9-character text, indices 3 through 7 are colored. The layout of the format
                // string decides which part that is.
                builder.setSpan(colorSpan, 3, holder.mConsume.getText().length() - 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.mConsume.setText(builder);
            }
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Together with getGroupId and getChildId, positions serve as the stable ids.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected.
        return true;
    }

    /**
     * 组
     */
    private static class ParentViewHolder {
        TextView mParentType;// 组显示的内容
        TextView mConsume;
    }

    private static class ChildViewHolder {
        TextView mChildType;// 子节点显示类别
        TextView mConsume;
        View childLineView;
        LinearLayout childListLayout;
    }
}
