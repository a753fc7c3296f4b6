/*
 * Feeds a row of promotion images: each item is one ImageView sized to a third of the screen width
 * less margins and kept at a 216:290 width-to-height ratio. With no data it reports three items
 * that show only the default_02 placeholder. With data, each item starts from that placeholder and
 * ImageLoader replaces it with the image at the entity's URL.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.FloorEntity;
import com.valvalio.ech.woxin.utils.ResourceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 优惠首页适配器
 */
public class AdapterYH extends BaseAdapter {
	/**视图整体比例*/
	private static final int DEFAULT_ITEM_WIDTH = 216;
	/**
	 * Paired with DEFAULT_ITEM_WIDTH; only the ratio of the two matters.
	 */
	private static final int DEFAULT_ITEM_HEIGHT = 290;
	/** 默认显示个数 */
	private static final int DEFAULT_COUNT = 3;

	/**
	 * Null or empty switches the adapter to placeholder mode.
	 */
	private List<FloorEntity> data;

	/**
	 * 设置数据并刷新列表
	 * @param list
	 */
	public void setDataSource(List<FloorEntity> list) {
		this.data = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Reports three placeholders so the layout stays filled before data arrives.
		return data == null || data.isEmpty() ? DEFAULT_COUNT : data.size();
	}

	@Override
	public FloorEntity getItem(int position) {
		// Returns null in placeholder mode, so callers must check.
		return (data == null || data.isEmpty()) ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yh_img, parent, false);
			holder.img = (ImageView) view.findViewById(R.id.yh_img);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		loadItem(holder, position);
		return view;
	}

	/**
	 * 加载图片并设置大小
	 * @param holder
	 * @param position
	 */
	private void loadItem(ViewHolder holder, int position) {
	    // Reset to the placeholder first so a recycled view never shows the previous item's image
	    // while the new one loads or when the entity has no image.
	    holder.img.setImageResource(R.drawable.default_02);
	    
		if (data != null && !data.isEmpty()) {
			FloorEntity floorEntity = getItem(position);
			if (floorEntity != null && !TextUtils.isEmpty(floorEntity.getImage())) {
				ImageLoader.getInstance().displayImage(floorEntity.getImage(), holder.img);
			}
		}
		initItemParams(holder.img);
	}

	/**
	 * 动态设置大小样式
	 * @param img
	 */
	private void initItemParams(ImageView img) {
		// With a screen width of 1080 and a density of 3 from ResourceUtil, width = (1080 - 120) /
		// 3 = 320 and height = round(290 * 320 / 216) = 430.
		float width = (ResourceUtil.getScreenWidth() - 40 * ResourceUtil.getDensity())
				/ DEFAULT_COUNT;
		// The cast requires the image to carry AbsListView.LayoutParams, which holds when it is
		// the root of the item layout inflated against the list parent.
		AbsListView.LayoutParams imgLp = (AbsListView.LayoutParams) img
				.getLayoutParams();
		imgLp.height = Math.round(DEFAULT_ITEM_HEIGHT * width / DEFAULT_ITEM_WIDTH);
		imgLp.width = Math.round(width);
		img.setLayoutParams(imgLp);

	}

	private static class ViewHolder {
		/**优惠首页图片*/
		ImageView img;

	}

}
