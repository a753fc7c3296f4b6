/*
 * Binds per-app traffic records to rows that show an icon, app name, traffic text, elapsed time
 * and a direction arrow. Data arrives through setDataSource, and each getView call reads the entry
 * at its position and sets only the fields that are present.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.MoniAppFlowInfo;

import java.util.List;

public class FlowMoniAdapter extends BaseAdapter {

    private Context context;
    private List<MoniAppFlowInfo> moniAppFlowList;

    public FlowMoniAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Reports zero rows until setDataSource has received a list.
        return moniAppFlowList == null ? 0 : moniAppFlowList.size();
    }

    @Override
    public Object getItem(int position) {
        return ((moniAppFlowList != null && !moniAppFlowList.isEmpty())
                ? moniAppFlowList.get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setDataSource(List<MoniAppFlowInfo> list) {
        // A null list is ignored, so the previous data stays and no refresh is requested.
        if (list != null) {
            moniAppFlowList = list;
            notifyDataSetChanged();
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Views are inflated once per row and cached in the holder for reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.flow_moni_app_item, viewGroup, false);
            holder.appIv = (ImageView) convertView
                    .findViewById(R.id.app_icon_iv);
            holder.appNameTv = (TextView) convertView
                    .findViewById(R.id.app_name_tv);
            holder.appFlowTv = (TextView) convertView
                    .findViewById(R.id.app_flow);
            holder.isDlownIv = (ImageView) convertView
                    .findViewById(R.id.isdown_app_icon);
            holder.timeTv = (TextView) convertView.findViewById(R.id.app_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each field is set only when present, so a missing icon, name or traffic value leaves
        // whatever a recycled row showed before.
        if (moniAppFlowList != null && !moniAppFlowList.isEmpty()) {
            MoniAppFlowInfo appFlowInfo = moniAppFlowList.get(position);
            if (appFlowInfo != null) {
                Drawable appIcon = appFlowInfo.getAppIcon();
                if (appIcon != null) {
                    holder.appIv.setImageDrawable(appIcon);
                }

                String appName = appFlowInfo.getAppName();
                if (!TextUtils.isEmpty(appName)) {
                    holder.appNameTv.setText(appName);
                }

                String appFlow = appFlowInfo.getRxOrTxFlow();
                if (!TextUtils.isEmpty(appFlow)) {
                    holder.appFlowTv.setText(appFlow);
                }

                // The time is turned into text and suffixed with "S", so a time of 12 reads "12S".
                String moniTime = String.valueOf(appFlowInfo.getTime());
                if (!TextUtils.isEmpty(moniTime)) {
                    holder.timeTv.setText(moniTime + "S");
                }

                boolean isDown = appFlowInfo.isDownLoad();
                // The arrow is set as the view's background, not its image: green when isDownLoad
                // is true and red otherwise. Both branches set it, so a recycled row's arrow is
                // replaced whenever its entry is non-null.
                if (isDown) {
                    holder.isDlownIv.setBackgroundResource(R.drawable.green_arrow);
                } else {
                    holder.isDlownIv.setBackgroundResource(R.drawable.red_arrow);
                }
            }
        }

        return convertView;
    }

    /**
     * Caches the row's five views so lookups happen once per inflated row.
     */
    private static class ViewHolder {
        private ImageView appIv; //应用图标
        private ImageView isDlownIv; //是否是下载
        private TextView appNameTv; //应用的名称
        private TextView appFlowTv; //应用流量
        private TextView timeTv; //模拟时间耗时
    }

}
