/*
 * Binds a list of PactiveBean items to rows showing an image, a tag badge, a title and content
 * text. Inflated rows are reused through a ViewHolder stored as the view tag. setDataSource
 * replaces the list, turning null into an empty list, and addData appends to it; both refresh the
 * view. getView looks up the item by position and hands it, with the holder, to setData2Ui, which
 * does all the filling.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.PactiveBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class YhhdAcAdapter extends BaseAdapter {

	/**
	 * The initializer and setDataSource both supply a non-null list, so addData can append without
	 * checking.
	 */
	private List<PactiveBean> mData = new ArrayList<PactiveBean>();

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public PactiveBean getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setDataSource(List<PactiveBean> data) {
		mData = data == null ? new ArrayList<PactiveBean>() : data;
		notifyDataSetChanged();
	}

	public void addData(List<PactiveBean> data) {
		// Appends to the stored list, which after setDataSource is the caller's own list.
		mData.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final PactiveBean data = getItem(position);
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.yhhd_ac_listview_item, parent, false);
			mHolder.img = (ImageView) convertView
					.findViewById(R.id.yhhd_ac_img);
			mHolder.titleTxt = (TextView) convertView
					.findViewById(R.id.yhhd_ac_title);
			mHolder.contentTxt = (TextView) convertView
					.findViewById(R.id.yhhd_ac_content);
			mHolder.logoImg = (ImageView) convertView
					.findViewById(R.id.yhhd_logo_img);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		setData2Ui(mHolder, data);
		return convertView;
	}

	private void setData2Ui(ViewHolder holder, PactiveBean data) {

		// Loads the image from the item's image value into the image view through the shared image
		// loader instance.
		ImageLoader.getInstance().displayImage(data.getImage(), holder.img);

		// Tag code "0" hides the badge, and "1", "2" and "3" show it with yhhd_new, yhhd_hot and
		// yhhd_tj respectively; other codes set neither visibility nor image.
		if("0".equals(data.getTagName())){
			holder.logoImg.setVisibility(View.GONE);
		}else if("1".equals(data.getTagName())){
			holder.logoImg.setVisibility(View.VISIBLE);
			holder.logoImg.setImageResource(R.drawable.yhhd_new);
		}else if("2".equals(data.getTagName())){
			holder.logoImg.setVisibility(View.VISIBLE);
			holder.logoImg.setImageResource(R.drawable.yhhd_hot);
		}else if("3".equals(data.getTagName())){
			holder.logoImg.setVisibility(View.VISIBLE);
			holder.logoImg.setImageResource(R.drawable.yhhd_tj);
		}
		holder.titleTxt.setText(data.getTitle());
		holder.contentTxt.setText(data.getContent());
	}

	private static class ViewHolder {
		public ImageView img;
		public ImageView logoImg;
		public TextView titleTxt;
		public TextView contentTxt;
	}

}
