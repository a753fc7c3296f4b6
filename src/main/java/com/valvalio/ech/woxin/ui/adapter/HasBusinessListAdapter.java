/*
 * Fills list rows with the name and effect time of each HasBusinessEntity, using the has_bis_item
 * layout and reusing views through a ViewHolder kept as the view tag.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.HasBusinessEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已办业务列表适配器
 */
public class HasBusinessListAdapter extends BaseAdapter {
	public static final String TAG = "HasBusinessListAdapter";
	/**
	 * Starts as an empty list, so getCount is zero before any data arrives and never meets null.
	 */
	private List<HasBusinessEntity> list_data = new ArrayList<HasBusinessEntity>();
	private Context context;
	/**
	 * Shared across calls and reassigned in each getView, so it refers to the current row only
	 * during that call.
	 */
	private ViewHolder viewHolder;

	private static class ViewHolder {
		TextView p_item_content_tv00, p_item_content_tv01;
	}

	public HasBusinessListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 设置数据源
	 */
	public void setDataSource(List<HasBusinessEntity> list_data) {
		// Null or empty input is ignored and the current list kept, but the view is refreshed
		// either way; an empty list therefore cannot clear the rows.
		if(null != list_data && !list_data.isEmpty()) {
			this.list_data = list_data;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list_data.size();
	}

	@Override
	public Object getItem(int position) {
		return list_data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.has_bis_item, parent, false);
			
			viewHolder = new ViewHolder();
			viewHolder.p_item_content_tv00 = (TextView) convertView.findViewById(R.id.bis_title_tv);
			viewHolder.p_item_content_tv01 = (TextView) convertView.findViewById(R.id.bis_content_tv);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		HasBusinessEntity entity = list_data.get(position);
		// A null entry sets no text, so a recycled row keeps the text of the position it showed
		// before.
		if(null != entity) {
			viewHolder.p_item_content_tv00.setText(entity.getName());
			viewHolder.p_item_content_tv01.setText(entity.getEffectTime());
		}
		
		return convertView;
	}

}
