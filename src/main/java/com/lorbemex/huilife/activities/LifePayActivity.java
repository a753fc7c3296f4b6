/*
 * Shows the bill payment menu as a grid of six fixed LifeMenu entries. initView fills lifeMenuList
 * before the adapter is attached. The inner LifeMenuAdapter reads that same list for the count,
 * the items and each cell's icon and name, so a grid position is also an index into lifeMenuList.
 * The item click listener maps the clicked position back to its LifeMenu.
 */
package com.lorbemex.huilife.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.LifeMenu;
import com.lorbemex.huilife.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 *  缴费
 *
 */
public class LifePayActivity extends BaseActivity {
	private GridView gridview;
	private LifeMenuAdapter mAdapter;
	/**
	 * The order of the adds in initView sets the order of the cells in the grid.
	 */
	private List<LifeMenu> lifeMenuList = new ArrayList<LifeMenu>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_life_pay);
		initView();
	}

	private void initView() {
		lifeMenuList.add(LifeMenu.ELECTRIC);
		lifeMenuList.add(LifeMenu.WATER);
		lifeMenuList.add(LifeMenu.GAS);
		lifeMenuList.add(LifeMenu.TV);
		lifeMenuList.add(LifeMenu.BROADBANK);
		lifeMenuList.add(LifeMenu.PROPRETY);
		
		gridview = (GridView) findViewById(R.id.gridview);
		mAdapter = new LifeMenuAdapter(this);
		gridview.setAdapter(mAdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The grid position indexes lifeMenuList directly; this holds because the
				// adapter's getCount and getItem use the same list.
				LifeMenu mMenu = lifeMenuList.get(position);
				switch (mMenu) {
				default:
					break;
				}
			}
		});
	}

	/**
	 * Not static, so it reads the enclosing activity's lifeMenuList directly and keeps no copy of
	 * its own; changes to that list appear after notifyDataSetChanged.
	 */
	class LifeMenuAdapter extends BaseAdapter {
		private Context cx;
		private LayoutInflater inflater;

		public LifeMenuAdapter(Context context) {
			cx = context;
			inflater = (LayoutInflater) cx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return lifeMenuList.size();
		}

		@Override
		public Object getItem(int position) {
			return lifeMenuList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, since the entries have no other key here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates item_life only when no recycled cell is offered. Both the name and the icon
			// are set on every call, so a reused cell never shows the previous entry.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_life, null);
			}
			ImageView img = ViewHolder
					.get(convertView, R.id.leftmenuicon);
			TextView name = ViewHolder
					.get(convertView, R.id.leftmenuname);
			name.setText(lifeMenuList.get(
					position).getName());

			img.setImageResource(lifeMenuList.get(position)
					.getDrawable());

			return convertView;
		}

	}
	
	


}
