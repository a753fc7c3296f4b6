/*
 * Supplies the cells of a Gallery of Bis records, each cell showing the record's image and name at
 * a fifth of the screen width. The Context must be an Activity, since both constructors read the
 * screen width through its window manager. setList_bis copies new records into the adapter's
 * existing list, and getView binds them through a tagged ViewHolder.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.Bis;
import com.valvalio.ech.woxin.utils.MyLog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SingleBusinessGalleryAdapter extends BaseAdapter{
	private static final String TAG = "SingleBusinessGalleryAdapter";
	private Context context = null;
	private LayoutInflater layoutInflater;
	/**
	 * Starts as an empty list of the adapter's own; the two-argument constructor replaces it with
	 * the caller's list, which setList_bis then clears and refills in place.
	 */
	private List<Bis> list_bis = new ArrayList<Bis>();
	/**
	 * A field, so it only describes the cell being built by the current getView call.
	 */
	private ViewHolder viewHolder;
	/**
	 * Measured once at construction; for example, a screen 1080 pixels wide gives cells 216 pixels
	 * wide.
	 */
	private int mScreenWidth ;

/*-----------------------------构造方法-------------------------------*/
	
	public SingleBusinessGalleryAdapter(Context context) {
		super();
		this.context = context;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 mScreenWidth = ((Activity) this.context).getWindowManager()
			      .getDefaultDisplay().getWidth();
		
	}

	public SingleBusinessGalleryAdapter(Context context, List<Bis> list_bis) {
		super();
		this.list_bis = list_bis;
		this.context = context;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 mScreenWidth = ((Activity) this.context).getWindowManager()
			      .getDefaultDisplay().getWidth();
		
	}

/*-----------------------------set,get方法-------------------------------*/

	public List<Bis> getList_bis() {
		return list_bis;
	}

	/**
	 * Null or empty input is only logged; the list ends up empty in both cases and the gallery is
	 * refreshed.
	 */
	public void setList_bis(List<Bis> list_data) {
		

		if (list_data == null || list_data.isEmpty()) {
			MyLog.d(TAG, "--------list_data is null or Empty-------");
		}
		
		// Because the list is cleared first, passing the object returned by getList_bis would
		// leave it empty.
		this.list_bis.clear();
		if (list_data != null) this.list_bis.addAll(list_data);

		notifyDataSetChanged();

	}

	/*------------------------重写方法-------------------------*/

	@Override
	public int getCount() {
		return list_bis.size();
	}

	@Override
	public Object getItem(int position) {
		// Throws from List.get for a position outside the list.
		return list_bis.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent, so the layout params are set by hand: a fifth of the screen
			// width, full gallery height.
			convertView = layoutInflater.inflate(R.layout.item_single_business_gallery, null);
			convertView.setLayoutParams(new Gallery.LayoutParams(mScreenWidth/5, Gallery.LayoutParams.MATCH_PARENT));
			
			viewHolder = new ViewHolder();
			viewHolder.item_grallery_img = (ImageView) convertView.findViewById(R.id.item_grallery_img);
			viewHolder.item_grallery_txt = (TextView) convertView.findViewById(R.id.item_grallery_txt);
			convertView.setTag(viewHolder);
				
			
		} else {
			viewHolder  = (ViewHolder) convertView.getTag();
		}
	
		// A null record skips binding, so a recycled cell keeps the image and name it showed
		// before.
		if(list_bis.get(position)!=null){
			String url=list_bis.get(position).getBImage();
			// An empty image URL skips the load and clears the cell's previous image.
			if (!TextUtils.isEmpty(url)) {
				
				ImageLoader.getInstance().displayImage(url, viewHolder.item_grallery_img);
			} else {
				ImageLoader.getInstance().cancelDisplayTask(viewHolder.item_grallery_img);
				viewHolder.item_grallery_img.setImageDrawable(null);
			}
			viewHolder.item_grallery_txt.setText(list_bis.get(position).getBName());
		}
		return convertView;
	}
	

	/**
	 * viewHolder复用视图
	 */
	private static class ViewHolder {
		ImageView item_grallery_img;
		TextView item_grallery_txt;
	}
}
