/*
 * Backs an expandable list in which each group is a title string and each group's children are Bis
 * records shown with an image and a name. Group titles come from groupList and children from
 * childList, matched by index: childList.get(i) holds the children of group i. setDataSource
 * copies both lists into the adapter's existing lists. setGroupDataSource copies titles only.
 * setChildDataSource swaps in the child list by reference. Group rows show an arrow matching their
 * expanded state.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.Bis;
import com.valvalio.ech.woxin.utils.MyLog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ServiceExpandListAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "ServiceExpandListAdapter";
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Holds the caller's list from the constructor; the setters clear and refill this same object,
     * so the caller's list changes with them.
     */
    private List<String> groupList = null;
    /**
     * The three-argument constructor leaves this null until setDataSource or setChildDataSource
     * is called.
     */
    private List<List<Bis>> childList = null;
    /**
     * Both holders are fields rather than locals, so each one only describes the row being built
     * in the current getGroupView or getChildView call.
     */
    private GroupViewHolder groupViewHolder = null;
    private ChildViewHolder childViewHolder = null;
    private int mType = -1;

    /*-------------------------------------构造方法--------------------------------*/

    public ServiceExpandListAdapter(Context context, List<String> groupList, List<List<Bis>> childList, int mType) {
        this.context = context;
        this.groupList = groupList;
        this.childList = childList;
        this.mType = mType;
        layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);// 获取系统服务的布局填充
    }

    public ServiceExpandListAdapter(Context context, List<String> groupList, int mType) {
        this.context = context;
        this.groupList = groupList;
        this.mType = mType;
        layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    /*----------------------------------设置数据源--------------------------------*/

    public void setDataSource(List<String> groups, List<List<Bis>> children) {
        if (groups == null || groups.isEmpty()) {
            MyLog.d(TAG, "--------groupList is null or Empty-------");
        }

        if (children == null || children.isEmpty()) {
            MyLog.d(TAG, "--------childList is null or Empty-------");
        }

        // groupList is cleared before copying, so passing the same list object held here would
        // leave no groups.
        this.groupList.clear();
        if (groups != null) {
            this.groupList.addAll(groups);
        }

        // A child list is created only when none exists; an existing one, which may be the
        // caller's, is cleared and refilled in place.
        if (this.childList == null) {
            this.childList = new ArrayList<List<Bis>>();
        }
        this.childList.clear();
        // After this step childList has one entry per group, which getChildrenCount and getChild
        // index by group position.
        this.childList.addAll(children);

        notifyDataSetChanged();
    }

    /**
     * Only titles change here; childList must still have an entry for each new group index.
     */
    public void setGroupDataSource(List<String> groups) {
        if (groups == null || groups.isEmpty()) {
            MyLog.d(TAG, "--------groupList is null or Empty-------");
        }

        this.groupList.clear();
        if (groups != null) {
            this.groupList.addAll(groups);
        }

        notifyDataSetChanged();
    }

    public void setChildDataSource(List<List<Bis>> list_data) {
        if (list_data == null || list_data.isEmpty()) {
            MyLog.d(TAG, "--------list_data is null or Empty-------");

        }
        // Unlike setDataSource, this keeps the given list by reference, so later changes by the
        // caller show through.
        this.childList = list_data;
        notifyDataSetChanged();
    }

    /*------------------------------------获取子列表对象（child）-----------------------------------*/

    @Override
    public Bis getChild(int groupPosition, int childPosition) {
        // Index errors from either List.get propagate; there is no range check.
        return childList.get(groupPosition).get(childPosition);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // On first creation the second text view is hidden; recycled rows keep it hidden, since
        // nothing here shows it again.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_preferential_content, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.p_item_content_iv = (ImageView) convertView.findViewById(R.id.p_item_content_iv);
            childViewHolder.p_item_content_tv00 = (TextView) convertView.findViewById(R.id.p_item_content_tv00);
            childViewHolder.p_item_content_tv01 = (TextView) convertView.findViewById(R.id.p_item_content_tv01);
            childViewHolder.p_item_content_tv01.setVisibility(View.GONE);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // Guarding on childList skips binding when no children are set, leaving a recycled row's
        // old content.
        if (childList != null && !childList.isEmpty()) {
            Bis bis = getChild(groupPosition, childPosition);
            if (bis != null) {
                // An empty image URL starts no load, so the image view keeps what it showed
                // before.
                if (!TextUtils.isEmpty(bis.getBImage())) {

                    ImageLoader.getInstance().displayImage(bis.getBImage(), childViewHolder.p_item_content_iv);
                }
                childViewHolder.p_item_content_tv00.setText(bis.getBName().toString());
                // The name is drawn at text size 14 on every bind.
                childViewHolder.p_item_content_tv00.setTextSize(14);

            }
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null child list means zero children; otherwise the group must have an entry in
        // childList.
        return childList == null ? 0 : childList.get(groupPosition).size();
    }

    /*------------------------------------获取组列表对象（group）-----------------------------------*/

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public String getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // groupList must be non-null, which both constructors need their caller to supply.
        return groupList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_service_expand_list_group, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.ser_listitem_group_tv00 = (TextView) convertView.findViewById(R.id.ser_listitem_group_tv00);
            groupViewHolder.ser_listitem_group_iv = (ImageView) convertView.findViewById(R.id.ser_listitem_group_iv);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        //如果是展开状态就是向上，否则就是向下
        if (!isExpanded) {
            groupViewHolder.ser_listitem_group_iv.setBackgroundResource(R.drawable.arrow_down);
        } else {
            groupViewHolder.ser_listitem_group_iv.setBackgroundResource(R.drawable.arrow_up);
        }
        // With an empty groupList the title is not set, so a recycled row keeps its previous
        // title.
        if (groupList != null && !groupList.isEmpty()) {
            groupViewHolder.ser_listitem_group_tv00.setText(getGroup(groupPosition));
        }

        return convertView;
    }

    /*------------------------------------设置是否是稳定不变的，默认返回false-----------------------------------*/

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class GroupViewHolder {
        TextView ser_listitem_group_tv00;
        ImageView ser_listitem_group_iv;

    }

    private class ChildViewHolder {
        ImageView p_item_content_iv;
        TextView p_item_content_tv00;
        TextView p_item_content_tv01;
    }

}
