/*
 * Reports whether the current scrollable child is at its top and passes a fling velocity on to it,
 * for a parent that scrolls a header together with a list, scroll view or web page. A caller
 * registers a container with setCurrentScrollableContainer. isTop and smoothScrollBy then ask that
 * container for its view on each call, so switching containers takes effect at once. Both methods
 * choose their behaviour by the view's runtime type.
 */
package com.obletec.sdk.web.controls;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * 1、主要作用是转发一些对于刚开始直接点击滑动到底部子view惯性滑动，不能联动父类滚动的问题。
 * 2、判断几种常用的可滑动的view是否到达[顶部]
 */
public class HeaderViewPagerHelper {
	/**
	 * Null until setCurrentScrollableContainer is called; while it is null, isTop returns false
	 * and smoothScrollBy does nothing.
	 */
	private ScrollableContainer mCurrentScrollableContainer;
	private int sysVersion;
	
	public HeaderViewPagerHelper(){
		sysVersion = Build.VERSION.SDK_INT;
	}

	
	public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
		mCurrentScrollableContainer = scrollableContainer;
	}

	/**
	 * 对应于不同的fragment中recyclerView等scrollableView
	 *
	 * @return
	 */
	public View getScrollableView() {
		if(mCurrentScrollableContainer == null){
			return null;
		}
		
		return mCurrentScrollableContainer.getScrollableView();
	}

	/**
	 * scrollableView是否滚动到顶部
	 *
	 * @return
	 */
	public boolean isTop() {
		View scrollableView = getScrollableView();
		if(scrollableView == null){
			return false;
		}
		// Other view types, AbsListView among them, reach the final return and count as not at the
		// top.
		if (scrollableView instanceof ScrollView) {
			return isScrollViewTop((ScrollView) scrollableView);
		} else if (scrollableView instanceof RecyclerView) {
			return isRecyclerViewTop((RecyclerView) scrollableView);
		} else if (scrollableView instanceof WebView) {
			return isWebViewTop((WebView) scrollableView);
		}
		return false;
	}

	/**
	 * 判断 ScrollView是否滑动到顶部
	 *
	 * @param scrollView
	 * @return
	 */
	private boolean isScrollViewTop(ScrollView scrollView) {
		if (scrollView != null) {
			return scrollView.getScrollY() <= 0;
		}
		return false;
	}

	/**
	 * 判断 RecyclerView是否划动到顶部
	 *
	 * @param recyclerView
	 * @return
	 */
	private boolean isRecyclerViewTop(RecyclerView recyclerView) {
		if (recyclerView != null) {
			RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
			if (layoutManager instanceof LinearLayoutManager) {
				LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
				// Holds the first partly visible position, so the test also needs the first
				// child's offset: position 0 with child top 0 is the top, while position 0 with
				// top -30 is still scrolled by 30 pixels.
				int firstCompletelyVisibleItemPosition = manager.findFirstVisibleItemPosition();
				View childAt = recyclerView.getChildAt(0);
				// An empty RecyclerView with no child views counts as at the top; a layout manager
				// that is not a LinearLayoutManager gives false.
				if (childAt == null || (firstCompletelyVisibleItemPosition == 0 && childAt.getTop() == 0)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 判断 WebView 是否滑动到顶部
	 *
	 * @param webView
	 * @return
	 */
	private boolean isWebViewTop(WebView webView) {
		if (webView != null) {
			int scrollY = webView.getScrollY();
			return scrollY <= 0;
		}
		return false;
	}

	/**
	 * 划动scrollableView，获取惯性滑动效果。
	 *
	 * @param vy
	 */
	@SuppressLint("NewApi")
	public void smoothScrollBy(int vy, int dy, int time) {
		// Every branch uses vy as the fling velocity; dy and time are read only for an AbsListView
		// below Lollipop, which gets a timed smoothScrollBy of dy pixels instead.
		View view = getScrollableView();
		if(view == null){
			return;
		}
		if (view instanceof AbsListView) {
			AbsListView absListView = (AbsListView) view;
			if (sysVersion >= Build.VERSION_CODES.LOLLIPOP) {
				absListView.fling(vy);
			} else {
				absListView.smoothScrollBy(dy, time);
			}
		} else if (view instanceof ScrollView) {
			ScrollView scrollView = (ScrollView) view;
			scrollView.fling(vy);
		} else if (view instanceof WebView) {
		    // flingScroll is skipped on Meizu devices running Android N or later
		    if(!("Meizu".equalsIgnoreCase(Build.BRAND)
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)) {

                WebView webView = (WebView) view;
                webView.flingScroll(0, vy);
            }
		} else if (view instanceof RecyclerView) {
			RecyclerView recyclerView = (RecyclerView) view;
			recyclerView.fling(0, vy);
		}
	}

	/**
	 * Implemented by each page that owns a scrollable child, so the helper can fetch the current
	 * view without knowing its type.
	 */
	public static interface ScrollableContainer {
		public View getScrollableView();
	}

}
