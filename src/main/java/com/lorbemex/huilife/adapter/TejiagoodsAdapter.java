/*
 * Binds HomePageInfo items to rows showing a name, a picture, the current price and a
 * struck-through earlier price. add replaces the contents of the single mData list, and clear
 * empties it; neither notifies the view. Each buy button carries its row position as a tag. The
 * click handler reads that tag back and looks up the item in mData at click time.
 */
package com.lorbemex.huilife.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.merchant.WebviewActivity;
import com.lorbemex.huilife.bean.HomePageInfo;
import com.lorbemex.huilife.util.ClientConstants;
import com.lorbemex.huilife.util.GlobalValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Special-price goods list. Each row's buy button opens WebviewActivity with that item's goto id.
 */
public class TejiagoodsAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	public List<HomePageInfo> mData;

	static {
		fixHelper.fixfunc(new int[]{3500, 3501, 3502, 3503, 3504, 3505, 3506});
	}

    public TejiagoodsAdapter(Context context){
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
	}

	/**
	 * mData is only created by add, so calling clear before any add does nothing.
	 */
	public void clear(){
		if(mData != null) mData.clear();
	}

	/**
	 * Despite its name, add clears the list before copying in the new items, so afterwards mData
	 * holds exactly the items of the given list. The same ArrayList object is kept across calls. A
	 * null argument throws from addAll after the old items have already been cleared.
	 */
	public void add(List<HomePageInfo> list){
		if(mData == null){
			mData = new ArrayList<HomePageInfo>();
		}
        mData.clear();
		mData.addAll(list);
	}

	@Override
	public int getCount() {
        return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
        return mData == null ? 0 : mData.get(position);

	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			// The row is inflated against parent without attaching, and its child views are cached
			// in a ViewHolder stored on the row's tag.
			convertView = mLayoutInflater.inflate(R.layout.item_tejiagoods, parent,false);
			holder.tejiagoodsName = (TextView) convertView.findViewById(R.id.tejiagoods_name);
			holder.tejiagoodsPic  = (ImageView) convertView.findViewById(R.id.tejiagoods_pic);
			holder.tejiagoodsPrice = (TextView) convertView.findViewById(R.id.tejiagoods_price);
			holder.buy = (TextView) convertView.findViewById(R.id.buy);
			holder.tejiagoodsPriceBefore = (TextView) convertView.findViewById(R.id.tejiagoods_price_before);
	        convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		HomePageInfo item = mData.get(position);

		holder.tejiagoodsName.setText(item.getName());
		String pic = item.getPicture();
		// The picture URL is ClientConstants.socket, then the relative picture path, then a fixed
		// limit query.
		String picUrl = ClientConstants.socket+pic+"?limit=artImg";
		GlobalValue.imageLoader.displayImage(picUrl, holder.tejiagoodsPic,GlobalValue.useImageOptions);

		// Concatenating with "" turns the value into a String whatever type the getter returns, so
		// the CharSequence overload of setText is used.
		holder.tejiagoodsPrice.setText(item.getCrossPrice()+"");
		holder.tejiagoodsPriceBefore.setText(item.getOriginalPrice()+"");
		// setFlags replaces the paint's whole flag set with strike-through alone. Doing this on
		// every bind keeps recycled rows consistent.
		holder.tejiagoodsPriceBefore.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		// the clicked item's position travels with the button
		holder.buy.setTag(position);
		// A new listener is set on every bind. It reads the position from the button's tag, so a
		// recycled button opens the item it currently shows.
		holder.buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,WebviewActivity.class);
				// The item is looked up in mData when the button is clicked, not when the row is
				// bound. If add replaces the data in between, the click gets the new item at that
				// index.
				HomePageInfo info = mData.get((Integer) v.getTag());
				intent.putExtra("url", info.getRefGotoId());
                intent.putExtra("type", 6);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Cached child views for one row, kept in the row's tag.
	 */
	private class ViewHolder{
		TextView 	tejiagoodsName;
		ImageView 	tejiagoodsPic;
		TextView 	tejiagoodsPrice;
		TextView    buy;
		TextView    tejiagoodsPriceBefore;
	}
}
