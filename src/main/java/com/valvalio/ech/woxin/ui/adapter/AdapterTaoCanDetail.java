/*
 * Lists package fee rows, string maps with offer_name, charge and start_time, in recycled
 * tao_can_detail_item views. setDataSource replaces the title and row lists, addDataSource appends
 * a reversed page, and both call notifyDataSetChanged. getView blanks the three fields, then fills
 * name and fee from the row. It writes the time only through the title whose prop is start_time,
 * so the title list must hold that entry for any time to appear.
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
import com.valvalio.ech.woxin.model.DetailBillTitle;
import com.valvalio.ech.woxin.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AdapterTaoCanDetail extends BaseAdapter {

    /**
     * Rows in display order; after setDataSource this is the caller's list itself.
     */
    private List<Map<String, String>> data = new ArrayList<Map<String, String>>();
    private List<DetailBillTitle> title = new ArrayList<DetailBillTitle>();
    private LayoutInflater mInflater;
    private Context mContext;

    public AdapterTaoCanDetail(Context context) {
        super();
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * A null argument keeps the current list; non-null ones are stored without copying.
     */
    public void setDataSource(List<DetailBillTitle> title, List<Map<String, String>> data) {
        if (title != null)
            this.title = title;

        if (data != null)
            this.data = data;

        notifyDataSetChanged();
    }

    /**
     * 反序后添加到列表末尾
     */
    public void addDataSource(List<DetailBillTitle> title, List<Map<String, String>> data) {
        if (title != null)
            this.title.addAll(title);

        if (data != null) {
            // Reverses the caller's list in place, so a page [a, b, c] is appended as c, b, a.
            Collections.reverse(data);
            this.data.addAll(data);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end yield null.
        if (position < data.size()) {
            return data.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        View retView;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            retView = LayoutInflater.from(mContext).inflate(R.layout.tao_can_detail_item, parent, false);
            mViewHolder.TaoCanNameTxt = (TextView) retView.findViewById(R.id.tao_can_name_txt);
            mViewHolder.TaoCanDetailTimeTxt = (TextView) retView.findViewById(R.id.tao_can_detail_time_txt);
            mViewHolder.TaoCanFeeTxt = (TextView) retView.findViewById(R.id.tao_can_fee_txt);
            retView.setTag(mViewHolder);
        } else {
            retView = convertView;
            mViewHolder = (ViewHolder) retView.getTag();
        }

        // item内容处理
        mViewHolder.TaoCanNameTxt.setText("");
        mViewHolder.TaoCanFeeTxt.setText("");
        mViewHolder.TaoCanDetailTimeTxt.setText("");
        // The three fields were blanked first so a recycled view drops the previous row's values
        // when a key is missing.
        if (!TextUtils.isEmpty(data.get(position).get("offer_name"))) {
            mViewHolder.TaoCanNameTxt.setText(data.get(position).get("offer_name"));
        }
        // charge must parse as a float; the ResourceUtil.getTwoScale result shows with two
        // decimals after "¥ ".
        if (!TextUtils.isEmpty(data.get(position).get("charge"))) {
            mViewHolder.TaoCanFeeTxt.setText("¥ "
                    + String.format("%.2f",
                            ResourceUtil.getTwoScale(Float.parseFloat(data.get(position).get(
                                    "charge")))));
        }
        // titlebar content
        for (DetailBillTitle item : title) {
            // The time shows only when a title with prop start_time exists and the row has a
            // start_time of at least six characters; a title "T" and start_time "YYYYMMDD" give
            // "T: YYYY-MM".
            if ("start_time".equals(item.getProp())
                    && !TextUtils.isEmpty(data.get(position).get("start_time"))) {
                mViewHolder.TaoCanDetailTimeTxt.setText(item.getTitle() + ": " 
                + data.get(position).get("start_time").substring(0, 4) + "-" 
                + data.get(position).get("start_time").substring(4, 6));
                break;
            }
        }
        return retView;
    }

    /**
     * Child views cached as the row's tag.
     */
    class ViewHolder {
        /** 套餐名称 */
        TextView TaoCanNameTxt;
        /** 套餐包时间 */
        TextView TaoCanDetailTimeTxt;
        /** 费用 */
        TextView TaoCanFeeTxt;
    }

}
