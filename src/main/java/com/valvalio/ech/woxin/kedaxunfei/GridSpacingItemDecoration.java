/*
 * Spaces grid items so all columns keep equal width. Each of the spanCount columns gets its share
 * of left and right offsets, and rows get top or bottom spacing depending on includeEdge. Items
 * spanning the whole row get no offsets from this decoration.
 */
package com.valvalio.ech.woxin.kedaxunfei;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valvalio.ech.woxin.utils.ResourceUtil;

/**
 * 网格列表项间距
 */

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

	private int spanCount;
	private int spacing;
	private boolean includeEdge;
	/**
	 * Row gap in dp for the includeEdge=false case. It is converted with dip2px, whereas spacing
	 * is used as given.
	 */
	private int rowSpacing = 10;

	public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
		this.spanCount = spanCount;
		this.spacing = spacing;
		this.includeEdge = includeEdge;
	}
	
	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view); // item position
		RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
		if(layoutManager instanceof GridLayoutManager){
			GridLayoutManager manager = (GridLayoutManager) layoutManager;
			if(manager.getSpanSizeLookup().getSpanSize(position) == manager.getSpanCount()){
				return;
			}
		}
 
		int column = position % spanCount; // item column

		// With spanCount 3 and spacing 12, includeEdge gives left/right offsets of 12/4, 8/8 and
		// 4/12, so both edges and every gap are 12. Without it the offsets are 0/8, 4/4 and 8/0:
		// edges are 0 and gaps 12. Each column's total offset is the same, so column widths match.
		if (includeEdge) {
			outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
			outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

			// Only the first row gets a top offset; every row gets a bottom one.
			if (position < spanCount) { // top edge
				outRect.top = spacing;
			}
			outRect.bottom = spacing; // item bottom
		} else {
			outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
			outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
			if (position >= spanCount) {
				outRect.top = ResourceUtil.dip2px(rowSpacing);// item top
			}
		}
	}
}
