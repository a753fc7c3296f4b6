/*
 * Shows Bis entries as grid cells with a rate text and tracks one tapped cell as selected. The
 * selected index lives in curSelectPos, set either by setCurSelectPos or by the click listener
 * that loadItemData attaches to each cell's layout. A tap stores the position, forwards it to the
 * parent grid's own item-click listener and refreshes. loadItemData then draws the chosen cell
 * with the pressed background and colors, and every other cell with the normal ones.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.Bis;
import com.valvalio.ech.woxin.ui.widget.MaxGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 增值业务选项适配器（GridView）
 */
public class BusinessListGridAdapter extends BaseAdapter{
	
	private List<Bis> list_data = new ArrayList<Bis>();
	private Context context;
	/**
	 * The holder is a field that is overwritten on every getView, so it refers only to the row
	 * currently being bound.
	 */
	private BusinessListGridAdapter.ViewHolder holder;
	/**
	 * -1 matches no position, so no cell is highlighted until one is chosen.
	 */
	private int curSelectPos = -1;//点击的item位置
	public BusinessListGridAdapter(Context context) {
		super();
		this.context = context;
	}
	public BusinessListGridAdapter(Context context, List<Bis> mBisList) {
		super();
		this.context = context;
		this.list_data = mBisList;
	}


	private static class ViewHolder {
		LinearLayout item_single_grid_llayout;
		TextView item_single_grid_txt00;
		TextView item_single_grid_txt01;
	}
	
	public List<Bis> getList_data() {
		return list_data;
	}

	public void setList_data(List<Bis> list_data) {
		this.list_data = list_data;
		BusinessListGridAdapter.this.notifyDataSetChanged();
	}

	public int getCurSelectPos() {
		return curSelectPos;
	}

	public void setCurSelectPos(int curSelectPos) {
		this.curSelectPos = curSelectPos;
		BusinessListGridAdapter.this.notifyDataSetChanged();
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

	/**
	 * 点击item事件监听器
	 */
	class MyListener implements View.OnClickListener{
		int pos;
		ViewGroup parent;
		public MyListener(int pos, ViewGroup parent) {
			this.pos = pos;
			this.parent = parent;
		}
		@Override
		public void onClick(View view) {
			
			curSelectPos = pos;
			
			/**
			 * 把点击位置传给父GridView的点击监听
			 */
			MaxGridView gridView = (MaxGridView) parent;

            // The parent is cast to MaxGridView and its item-click listener is called directly,
            // passing the grid as both the parent and the view, and the position also as the id.
            // The grid's listener must be set before any tap.
            gridView.getOnItemClickListener().onItemClick(gridView, gridView, pos, pos);
            BusinessListGridAdapter.this.notifyDataSetChanged();
		}	
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_single_business_grid, parent, false);
			holder.item_single_grid_llayout = (LinearLayout) convertView.findViewById(R.id.item_single_grid_llayout);
			holder.item_single_grid_txt00 = (TextView) convertView.findViewById(R.id.item_single_grid_txt00);
			holder.item_single_grid_txt01 = (TextView) convertView.findViewById(R.id.item_single_grid_txt01);

			convertView.setTag(holder);
		} else {
			holder = (BusinessListGridAdapter.ViewHolder) convertView.getTag();
		}
		if (list_data.size() > 0) {
			/**
			 * 加载item
			 */
			loadItemData(holder, position, parent.getResources(), parent);
			
			if (list_data.get(position).getBRate() != null) {
				holder.item_single_grid_txt00.setText(list_data.get(position).getBRate());
			}
		}
		String str = list_data.get(position).getBRate();
		
		if(str != null && str.contains("\n")){
			str = str.substring(0, str.indexOf("\n"));
		}
				
		return convertView;
	}

	/**  动态调整item的布局  */
	private void loadItemData(ViewHolder holder, int position, Resources resources, ViewGroup parent) {
		
		// The same comparison sets the background and the colors of both text lines, so a change
		// to the selected look must touch both branches.
		if(curSelectPos == position){
			holder.item_single_grid_llayout.setBackgroundResource(R.drawable.charge_select_press);
			holder.item_single_grid_txt00.setTextColor(resources.getColor(R.color.dialog_title_color));
			holder.item_single_grid_txt01.setTextColor(resources.getColor(R.color.dialog_title_color));
		} else {
			holder.item_single_grid_llayout.setBackgroundResource(R.drawable.charge_select);
			holder.item_single_grid_txt00.setTextColor(resources.getColor(R.color.g4_title_color));
			holder.item_single_grid_txt01.setTextColor(resources.getColor(R.color.floor_title_color));
		}
		
		// A new listener is created on every bind, so a recycled cell always reports the position
		// it currently shows.
		holder.item_single_grid_llayout.setOnClickListener(new MyListener(position, parent));
	}

}
