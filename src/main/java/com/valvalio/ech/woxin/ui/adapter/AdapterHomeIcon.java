/*
 * Supplies an AdapterView with icon cells, each an image above a label, taken from a list of
 * HomeIcon entries. setListIcons stores the list and redraws. getView reuses recycled cells
 * through a tagged ViewHolder, and loadItemData fills them, loading the image with Universal Image
 * Loader and colouring the label from the entry.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.ChildrenMenu;
import com.valvalio.ech.woxin.model.HomeIcon;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterHomeIcon extends BaseAdapter {
	private List<ChildrenMenu> data;
	private Context context;
	private ViewGroup viewGroup;
	private List<HomeIcon> listIcons;

	public List<HomeIcon> getListIcons() {
		return listIcons;
	}

	/**
	 * Keeps the caller's list itself and notifies at once; later edits to that list show only
	 * after another notify.
	 */
	public void setListIcons(List<HomeIcon> listIcons) {
		this.listIcons = listIcons;
		notifyDataSetChanged();
	}

	public AdapterHomeIcon(Context context) {
		this.context = context;

	}

	public AdapterHomeIcon() {
	}

	@Override
	public int getCount() {
		// A null list counts as zero cells, so the view can be shown before setListIcons is
		// called.
		return listIcons == null ? 0 : listIcons.size();
	}

	@Override
	public HomeIcon getItem(int position) {
		// Expects listIcons to be set and the position to be within it.
		return listIcons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vUtil;
		// Inflates only when there is no recycled cell; the tag keeps the found views, so
		// findViewById runs once per cell.
		if (convertView == null) {
			vUtil = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_img_top_txt_bottom5, parent, false);
			vUtil.img = (ImageView) convertView.findViewById(R.id.biz_icon);
			vUtil.txt = (TextView) convertView.findViewById(R.id.biz_text);
			convertView.setTag(vUtil);
		} else {
			vUtil = (ViewHolder) convertView.getTag();
		}
		loadItemData(vUtil, position);
		return convertView;
	}

	private void loadItemData(ViewHolder vUtil, int position) {
		// Positions outside the list leave the cell as it was.
		if (listIcons != null && !listIcons.isEmpty()
				&& position < listIcons.size()) {
			HomeIcon entry = listIcons.get(position);
			// With an empty URL no load is issued, so a reused cell keeps the image it last
			// showed.
			if (!TextUtils.isEmpty(entry.getImage())) {
				ImageLoader.getInstance().displayImage(entry.getImage(),
						vUtil.img);
			}
			vUtil.txt.setText(entry.getName());
			if (!TextUtils.isEmpty(entry.getColor())) {
				// Color.parseColor takes forms such as "#RRGGBB" and throws
				// IllegalArgumentException on an unparseable value. Entries without a colour get
				// #333333 so a reused cell does not keep the previous entry's colour.
				vUtil.txt.setTextColor(Color.parseColor(entry.getColor()));
			} else {
				vUtil.txt.setTextColor(Color.parseColor("#333333"));
			}
		}
	}

	private static class ViewHolder {
		View root;
		ImageView img;
		TextView txt;
	}

}
