/*
 * Shows one app icon per MoniAppFlowInfo entry, binding only the drawable that the entry carries.
 * The list arrives through setDataSource, and until then the adapter reports no rows.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.MoniAppFlowInfo;

import java.util.List;

public class FlowAppIconAdapter extends BaseAdapter {

    private Context mContext;
    private List<MoniAppFlowInfo> moniAppFlowInfos;

    public FlowAppIconAdapter(Context context) {
        mContext = context;
    }

    /**
     * A null list is ignored, so the old data stays and no refresh is triggered.
     */
    public void setDataSource(List<MoniAppFlowInfo> list) {
        if (list != null) {
            moniAppFlowInfos = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return moniAppFlowInfos == null ? 0 : moniAppFlowInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null rather than throwing when no data has been set.
        return ((moniAppFlowInfos != null && !moniAppFlowInfos.isEmpty())
                ? moniAppFlowInfos.get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.flow_app_item,
                    parent, false);
            viewHolder.appIconIv = (ImageView) convertView
                    .findViewById(R.id.flow_app_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null entry leaves the recycled view's previous icon in place.
        if (moniAppFlowInfos != null && !moniAppFlowInfos.isEmpty()) {
            MoniAppFlowInfo moniAppFlowInfo = moniAppFlowInfos.get(position);
            if (moniAppFlowInfo != null) {
                viewHolder.appIconIv
                        .setImageDrawable(moniAppFlowInfo.getAppIcon());
            }
        }
        return convertView;
    }

    private static class ViewHolder {
        private ImageView appIconIv;
    }

}
