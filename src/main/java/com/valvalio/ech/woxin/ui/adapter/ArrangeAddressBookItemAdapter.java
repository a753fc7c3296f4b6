/*
 * Read-only list for one contact group: each row shows the contact's name, phone number text and a
 * rounded photo. The list comes in through the constructor and is not changed here.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.ContactBean;
import com.valvalio.ech.woxin.utils.BitmapUtil;

import java.util.List;

public class ArrangeAddressBookItemAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The contact group passed in by ArrangeAddressBookAdapter; it has no null check, so it must
	 * not be null.
	 */
	private List<ContactBean> mContactList;

	public ArrangeAddressBookItemAdapter(Context context,
			List<ContactBean> list) {
		mContext = context;
		mContactList = list;
	}

	@Override
	public int getCount() {
		return mContactList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mContactList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		ViewHolder holder = null;
		if (arg1 == null) {
			holder = new ViewHolder();
			arg1 = LayoutInflater.from(mContext).inflate(
					R.layout.arrange_address_book_item, arg2, false);
			holder.mImgView = (ImageView) arg1
					.findViewById(R.id.arrange_address_book_item_img);
			holder.mNameTxtView = (TextView) arg1
					.findViewById(R.id.arrange_address_book_item_name);
			holder.mPhoneNumTxtView = (TextView) arg1
					.findViewById(R.id.arrange_address_book_item_phone_num);
			arg1.setTag(holder);
		} else {
			holder = (ViewHolder) arg1.getTag();
		}
		holder.mNameTxtView.setText(mContactList.get(arg0).getName());
		// Several numbers joined by newlines are shown as they are, one per line.
		holder.mPhoneNumTxtView.setText(mContactList.get(arg0).getPhoneNum());
		
		// The corner radius is 3 times the screen density, e.g. 6 at density 2. A new rounded
		// bitmap is made on every bind, and a null photo clears the recycled row's old image.
		Bitmap bp = mContactList.get(arg0).getPhotoBmp();
		if (bp != null) {
			Bitmap bitmap = BitmapUtil.getRoundedCornerBitmap(bp,3 * MainApplication.getIns().getDensity());
			holder.mImgView.setImageBitmap(bitmap);
		} else {
			holder.mImgView.setImageDrawable(null);
		}
		

		return arg1;
	}

	/**
	 * Caches the image and two text views of one inflated row.
	 */
	private static class ViewHolder {
		private ImageView mImgView;
		private TextView mNameTxtView;
		private TextView mPhoneNumTxtView;
	}
}
