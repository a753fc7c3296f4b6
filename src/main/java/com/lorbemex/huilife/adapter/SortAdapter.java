/*
 * Lists SortModel entries and, as a SectionIndexer, maps between list positions and sections for
 * fast scrolling. updateListView replaces the whole list and calls notifyDataSetChanged, so the
 * widget redraws at once. getSections returns null, so the scroller gets no section labels.
 */
package com.lorbemex.huilife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.bean.SortModel;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {

	static {
		fixHelper.fixfunc(new int[]{1092, 1093, 1094, 1095, 1096, 1097, 1098, 1099, 1100, 1101, 1102});
	}


	/**
	 * Stays null after the one-argument constructor, so getItem works only after updateListView.
	 */
	private List<SortModel> list = null;
	private Context mContext;

	public SortAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}
	public SortAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public native int getCount();
	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public native View getView(int position, View view, ViewGroup arg2);
	/**
	 * Keeps a row's two text views.
	 */
	static final class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
	}
	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	/**
	 * Per SectionIndexer, gives the section that holds the given position.
	 */
	public native int getSectionForPosition(int position);
	/**
	 * Per SectionIndexer, gives the first position in the given section.
	 */
	public native int getPositionForSection(int section);
	private native String getAlpha(String str);
	@Override
	public Object[] getSections() {
		return null;
	}

}
