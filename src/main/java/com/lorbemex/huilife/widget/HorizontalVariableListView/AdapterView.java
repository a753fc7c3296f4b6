package com.lorbemex.huilife.widget.HorizontalVariableListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;

/**
 * 横向列表 (HListView) 的基类: 一行排开的条目, 点击条目交给 OnItemClickListener.
 * 本地的简化版本: 条目按 LinearLayout 横排, 不回收、不拖动.
 */
public abstract class AdapterView<T extends Adapter> extends LinearLayout {

	public interface OnItemClickListener {
		void onItemClick(AdapterView<?> parent, View view, int position, long id);
	}

	private OnItemClickListener mOnItemClickListener;

	public AdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	/** 把第 position 项的点击交给监听者; 没有监听者时返回 false */
	public boolean performItemClick(View view, int position, long id) {
		if (mOnItemClickListener == null) {
			return false;
		}
		mOnItemClickListener.onItemClick(this, view, position, id);
		return true;
	}
}
