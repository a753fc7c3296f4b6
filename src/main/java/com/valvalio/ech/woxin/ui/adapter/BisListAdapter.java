/*
 * Feeds a list with Bis rows, each showing an image loaded from the entry's image URL and the
 * entry's name as a title. Data arrives through setBisListDataSource, and getView binds each
 * recycled row through a holder kept in the row's tag, with the picture fetched by the shared
 * ImageLoader instance.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.Bis;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BisListAdapter extends BaseAdapter {
	private Context mContext;
	private List<Bis> bisDataList;

	private static class ViewHolder {
		ImageView bisPicIv;
		TextView bisTitleTv;
		TextView bisContentTv;
	}

	public BisListAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * A null argument keeps the current list, but notifyDataSetChanged is still called, so the
	 * list is redrawn either way.
	 */
	public void setBisListDataSource(List<Bis> datas) {
		if (datas != null) {
			bisDataList = datas;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return bisDataList == null ? 0 : bisDataList.size();
	}

	@Override
	public Bis getItem(int position) {
		if (bisDataList != null && !bisDataList.isEmpty()) {
			return bisDataList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View mView = null;

		if (convertView == null) {
			mView = LayoutInflater.from(mContext).inflate(
					R.layout.item_preferential_content, parent, false);
			holder = new ViewHolder();
			holder.bisPicIv = (ImageView) mView
					.findViewById(R.id.p_item_content_iv);
			holder.bisTitleTv = (TextView) mView
					.findViewById(R.id.p_item_content_tv00);
			holder.bisContentTv = (TextView) mView
					.findViewById(R.id.p_item_content_tv01);
			// The second text line is hidden once, when the row is built, so only the picture and
			// the title appear; recycled rows keep it hidden.
			holder.bisContentTv.setVisibility(View.GONE);

			mView.setTag(holder);
		} else {
			mView = convertView;
			holder = (ViewHolder) mView.getTag();
		}

		if (bisDataList != null && !bisDataList.isEmpty()) {
			Bis mBis = bisDataList.get(position);
			if (mBis != null) {

				String bis_img = mBis.getBImage();
				// With no image URL no load is started and the picture is cleared. With no
				// title, the title below is cleared as well.
				if (!TextUtils.isEmpty(bis_img)) {
					ImageLoader.getInstance().displayImage(bis_img,
							holder.bisPicIv);
				} else {
					// Cancelling first matters for recycled rows: a load still running for the
					// row's former item would otherwise land on the picture after it was cleared.
					ImageLoader.getInstance().cancelDisplayTask(holder.bisPicIv);
					holder.bisPicIv.setImageDrawable(null);
				}

				String bis_title = mBis.getBName();
				if (!TextUtils.isEmpty(bis_title)) {
					holder.bisTitleTv.setText(bis_title);
				} else {
					holder.bisTitleTv.setText("");
				}
			}
		}
		return mView;
	}

}
