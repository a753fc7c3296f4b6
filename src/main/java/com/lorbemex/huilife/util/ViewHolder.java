package com.lorbemex.huilife.util;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表条目里控件的缓存: 每个条目视图在自己的 tag 里记下按 id 找到过的控件, 复用时不再查找.
 */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		SparseArray<View> holder = (SparseArray<View>) view.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			view.setTag(holder);
		}
		View child = holder.get(id);
		if (child == null) {
			child = view.findViewById(id);
			holder.put(id, child);
		}
		return (T) child;
	}
}
