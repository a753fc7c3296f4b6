/*
 * Shows a single-column list in which each row is one text view holding, for that row's map, the
 * value stored under the single title's prop key. setDataSource stores the title and the rows,
 * keeping the old value for a null argument, and refreshes. getView inflates
 * common_detail_item_txt with a fixed height, and initializeDataItem sets color and text on every
 * bind. The title must be set before any row is drawn.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.DetailBillTitle;
import com.valvalio.ech.woxin.utils.ResourceUtil;

import java.util.List;
import java.util.Map;

public class AdapterCommonDetailMc extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private DetailBillTitle title;
    private List<Map<String, String>> data;

    public AdapterCommonDetailMc(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Unlike the multi-column adapter, no header is built here; only the title's prop key is used.
     */
    public void setDataSource(DetailBillTitle tit, List<Map<String, String>> col) {
        if (tit != null) {
            this.title = tit;
        }
        if (col != null) {
            this.data = col;
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public Object getItem(int position) {
        if (position < data.size()) {
            return data.get(position);
        }
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.common_detail_item_txt, parent, false);
            holder = new ViewHolder();
            holder.txt = (TextView) convertView.findViewById(R.id.textView);
            // The height is set only at inflation and is kept by recycled views;
            // ResourceUtil.dip2px turns 44 dip into pixels.
            holder.txt.setHeight(ResourceUtil.dip2px(44));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        initializeDataItem(holder, position);
        return convertView;
    }

    private static class ViewHolder {
        TextView txt;
    }

    private void initializeDataItem(ViewHolder holder, int position) {
        // The title is read on each bind, so a new title given to setDataSource applies to every
        // row on the next refresh.
        final Map<String, String> bean = data.get(position);
        String titleKey = title.getProp();

        holder.txt.setTextColor(mContext.getResources().getColor(R.color.bill_month_normal));
        String rsltTxt = bean.get(titleKey);
        holder.txt.setText(rsltTxt);
    }

}
