/*
 * Binds a list of instalment records to rows of the part_stall_item layout. setDataSource stores
 * the list and refreshes, and getView fills nine TextViews per row from one PartStallInfo.
 * Inflated rows keep their views in a ViewHolder stored as the view tag, so recycled rows skip
 * findViewById. Every text goes through displayText, which blanks a field when its value is null
 * or empty, so no text carries over between items.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.PartStallInfo;

import java.util.List;

/**
 * 分期详细信息
 */
public class PartStallAdapter extends BaseAdapter {

    private Context mContext; // 运行上下文

    private List<PartStallInfo> partStallInfoList; // 分期信息列表

    public PartStallAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * A null list is ignored: the previous list stays and no refresh is sent, so callers cannot
     * clear the rows by passing null.
     */
    public void setDataSource(List<PartStallInfo> partStallInfoList) {
        if (partStallInfoList != null) {
            this.partStallInfoList = partStallInfoList;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // With no list set yet the count is 0, so the list view does not ask for rows before
        // setDataSource.
        return partStallInfoList == null ? 0 : partStallInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing when no list or an empty list is set; positions past
        // the end of a non-empty list still throw from List.get.
        return partStallInfoList == null || partStallInfoList.isEmpty() ? null
                : partStallInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return partStallInfoList == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // When a row is first created, the layout is inflated and its views are looked up once;
        // later calls with a recycled convertView read the same holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.part_stall_item, parent, false);

            holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.subNameTv = (TextView) convertView
                    .findViewById(R.id.sub_name_tv);
            holder.startDateTv = (TextView) convertView
                    .findViewById(R.id.start_date_tv);
            holder.endDateTv = (TextView) convertView
                    .findViewById(R.id.end_date_tv);
            holder.totalMoneyTv = (TextView) convertView
                    .findViewById(R.id.total_money_tv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.everyMoneyTv = (TextView) convertView
                    .findViewById(R.id.every_money_tv);
            holder.isPartTv = (TextView) convertView
                    .findViewById(R.id.is_part_tv);
            holder.nextDateTv = (TextView) convertView
                    .findViewById(R.id.next_date_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (partStallInfoList != null && !partStallInfoList.isEmpty()) {
            PartStallInfo psi = partStallInfoList.get(position);

            // A null element leaves every field as it was, which on a recycled row is the previous
            // item's text.
            if (psi != null) {
                displayText(holder.nameTv, psi.getName());
                displayText(holder.subNameTv, psi.getSubName());
                displayText(holder.startDateTv, psi.getStartDate());
                displayText(holder.endDateTv, psi.getEndDate());
                
                // Both money fields get the suffix 元, so a total of 120 shows as "120元". If
                // getTotalMoney throws NumberFormatException, the per-period amount is skipped too
                // and only the stack trace is printed; the fields after this block are still
                // filled.
                try {
                    displayText(holder.totalMoneyTv, psi.getTotalMoney() + "元");
                    displayText(holder.everyMoneyTv, psi.getEveryMoney() + "元");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                
                displayText(holder.timeTv, psi.getTime());
                displayText(holder.isPartTv, psi.getCurMonthIsPar());
                displayText(holder.nextDateTv, psi.getNextTimeDate());
            }
        }
        return convertView;
    }

    /**
     * Holds the nine TextViews of one row so getView looks them up only once per inflated view.
     */
    private static class ViewHolder {
        private TextView nameTv; // 分期户信息

        private TextView subNameTv; // 子业务名称

        private TextView startDateTv; // 开始时间

        private TextView endDateTv; // 结束时间

        private TextView totalMoneyTv; // 应分期总金额

        private TextView timeTv; // 分期期数

        private TextView everyMoneyTv; // 每期金额

        private TextView isPartTv; // 本月账单是否分期

        private TextView nextDateTv; // 下期账单出账日期
    }

    /**
     * 显示文本，当value为空的时候清空文本
     * 
     * @param textView
     *            显示数据的文本控件
     * @param value
     *            数据
     */
    private void displayText(TextView textView, String value) {
        // Null or empty values clear the TextView, so a recycled row keeps no text from another item.
        if (!TextUtils.isEmpty(value)) {
            textView.setText(value);
        } else {
            textView.setText("");
        }
    }
}
