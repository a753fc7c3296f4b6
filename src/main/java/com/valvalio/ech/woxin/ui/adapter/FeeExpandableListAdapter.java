/*
 * Drives a two-level fee bill list: each group is a FeeTypeEntity, and its children are the list
 * at the same index in childList. Group rows show the name and fee, with the fee text coloured
 * except for its last character. Child rows show name, fee and start time, get padding chosen by
 * position and child count, and show a divider only under the last child. Inflation and resource
 * lookups go through MainApplication.getIns(), and both lists are used by reference, so they must
 * stay aligned by index.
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

public class FeeExpandableListAdapter extends BaseExpandableListAdapter {

    private List<FeeTypeEntity> groupList;
    /**
     * childList.get(i) holds the children of groupList.get(i); childList may be shorter than
     * groupList, which getChildrenCount tolerates.
     */
    private List<List<FeeTypeEntity>> childList;
    
    /**
     * Holds the name and fee views of a group row, stored in the row's tag.
     */
    private static class ParentViewHolder {
        TextView mParentType;
        TextView mConsume;

    }

    /**
     * Holds a child row's views; childListLayout takes the position-based padding and
     * childLineView is the divider.
     */
    private static class ChildViewHolder {
        TextView mChildType;
        TextView mConsume;
        TextView mDateTv;
        View childLineView;
        RelativeLayout childListLayout;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public FeeExpandableListAdapter(List<FeeTypeEntity> parentList,
            List<List<FeeTypeEntity>> childList) {
        this.groupList = parentList;
        this.childList = childList;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returned when groupPosition lies past the end of childList, so such a group reports no
        // children.
        int repair = 0;
        if (null == childList || childList.isEmpty()) {
            return 0;
        }

        // With childList of size 3, groupPosition 2 passes (2 >= 2) and returns the third list's
        // size, while groupPosition 3 fails and falls through to 0.
        if((childList.size()- 1) >= groupPosition){
            return childList.get(groupPosition).size();
        }
        
        return repair;
        
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView == null) {
            holder = new ChildViewHolder();
            // Inflated with the parent and attachToRoot false so the row gets the list's layout
            // params while the list attaches it itself.
            convertView = LayoutInflater.from(MainApplication.getIns()).inflate(R.layout.fee_bill_child_item,
                    parent, false);
            holder.mChildType = (TextView) convertView.findViewById(R.id.child_name_tv);
            holder.mConsume = (TextView) convertView.findViewById(R.id.child_fee_tv);
            holder.mDateTv = (TextView) convertView.findViewById(R.id.child_data_tv);
            holder.childLineView = convertView.findViewById(R.id.child_list_line);
            holder.childListLayout = (RelativeLayout)convertView.findViewById(R.id.child_list_layout);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        
        // Padding values go through ResourceUtil.dip2px; a single child gets 10 top and bottom,
        // and with two children the first gets 10 top and 7 bottom and the second 0 top and 10
        // bottom.
        if(null != childList.get(groupPosition) && !childList.get(groupPosition).isEmpty()){
            int childSize = childList.get(groupPosition).size();
            if(childSize == 1){
                holder.childListLayout.setPadding(0, ResourceUtil.dip2px(10) ,0, ResourceUtil.dip2px(10));
            }else if(childSize == 2){
                if(childPosition == 0){
                    holder.childListLayout.setPadding(0,ResourceUtil.dip2px(10),0,  ResourceUtil.dip2px(7));
                }else{
                    holder.childListLayout.setPadding(0, 0, 0, ResourceUtil.dip2px(10));
                }
            }else {
                // For three or more children, e.g. four, positions 0 to 3 get top and bottom of
                // 10/7, 0/10, 0/10 and 0/7.
                if(childPosition == 0){
                    holder.childListLayout.setPadding(0,ResourceUtil.dip2px(10), 0, ResourceUtil.dip2px(7));
                }else if(childPosition == childList.get(groupPosition).size()-1){
                    holder.childListLayout.setPadding(0, 0, 0, ResourceUtil.dip2px(7));
                }else{
                    holder.childListLayout.setPadding(0, 0, 0, ResourceUtil.dip2px(10));
                }
            }
                
                
        }
        // Only the last child shows the divider; with three children only childPosition 2 makes it
        // visible.
        if(childPosition == childList.get(groupPosition).size() - 1){
            holder.childLineView.setVisibility(View.VISIBLE);
        }else {
            holder.childLineView.setVisibility(View.GONE);
        }
        
        FeeTypeEntity data = (FeeTypeEntity) getChild(groupPosition,
                childPosition);
        initChildData(holder, data);

        return convertView;

    }

    private void initChildData(ChildViewHolder holder, Object data) {
        if (data instanceof FeeTypeEntity) {
            FeeTypeEntity feeTypeInfo = (FeeTypeEntity) data;

            holder.mChildType.setText(feeTypeInfo.getName());

            // INVISIBLE keeps the fee's space in a child row; the date uses GONE and frees its
            // space.
            if (TextUtils.isEmpty(feeTypeInfo.getFee())) {
                holder.mConsume.setVisibility(View.INVISIBLE);
            } else {
                holder.mConsume.setVisibility(View.VISIBLE);
                holder.mConsume.setText(String.format(MainApplication.getIns()
                                .getResources().getString(R.string.charge_item_str),
                                feeTypeInfo.getFee()));
            }

            if (TextUtils.isEmpty(feeTypeInfo.getStartTime())) {
                holder.mDateTv.setVisibility(View.GONE);
            } else {
                holder.mDateTv.setVisibility(View.VISIBLE);
                holder.mDateTv.setText(feeTypeInfo.getStartTime());
            }
        }
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        ParentViewHolder holder = null;
        if (convertView == null) {
            holder = new ParentViewHolder();
            convertView = LayoutInflater.from(MainApplication.getIns()).inflate(R.layout.fee_bill_parent_item,
                    parent, false);
            holder.mParentType = (TextView) convertView.findViewById(R.id.id_parent_bill_consume_type);
            holder.mConsume = (TextView) convertView.findViewById(R.id.id_parent_bill_consume);
            convertView.setTag(holder);
        } else {
            holder = (ParentViewHolder) convertView.getTag();
        }

        // Checked on each bind through getChildrenCount, which also covers groups beyond the end
        // of childList.
        if (getChildrenCount(groupPosition) == 0) {
            convertView.setClickable(false);
        }

        // getGroup indexes groupList directly, so groupPosition must be within its bounds.
        FeeTypeEntity data = (FeeTypeEntity) getGroup(groupPosition);
        initGroupData(holder, data);

        return convertView;
    }

    private void initGroupData(ParentViewHolder holder, Object data) {
        if (data instanceof FeeTypeEntity) {
            FeeTypeEntity feeTypeInfo = (FeeTypeEntity) data;

            holder.mParentType.setText(feeTypeInfo.getName());
            // Unlike child rows, an empty group fee uses GONE, so the fee view takes no space.
            if (TextUtils.isEmpty(feeTypeInfo.getFee())) {
                holder.mConsume.setVisibility(View.GONE);

            } else {
                holder.mConsume.setVisibility(View.VISIBLE);
                holder.mConsume.setText(String.format(MainApplication.getIns()
                                .getResources().getString(R.string.charge_item_str),
                                feeTypeInfo.getFee()));
                // Colour everything except the last character
                SpannableStringBuilder builder = new SpannableStringBuilder(holder.mConsume.getText().toString());
                // The span runs from 0 to length minus 1, so a 6-character fee text colours
                // indices 0 to 4 with bill_detail_moth; SPAN_EXCLUSIVE_EXCLUSIVE keeps text
                // inserted at either edge uncoloured.
                builder.setSpan(new ForegroundColorSpan(MainApplication.getIns().getResources().getColor(R.color.bill_detail_moth)), 0, holder.mConsume.getText().length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.mConsume.setText(builder);
            }

        }
    }
}
