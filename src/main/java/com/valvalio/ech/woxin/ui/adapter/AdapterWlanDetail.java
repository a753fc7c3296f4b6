/*
 * Binds WLAN usage rows, string maps keyed by service_type, duration, offer_name, start_time,
 * charge, total_flow and spaInfo, into recycled wlan_detail_item views. setDataSource replaces the
 * title and row lists, and addDataSource appends a reversed page; both are followed by
 * notifyDataSetChanged. getView never reads the title list, which is stored only so getTitles can
 * hand it back.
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

public class AdapterWlanDetail extends BaseAdapter {

    /**
     * Rows in display order; after setDataSource this is the caller's own list.
     */
    private List<Map<String, String>> data = new ArrayList<Map<String, String>>();
    private List<DetailBillTitle> title = new ArrayList<DetailBillTitle>();
    private LayoutInflater mInflater;
    private Context mContext;

    public AdapterWlanDetail(Context context) {
        super();
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * A null argument leaves that list unchanged; non-null lists are kept by reference, not
     * copied.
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
            // Reverses the caller's list in place, so a page [a, b, c] is appended as c, b, a and
            // the caller sees it reordered.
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
        // Inflate and cache the child views only when there is no view to recycle.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            retView = LayoutInflater.from(mContext).inflate(R.layout.wlan_detail_item, parent, false);
            mViewHolder.wlanTypeTxt = (TextView) retView.findViewById(R.id.wlan_type_txt);
            mViewHolder.wlanTimeTxt = (TextView) retView.findViewById(R.id.wlan_time_txt);
            mViewHolder.wlanTaocanTxt = (TextView) retView.findViewById(R.id.wlan_taocan_txt);
            mViewHolder.wlanDetailTimeTxt = (TextView) retView.findViewById(R.id.wlan_detail_time_txt);
            mViewHolder.wlanFlowTxt = (TextView) retView.findViewById(R.id.wlan_flow_txt);
            mViewHolder.wlanFeeTxt = (TextView) retView.findViewById(R.id.wlan_fee_txt);
            mViewHolder.wlanIpTypeTxt = (TextView) retView.findViewById(R.id.wlan_ip_type_txt);
            retView.setTag(mViewHolder);
        } else {
            retView = convertView;
            mViewHolder = (ViewHolder) retView.getTag();
        }

        // item内容处理
        if (!TextUtils.isEmpty(data.get(position).get("service_type"))) {
            mViewHolder.wlanTypeTxt.setText("上网方式（" + data.get(position).get("service_type") + "）");
        } else {
            mViewHolder.wlanTypeTxt.setText("");
        }
        if (!TextUtils.isEmpty(data.get(position).get("duration"))) {
            mViewHolder.wlanTimeTxt.setText(data.get(position).get("duration"));
        } else {
            mViewHolder.wlanTimeTxt.setText("");
        }
        // The package and IP-type labels switch between VISIBLE and GONE instead of being cleared,
        // so an absent value takes no space.
        if (!TextUtils.isEmpty(data.get(position).get("offer_name"))) {
            mViewHolder.wlanTaocanTxt.setVisibility(View.VISIBLE);
            mViewHolder.wlanTaocanTxt.setText(data.get(position).get("offer_name"));
        } else {
            mViewHolder.wlanTaocanTxt.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.get(position).get("start_time"))) {
            mViewHolder.wlanDetailTimeTxt.setText(data.get(position).get("start_time"));
        } else {
            mViewHolder.wlanDetailTimeTxt.setText("");
        }
        // charge must parse as a float; the ResourceUtil.getTwoScale result is printed with two
        // decimals after "¥" and four spaces, so 3.5 becomes "¥    3.50".
        if (!TextUtils.isEmpty(data.get(position).get("charge"))) {
            mViewHolder.wlanFeeTxt.setText("¥    "
                    + String.format("%.2f",
                            ResourceUtil.getTwoScale(Float.parseFloat(data.get(position).get(
                                    "charge")))));
        } else {
            mViewHolder.wlanFeeTxt.setText("");
        }
        // total_flow is shown as given, with no unit or formatting added.
        if (!TextUtils.isEmpty(data.get(position).get("total_flow"))) {
            mViewHolder.wlanFlowTxt.setText(data.get(position).get("total_flow"));
        } else {
            mViewHolder.wlanFlowTxt.setText("");
        }
        // When spaInfo is empty the old text stays in the view, but the view is hidden.
        if (!TextUtils.isEmpty(data.get(position).get("spaInfo"))) {
        	mViewHolder.wlanIpTypeTxt.setText(data.get(position).get("spaInfo"));
        	mViewHolder.wlanIpTypeTxt.setVisibility(View.VISIBLE);
        } else {
        	mViewHolder.wlanIpTypeTxt.setVisibility(View.GONE);
        }
        return retView;
    }

    /**
     * Child views cached as the row's tag.
     */
    class ViewHolder {
        /** 上网方式 */
        TextView wlanTypeTxt;
        /** 上网时长 */
        TextView wlanTimeTxt;
        /** 套餐 */
        TextView wlanTaocanTxt;
        /** 上网时间 */
        TextView wlanDetailTimeTxt;
        /** 流量 */
        TextView wlanFlowTxt;
        /** 费用 */
        TextView wlanFeeTxt;
        /** IP类型 */
        TextView wlanIpTypeTxt;
    }
  
    /**
     * Returns the stored title list itself; the adapter does not copy it.
     */
    public List<DetailBillTitle> getTitles() {
        return title;
    }
    
    /**
     * Returns the live row list; edits through it need notifyDataSetChanged to show.
     */
    public List<Map<String, String>> getDatas() {
        return data;
    }
   
}
