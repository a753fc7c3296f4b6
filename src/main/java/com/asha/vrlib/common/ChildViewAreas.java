/*
 * Flattens a view hierarchy into lists of rectangles, so a point in the parent's coordinates can
 * be mapped to the leaf view under it and a view can be mapped to its rectangle. The constructor
 * registers a layout listener and runs refresh once. Each later layout change rebuilds both lists
 * and then calls the optional listener. refresh walks the tree depth first through
 * traverseViewGroup, and addViewArea files each visited view under the leaf list or the group
 * list. pointAtView searches only leaves, while getViewArea searches leaves and then groups.
 */
package com.asha.vrlib.common;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ChildViewAreas {
    public interface OnAreasRefreshListener {
        void onAreaRefresh();
    }

    /**
     * Pairs a view with two rectangles in the same offset coordinates: area is the full hit
     * rectangle, and drawArea is that rectangle shrunk by the view's padding.
     */
    public static class ViewArea {
        public View child; // view
        public Rect area = null; // view pos area.
        public Rect drawArea = null;

        public ViewArea(View view, Rect area, Rect drawarea) {
            child = view;
            this.area = area;
            this.drawArea = drawarea;
        }

        /**
         * Tests against drawArea, so a touch that lands on a view's padding counts as a miss.
         */
        public boolean Hit(int x, int y) {
            return drawArea.contains(x, y);
        }
    }

    private ArrayList<ViewArea> areas = new ArrayList<>();
    private ArrayList<ViewArea> viewGroupArea = new ArrayList<>();
    private View parentView = null;
    private OnAreasRefreshListener mrefreshListener = null;

    public ChildViewAreas(View parent, OnAreasRefreshListener refreshListener) {
        parentView = parent;
        mrefreshListener = refreshListener;
        if (parentView != null) {
            parentView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    refresh();
                    if (null != mrefreshListener) {
                        mrefreshListener.onAreaRefresh();
                    }
                }
            });
        }

        refresh();
    }

    /**
     * Returns the first leaf whose padded rectangle contains the point, in depth-first,
     * child-index order, or null if none does; view groups are never returned here.
     */
    public ViewArea pointAtView(int x, int y) {
        if (!areas.isEmpty()) {
            for (ViewArea v : areas) {
                if (v.Hit(x, y))
                    return v;
            }
        }
        return null;
    }

    /**
     * On the first identity match it copies the unpadded rectangle into the caller's Rect and
     * returns true, checking leaves before groups; when the view is not found it returns false and
     * leaves the Rect untouched.
     */
    public boolean getViewArea(View v, Rect area) {
        if (!areas.isEmpty()) {
            for (ViewArea va : areas) {
                if (va.child == v) {
                    area.set(va.area);
                    return true;
                }
            }
        }

        if (!viewGroupArea.isEmpty()) {
            for (ViewArea va : viewGroupArea) {
                if (va.child == v) {
                    area.set(va.area);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Both lists are rebuilt from scratch, so results match the last layout pass. A root ViewGroup
     * is not recorded itself, only its descendants; a root that is a plain view is recorded with
     * no offset.
     */
    private void refresh() {
        areas.clear();
        viewGroupArea.clear();

        if (parentView != null) {
            // add parent view
            if (parentView instanceof ViewGroup) {
                traverseViewGroup(parentView, parentView.getLeft(), parentView.getTop());
            } else {
                addViewArea(parentView, 0, 0);
            }
        }

        if (!areas.isEmpty()) {
            Log.i("ViewController", "start print child layout");
            for (ViewArea v : areas) {
                Log.i("ViewController", "view:" + v.child + ",area:" + v.area.toString() + ",drawingarea:" + v.drawArea.toString());
            }
            Log.i("ViewController", "end print child layout");
        }
    }

    /**
     * Child hit rectangles are relative to their parent, so the offset adds each group's left and
     * top on the way down. Example: a root at (10,20) holding a group at (100,0) places that
     * group's children at offset (110,20).
     */
    private void traverseViewGroup(View v, int xoffset, int yoffset) {
        ViewGroup parent = (ViewGroup) v;

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ViewGroup) {
                // Descendants are added before the group itself, and the group is recorded with
                // its parent's offset because its own hit rect is relative to that parent.
                traverseViewGroup(child, xoffset + child.getLeft(), yoffset + child.getTop());
                addViewArea(child, xoffset, yoffset);
            } else {
                addViewArea(child, xoffset, yoffset);
            }
        }
    }

    private void addViewArea(View child, int xoffset, int yoffset) {
        Rect r = new Rect();
        child.getHitRect(r);
        r.offset(xoffset, yoffset);

        Rect dr = new Rect();
        child.getHitRect(dr);
        dr.offset(xoffset, yoffset);
        // Example: offset (10,20) and hit rect (5,5,55,35) give area (15,25,65,55); with 4 px of
        // padding on every side, drawArea becomes (19,29,61,51).
        dr.left += child.getPaddingLeft();
        dr.top += child.getPaddingTop();
        dr.right -= child.getPaddingRight();
        dr.bottom -= child.getPaddingBottom();

        ViewArea va = new ViewArea(child, r, dr);

        if (child instanceof ViewGroup) {
            // viewgroup
            viewGroupArea.add(va);
        } else {
            // leaf view
            areas.add(va);
        }
    }
}
