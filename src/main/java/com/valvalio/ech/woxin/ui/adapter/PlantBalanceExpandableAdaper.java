/*
 * Feeds an expandable list of package balances. Each group is a PkgBalanceEntity showing its
 * package name, and each child is a PkgBalanceDetailEntity showing a name, total and remaining
 * amounts, a percentage used and a coloured progress bar. The two lists are passed in once through
 * the constructor and indexed in parallel, so listPkgBalanceDetail.get(g) holds the children of
 * listPkgBalance.get(g). getGroupView and getChildView inflate or recycle a row, then hand the
 * item to initParentData or initChildData. initChildData uses getFormatStr for KB values and
 * setColor to pick the bar drawable from the percentage.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.PkgBalanceDetailEntity;
import com.valvalio.ech.woxin.model.PkgBalanceEntity;
import com.valvalio.ech.woxin.utils.ResourceUtil;

import java.text.DecimalFormat;
import java.util.List;

public class PlantBalanceExpandableAdaper extends BaseExpandableListAdapter {

    private static final String TAG = PlantBalanceExpandableAdaper.class
            .getSimpleName();

    private Context mContext;

    private List<PkgBalanceEntity> listPkgBalance;

    /**
     * One inner list per group, at the same index as its group in listPkgBalance.
     */
    private List<List<PkgBalanceDetailEntity>> listPkgBalanceDetail;

    /**
     * Background ImageView looked up in getGroupView when a group row is inflated; it is hidden
     * for group 0 and shown for the other groups.
     */
    private ImageView iv_bg;
    public PlantBalanceExpandableAdaper(Context mContext,

    List<PkgBalanceEntity> listPkgBalance,

    List<List<PkgBalanceDetailEntity>> listPkgBalanceDetail) {
        this.mContext = mContext;
        this.listPkgBalance = listPkgBalance;
        this.listPkgBalanceDetail = listPkgBalanceDetail;
    }

    @Override
    public int getGroupCount() {
        return listPkgBalance != null ? listPkgBalance.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Requires a non-null inner list at every group index, unlike getGroupCount, which checks
        // its list for null.
        return listPkgBalanceDetail.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listPkgBalance.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listPkgBalanceDetail.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves: group g has id g, and child c has id c within any
        // group. hasStableIds reports these ids as stable.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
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
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        ParentViewHolder parentViewholder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.pkg_balance_parent_item, parent, false);
            iv_bg = (ImageView)convertView.findViewById(R.id.iv_bg);
            parentViewholder = new ParentViewHolder();

            
            parentViewholder.balanceTextView = (TextView) convertView
                    .findViewById(R.id.id_pkg_balance_type_txt);
            convertView.setTag(parentViewholder);
        } else {
            parentViewholder = (ParentViewHolder) convertView.getTag();
        }
        
        // The first group is drawn without the background image, and every later group with it.
        if(groupPosition==0){
        	iv_bg.setVisibility(View.GONE);
        }else{
        	iv_bg.setVisibility(View.VISIBLE);
        }
        initParentData(parentViewholder, getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder = null;

        if (convertView == null) {
            childViewHolder = new ChildViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.pkg_balance_child_item, parent, false);
            childViewHolder.balanceType = (TextView) convertView
                    .findViewById(R.id.id_pkg_balance_type);
            childViewHolder.balanceView = (TextView) convertView
                    .findViewById(R.id.id_pkg_balance_consume);
            childViewHolder.totalView = (TextView) convertView
                    .findViewById(R.id.id_pkg_balance_total);
            childViewHolder.balanceProgressBar = (ProgressBar) convertView
                    .findViewById(R.id.id_pkg_balance_progressBar);
            childViewHolder.proText = (TextView) convertView
                    .findViewById(R.id.id_pkg_balance_progress_txt);
            convertView.setTag(childViewHolder);

        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();

        }
        initChildData(childViewHolder, getChild(groupPosition, childPosition));
        return convertView;
    }

    private void initParentData(ParentViewHolder holder, Object obj) {
        if (obj instanceof PkgBalanceEntity) {
            PkgBalanceEntity balance = (PkgBalanceEntity) obj;
            // Concatenating with "" turns a null name into the text "null" instead of passing null
            // to setText.
            holder.balanceTextView.setText(balance.getPkgName() + "");
        }
    }

    /**
     * 除以1024后保留两位小数，并加上单位M
     */
    private String getFormatStr(String total) {

        // total must parse as a float, otherwise NumberFormatException reaches the caller.
        // Dividing by 1024 turns KB into M: "1536" gives 1.5, formatted as "1.50M".
        float fTotal = Float.valueOf(total);
        DecimalFormat df = new DecimalFormat("0.00");

        return df.format(fTotal / 1024) + "M";
    }

    private void initChildData(ChildViewHolder holder, Object obj) {
        if (obj instanceof PkgBalanceDetailEntity) {

            PkgBalanceDetailEntity balanceDetail = ((PkgBalanceDetailEntity) obj);

            // getTotal and getUsed must be numeric strings; a non-numeric value throws
            // NumberFormatException out of getChildView.
            float total = Float.valueOf(balanceDetail.getTotal());

            float used = Float.valueOf(balanceDetail.getUsed());

            Float.valueOf(balanceDetail.getLeft());

            holder.balanceType.setText(balanceDetail.getName() + "");

            // KB values are converted to M through getFormatStr. Any other unit is shown as the
            // raw value with the unit appended, so "500" with unit "MB" shows "500MB" inside the
            // string resource. getUnit must not return null here.
            if (balanceDetail.getUnit().equals("KB")) {
                holder.totalView.setText(String.format(mContext.getResources()
                        .getString(R.string.remain_balance_total_unit),
                        getFormatStr(balanceDetail.getTotal())));// 总
                holder.balanceView.setText(String.format(mContext
                        .getResources()
                        .getString(R.string.remain_balance_remain_unit),
                        getFormatStr(balanceDetail.getLeft())));// 剩
            } else {
                holder.totalView.setText(String.format(mContext.getResources()
                        .getString(R.string.remain_balance_total_unit),
                        balanceDetail.getTotal() + balanceDetail.getUnit()));// 总
                holder.balanceView
                        .setText(String.format(mContext.getResources()
                                .getString(R.string.remain_balance_remain_unit),
                                balanceDetail.getLeft()
                                        + balanceDetail.getUnit()));// 剩
            }

            // The percentage stays 0 when total is 0, which avoids dividing by zero. Otherwise
            // used 300 of total 1000 gives 30, passed through ResourceUtil.getTwoScale.
            float pro = 0f;
            if (total != 0f) {

                pro = ResourceUtil.getTwoScale(used * 100 / total);// 百分比

            }

            // A percentage of zero or below is shown as "0%".
            holder.proText.setText(pro > 0f ? pro + "%" : "0%");
            // The bar's maximum is the total truncated to int and its progress is the used amount
            // truncated to int, so a total below 1 gives a maximum of 0.
            holder.balanceProgressBar.setMax((int) Float
                    .parseFloat(balanceDetail.getTotal()));
            holder.balanceProgressBar.setProgress(new Float(used).intValue());
            // 根据pro的百分比 进行着色

            setColor(holder.balanceProgressBar, pro);
        }

    }

    /**
     * 设置颜色
     */
    private void setColor(ProgressBar progressBar, float pro) {
        // The default drawable is applied first so a recycled bar never keeps the previous row's
        // colour; a percentage of 0 or less keeps the default.
        progressBar.setProgressDrawable(mContext.getResources().getDrawable(
                R.drawable.progress_bar_default));
        // Ranges: above 0 up to 50 is green, above 50 up to 80 is yellow, and above 80 is red. For
        // example, 50 is green and 50.01 is yellow.
        if (pro > 0f && pro <= 50f) {
            progressBar.setProgressDrawable(mContext.getResources().getDrawable(
                    R.drawable.progress_bar_green));

        } else if (pro > 50f && pro <= 80f) {

            progressBar.setProgressDrawable(mContext.getResources().getDrawable(
                    R.drawable.progress_bar_yellow));

        } else if (pro > 80f) {

            progressBar.setProgressDrawable(mContext.getResources().getDrawable(
                    R.drawable.progress_bar_red));
        }

    }

    private static class ParentViewHolder {

        private TextView balanceTextView;

    }

    /**
     * Holds the five views of one child row, stored as the row's tag.
     */
    class ChildViewHolder {
        private TextView balanceType;

        private TextView balanceView;

        private TextView totalView;

        private TextView proText;

        private ProgressBar balanceProgressBar;

    }

}
