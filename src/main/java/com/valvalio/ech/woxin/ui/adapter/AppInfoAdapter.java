/*
 * Lists per-app data traffic: icon, name, upload and download over mobile and over Wi-Fi, a total,
 * and a progress bar. The bar shows the app's share of the static allAppFlow. setData swaps in a
 * new list and refreshes, and ignores a null list.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.AppFlowInfo;
import com.valvalio.ech.woxin.utils.FlowTools;

import java.util.List;

public class AppInfoAdapter extends BaseAdapter{

	private Context context;

    private List<AppFlowInfo> appFlowInfoList;
    
    /**
     * Static total, shared by every instance and set from outside; getView divides each app's
     * total by it to fill the bar.
     */
    public static float allAppFlow;
    
    public AppInfoAdapter(Context context){
    	this.context = context;
    }
    
    public void setData(List<AppFlowInfo> appFlowInfoList){
		if(appFlowInfoList != null){
			this.appFlowInfoList = appFlowInfoList;
			notifyDataSetChanged();
		}
	}
    
	@Override
	public int getCount() {
		return appFlowInfoList == null ? 0 : appFlowInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns an empty string instead of null when no list has been set.
		return appFlowInfoList == null ? "" : appFlowInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return appFlowInfoList == null ? 0l : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.app_flow_info, parent, false);
			viewHolder.appIcon = (ImageView) convertView.findViewById(R.id.appIcon);
			viewHolder.appName = (TextView) convertView.findViewById(R.id.appName);
			viewHolder.totalFlow = (TextView) convertView.findViewById(R.id.totalFlow);
			viewHolder.bar = (ProgressBar) convertView.findViewById(R.id.flowProgressBar);
			viewHolder.upLoadMobile = (TextView) convertView.findViewById(R.id.uploadFlow_234GFlow);
			viewHolder.upLoadWiFi = (TextView) convertView.findViewById(R.id.uploadFlow_WiFiFlow);
			viewHolder.downLoadMobile = (TextView) convertView.findViewById(R.id.downloadFlow_234GFlow);
			viewHolder.donwLoadWiFi = (TextView) convertView.findViewById(R.id.downloadFlow_WiFiFlow);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		if(appFlowInfoList != null && appFlowInfoList.size() > 0){
			
			AppFlowInfo info = appFlowInfoList.get(position);
			
			Drawable icon = info.getIcon();
			// A null icon leaves the recycled row's old icon. An empty name clears the old name.
			if(icon != null){
				viewHolder.appIcon.setImageDrawable(icon);
			}
			
			String name = info.getAppName();
			viewHolder.appName.setText(name);
			
			float upMobile = info.getUploadMobile();
			viewHolder.upLoadMobile.setText(FlowTools.getFormatOneFlow(upMobile));
			float downMobile = info.getDownloadMobile();
			viewHolder.downLoadMobile.setText(FlowTools.getFormatOneFlow(downMobile));
			float upWiFi = info.getUploadWiFi();
			viewHolder.upLoadWiFi.setText(FlowTools.getFormatOneFlow(upWiFi));
			float downWiFi = info.getDownloadWiFi();
			viewHolder.donwLoadWiFi.setText(FlowTools.getFormatOneFlow(downWiFi));
			
			float total = info.getTotalFlow();
			viewHolder.totalFlow.setText(FlowTools.getFormatOneFlow(total));
			// When allAppFlow is zero or negative the bar is not set, so a recycled row keeps its
			// previous progress.
			if(allAppFlow > 0){
				// Percentage truncated toward zero; for example a total of 30 against 120 gives
				// 25, and 0.9 percent gives 0.
				int value = (int) (total / allAppFlow * 100);
				viewHolder.bar.setProgress(value);
			}
		}
		
		return convertView;
	}
	
	/**
	 * Caches the eight views of one inflated row.
	 */
	private static class ViewHolder{
		private ImageView appIcon;
		private TextView appName;
		private TextView totalFlow;
		private TextView upLoadMobile;
		private TextView upLoadWiFi;
		private TextView downLoadMobile;
		private TextView donwLoadWiFi;
		private ProgressBar bar;
	}
    
}
