/*
 * Sets each grid item's width from its span size and gives every item a fixed left and top offset.
 * The constructor values are not used in the calculation.
 */
package com.valvalio.ech.woxin.kedaxunfei;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valvalio.ech.woxin.utils.ResourceUtil;

public class GridSpacingItemSpanDecoration extends RecyclerView.ItemDecoration {

	private int spanCount;
	private int spacing;
	private boolean includeEdge;

	public GridSpacingItemSpanDecoration(int spanCount, int spacing, boolean includeEdge) {
		this.spanCount = spanCount;
		this.spacing = spacing;
		this.includeEdge = includeEdge;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view); // item position
		RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
		RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
		// The layout manager must be a GridLayoutManager, or this cast throws.
		GridLayoutManager manager = (GridLayoutManager) layoutManager;

		// The width is 80 dp per span plus the 12 dp gaps the item covers: 2 spans give 80*2+12 =
		// 172, and 3 spans give 80*3+24 = 264. Any other span size gets 80.
		if(2 == manager.getSpanSizeLookup().getSpanSize(position)){
			lp.width = ResourceUtil.dip2px(172);
		}else if(3 == manager.getSpanSizeLookup().getSpanSize(position)){
			lp.width = ResourceUtil.dip2px(264);
		}else{
			lp.width = ResourceUtil.dip2px(80);
		}
		view.setLayoutParams(lp);

		// Every item gets 12 dp on the left and 10 dp on top.
		outRect.left = ResourceUtil.dip2px(12);
		outRect.top = ResourceUtil.dip2px(10);
	}
}
