/*
 * Binds value-added service fee rows, string maps with busi_name, service_type, service_code,
 * start_time, charge and bill_flag, into recycled sp_fee_detail_item views. setDataSource replaces
 * both lists, and addDataSource appends a reversed page; both then trigger notifyDataSetChanged.
 * getView first clears every data field of the reused view and then fills only the non-empty ones.
 * It labels the port field with the title whose prop is service_code.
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

public class AdapterSPFeeDetail extends BaseAdapter {

    /**
     * Rows in display order; after setDataSource this is the caller's own list.
     */
    private List<Map<String, String>> data = new ArrayList<Map<String, String>>();
    private List<DetailBillTitle> title = new ArrayList<DetailBillTitle>();
    private LayoutInflater mInflater;
    private Context mContext;

    public AdapterSPFeeDetail(Context context) {
        super();
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * A null argument leaves the matching list unchanged; non-null lists are kept by reference,
     * not copied.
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
            // Reverses the caller's list in place, so the page is appended last-to-first and the
            // caller sees it reordered.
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
        // Positions at or past the end give null.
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
        // Inflate and cache the child views only when there is no view to recycle.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            retView = LayoutInflater.from(mContext).inflate(R.layout.sp_fee_detail_item, parent, false);
            mViewHolder.zengZhiNameTxt = (TextView) retView.findViewById(R.id.zeng_zhi_name_txt);
            mViewHolder.zengZhiTypeTxt = (TextView) retView.findViewById(R.id.zeng_zhi_type_txt);
            mViewHolder.zengZhiDuanKouTxt = (TextView) retView.findViewById(R.id.zeng_zhi_duan_kou_txt);
            mViewHolder.zengZhiDetailTimeTxt = (TextView) retView.findViewById(R.id.zeng_zhi_detail_time_txt);
            mViewHolder.zengZhiFeeTxt = (TextView) retView.findViewById(R.id.zeng_zhi_fee_txt);
            mViewHolder.zengZhiDuanKouTitleTxt = (TextView) retView.findViewById(R.id.zeng_zhi_duan_title_txt);
            mViewHolder.spFeeTypeTxt = (TextView) retView.findViewById(R.id.sp_fee_type_txt);
            retView.setTag(mViewHolder);
        } else {
            retView = convertView;
            mViewHolder = (ViewHolder) retView.getTag();
        }

        // item内容处理
        mViewHolder.zengZhiNameTxt.setText("");
        mViewHolder.zengZhiTypeTxt.setText("");
        mViewHolder.zengZhiDuanKouTxt.setText("");
        mViewHolder.zengZhiDetailTimeTxt.setText("");
        mViewHolder.zengZhiFeeTxt.setText("");
        mViewHolder.spFeeTypeTxt.setText("");
        // The fields were blanked above so a recycled view never shows the previous row's values
        // when a key is missing or empty; the port title is not blanked and keeps its last label.
        if (!TextUtils.isEmpty(data.get(position).get("busi_name"))) {
            mViewHolder.zengZhiNameTxt.setText(data.get(position).get("busi_name"));
        }
        // service_type is shown after the fixed prefix "使用方式: ".
        if (!TextUtils.isEmpty(data.get(position).get("service_type"))) {
            mViewHolder.zengZhiTypeTxt
                    .setText("使用方式: " + data.get(position).get("service_type"));
        }
        if (!TextUtils.isEmpty(data.get(position).get("service_code"))) {
            mViewHolder.zengZhiDuanKouTxt.setText(data.get(position).get("service_code"));
        }
        // start_time needs at least six characters, or substring throws
        // StringIndexOutOfBoundsException; its first six are shown as four, a dash, then two, so
        // "YYYYMMDD..." becomes "YYYY-MM".
        if (!TextUtils.isEmpty(data.get(position).get("start_time"))) {
            mViewHolder.zengZhiDetailTimeTxt.setText(data.get(position).get("start_time")
            		.substring(0, 4) + "-" + data.get(position).get("start_time")
            		.substring(4, 6));
        }
        // charge must parse as a float; the ResourceUtil.getTwoScale result is printed with two
        // decimals after "¥ ".
        if (!TextUtils.isEmpty(data.get(position).get("charge"))) {
            mViewHolder.zengZhiFeeTxt.setText("¥ "
                    + String.format("%.2f",
                            ResourceUtil.getTwoScale(Float.parseFloat(data.get(position).get(
                                    "charge")))));
        }
        if (!TextUtils.isEmpty(data.get(position).get("bill_flag"))) {
            mViewHolder.spFeeTypeTxt.setText(data.get(position).get("bill_flag"));
        }
        // titlebar content
        for (DetailBillTitle item : title) {
            if ("service_code".equals(item.getProp())) {
                mViewHolder.zengZhiDuanKouTitleTxt.setText(item.getTitle() + ":");
                break;
            }
        }
        return retView;
    }

    /**
     * Child views cached as the row's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        /** 增值业务名称 */
        TextView zengZhiNameTxt;
        /** 业务类型 */
        TextView zengZhiTypeTxt;
        /** 端口号码 */
        TextView zengZhiDuanKouTxt;
        /** 时间 */
        TextView zengZhiDetailTimeTxt;
        /** 费用 */
        TextView zengZhiFeeTxt;
        /** 端口号码标题 */
        TextView zengZhiDuanKouTitleTxt;
        /** 费用类型 */
        TextView spFeeTypeTxt;
    }

}
