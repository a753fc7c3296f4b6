/*
 * Shows detail-bill rows, each a map of string fields, in a list. setDataSource replaces the
 * column titles and rows, and addDataSource appends more. getView reads each row's fields by key,
 * formats the time and the charge, and takes the label for the service_code column from the
 * matching entry in the title list.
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

public class AdapterZengZhiDetail extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	
	/**
	 * Rows shown by getView, one map per row, read by the keys "busi_name", "service_type",
	 * "service_code", "start_time" and "charge".
	 */
	private List<Map<String,String>> data = new ArrayList<Map<String,String>>();
	/**
	 * Column titles; getView reads only the first one whose prop is "service_code", to label that
	 * column.
	 */
	private List<DetailBillTitle> title = new ArrayList<DetailBillTitle>();
	
	
	public AdapterZengZhiDetail(Context mContext){
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
	}
	
	/**
	 * The given lists are kept by reference, not copied, so a later addDataSource appends into the
	 * caller's own lists. A null argument keeps the current list.
	 */
	public void setDataSource(List<DetailBillTitle> titles, List<Map<String, String>> list) {
		if (titles != null) {
			this.title = titles;
		}
		if (list != null) {
			data = list;
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * 设置数据源 增加条目 的情况
	 * 和总的title不同 只添加每一条详单需要的数据
	 */
	public void addDataSource(List<DetailBillTitle> titles, List<Map<String, String>> list) {
		if (titles != null)
			title.addAll(titles);
		if (list != null) {
			// reverse works in place on the caller's list, so incoming rows [a, b, c] end up
			// appended as c, b, a.
			Collections.reverse(list);
			data.addAll(list);
		}
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// A position past the end returns null instead of throwing; a negative position still
		// throws from List.get.
		if(position<data.size()){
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
		ViewHolder holder=null;
		// Inflates the row once and caches its six views in the tag, so later recycled rows skip
		// the findViewById lookups.
		if(convertView==null){
			holder= new ViewHolder();
			convertView= LayoutInflater.from(mContext).inflate(
					R.layout.zeng_zhi_detail_item, parent, false);
			holder.zengZhiNameTxt = (TextView)convertView.findViewById(R.id.zeng_zhi_name_txt);
			holder.zengZhiTypeTxt = (TextView)convertView.findViewById(R.id.zeng_zhi_type_txt);
			holder.zengZhiDuanKouTxt = (TextView)convertView.findViewById(R.id.zeng_zhi_duan_kou_txt);
			holder.zengZhiDetailTimeTxt = (TextView)convertView.findViewById(R.id.zeng_zhi_detail_time_txt);
			holder.zengZhiFeeTxt = (TextView)convertView.findViewById(R.id.zeng_zhi_fee_txt);
			holder.zengZhiDuanKouTitleTxt = (TextView)convertView.findViewById(R.id.zeng_zhi_duan_title_txt);
			convertView.setTag(holder);
		}else{
			holder= (ViewHolder) convertView.getTag();
		}
		
		// Empty fields clear their text, so a recycled row shows nothing from its previous item.
		if(!TextUtils.isEmpty(data.get(position).get("busi_name"))){
			holder.zengZhiNameTxt.setText(data.get(position).get("busi_name"));
		}else{
			holder.zengZhiNameTxt.setText("");
		}
		if(!TextUtils.isEmpty(data.get(position).get("service_type"))){
			holder.zengZhiTypeTxt.setText("使用方式: " + data.get(position).get("service_type"));
		}else{
			holder.zengZhiTypeTxt.setText("");
		}
		if(!TextUtils.isEmpty(data.get(position).get("service_code"))){
			holder.zengZhiDuanKouTxt.setText(data.get(position).get("service_code"));
		}else{
			holder.zengZhiDuanKouTxt.setText("");
		}
		if(!TextUtils.isEmpty(data.get(position).get("start_time"))){
			// Shows the first four characters, a dash, then the next two; for example "123456"
			// becomes "1234-56". A value shorter than six characters throws
			// StringIndexOutOfBoundsException.
			holder.zengZhiDetailTimeTxt.setText(data.get(position).get("start_time").substring(0, 4)+"-"+data.get(position).get("start_time").substring(4, 6));
		}else{
			holder.zengZhiDetailTimeTxt.setText("");
		}
		if(!TextUtils.isEmpty(data.get(position).get("charge"))){
			// The charge is parsed as a float, so non-numeric text throws NumberFormatException;
			// the rounded value is then printed with two decimals, for example 3.5 shows as "¥
			// 3.50".
			holder.zengZhiFeeTxt.setText("¥ "+String.format("%.2f", ResourceUtil.getTwoScale(Float.parseFloat(data.get(position).get("charge")))));
		}else{
			holder.zengZhiFeeTxt.setText("");
		}
		
		// When no title has prop "service_code", the label keeps whatever text the layout or the
		// recycled row already had.
		for(DetailBillTitle item:title){
			if("service_code".equals(item.getProp())){
				holder.zengZhiDuanKouTitleTxt.setText(item.getTitle()+":");
				break;
			}
		}
		
		return convertView;
	}
	
	class ViewHolder{
		TextView zengZhiNameTxt;
		TextView zengZhiTypeTxt;
		TextView zengZhiDuanKouTxt;
		TextView zengZhiDetailTimeTxt;
		TextView zengZhiFeeTxt;
		TextView zengZhiDuanKouTitleTxt;
	}

}
