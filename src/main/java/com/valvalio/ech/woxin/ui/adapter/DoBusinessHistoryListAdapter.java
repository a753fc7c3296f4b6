/*
 * Renders DoBusinessHistoryEntity records, one row per entry, with product info, brand type,
 * operation date, business number, cost, channel and product name. Data arrives through
 * setDataSource, which swaps the backing list and asks the list view to redraw. getView recycles
 * rows through a ViewHolder stored in the view tag and hides the fee block when the cost is empty
 * or "0".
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
import com.valvalio.ech.woxin.model.DoBusinessHistoryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 办理历史列表
 */
public class DoBusinessHistoryListAdapter extends BaseAdapter {
    public static final String TAG = "DoBusinessHistoryListAdapter";
    /**
     * Starts as an empty list, so getCount returns 0 before any data is set.
     */
    private List<DoBusinessHistoryEntity> list_data = new ArrayList<DoBusinessHistoryEntity>();
    private Context context;

    /**
     * Caches the row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    private static class ViewHolder {
        private TextView item_do_bis_history_proInfo;
        private TextView item_do_bis_history_brandType;
        private TextView item_do_bis_history_operateDate;
        private TextView item_do_bis_history_bisNum;
        private TextView item_do_bis_history_cost;
        private View bisFeeView;
        private TextView channelTv;
        private TextView proNameTv;
    }

    public DoBusinessHistoryListAdapter(Context context) {
        this.context = context;
    }

    /**
     * @param list
     *            设置数据源并渲染数据
     */
    public void setDataSource(List<DoBusinessHistoryEntity> list) {
        // A null or empty argument keeps the current list, so passing an empty list does not clear
        // rows already shown; the redraw is still requested.
        if (list != null && !list.isEmpty()) {
            list_data = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list_data.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return list_data.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing the parent with attachToRoot false lets the row's layout params be resolved
            // against the list while the list attaches the row itself.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_do_business_history, parent, false);
            holder.item_do_bis_history_proInfo = (TextView) convertView
                    .findViewById(R.id.item_do_bis_history_proInfo);
            holder.item_do_bis_history_brandType = (TextView) convertView
                    .findViewById(R.id.item_do_bis_history_brandType);
            holder.item_do_bis_history_operateDate = (TextView) convertView
                    .findViewById(R.id.item_do_bis_history_operateDate);
            holder.item_do_bis_history_bisNum = (TextView) convertView
                    .findViewById(R.id.item_do_bis_history_bisNum);
            holder.item_do_bis_history_cost = (TextView) convertView
                    .findViewById(R.id.item_do_bis_history_cost);
            holder.bisFeeView = convertView.findViewById(R.id.bis_fee_layout);
            holder.channelTv = (TextView) convertView
                    .findViewById(R.id.channel_tv);
            holder.proNameTv = (TextView) convertView
                    .findViewById(R.id.pro_name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DoBusinessHistoryEntity data = list_data.get(position);
        // A null entry skips all binding for this row.
        if (data != null) {
            holder.item_do_bis_history_proInfo.setText(data.getProInfo());
            holder.item_do_bis_history_brandType.setText(data.getBrandType());
            holder.item_do_bis_history_operateDate.setText(data
                    .getOperateDate());
            holder.item_do_bis_history_bisNum.setText(data.getBisNum());
            // Only the exact string "0" counts as zero: a cost of "" or "0" hides the fee layout,
            // while "0.00" keeps it visible.
            if (TextUtils.isEmpty(data.getCost()) || "0".equals(data.getCost())) {
                holder.bisFeeView.setVisibility(View.GONE);
            } else{
                holder.bisFeeView.setVisibility(View.VISIBLE);
            }
            // The cost text is written whatever the visibility; only bisFeeView's visibility
            // depends on the value.
            holder.item_do_bis_history_cost.setText(data.getCost());
            holder.channelTv.setText(data.getChannel());

            // The else branch clears the name so a recycled row does not keep a previous entry's
            // product name.
            if(!TextUtils.isEmpty(data.getProName())){
                holder.proNameTv.setText(data.getProName());
            } else {
                holder.proNameTv.setText("");
            }

        }

        return convertView;
    }
}
