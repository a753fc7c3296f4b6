/*
 * Sets a ListView's height to the sum of its items' measured heights plus the dividers between
 * them, so the view is tall enough for all rows.
 */
package com.cmic.numberportable.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;

public class EditorContactUtil {
	//ListView的高度根据内容自动调整
	public static void listViewAutoHeight(ListView listView, Adapter adapter) {

		int totalHeight = 0;
		for(int i=0;i<adapter.getCount();i++){
			View listItem = adapter.getView(i, null, listView);
			listItem.measure(0, 0);//计算子项的宽高
			totalHeight += listItem.getMeasuredHeight();//统计总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// There are count minus one dividers: 3 rows of 40 px with 2 px dividers give 120 + 4 =
		// 124.
		params.height = totalHeight+listView.getDividerHeight()*(adapter.getCount()-1);//加上分隔线高度
		listView.setLayoutParams(params);
	}

}
