package com.lorbemex.huilife.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 下拉刷新, 上拉加载更多的列表: 在顶部下拉后松手调 onRefresh, 在底部上拉后松手调 onLoadMore; 调用方取到数据后
 * 以 stopRefresh / stopLoadMore 结束, 之后才会再次触发.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener listener;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled;
	private boolean refreshing;
	private boolean loading;
	private float downY = -1;

	public XListView(Context context) {
		super(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		pullRefreshEnabled = enabled;
	}

	public void setPullLoadEnabled(boolean enabled) {
		pullLoadEnabled = enabled;
	}

	public void setPullRefreshEnable(boolean enabled) {
		setPullRefreshEnabled(enabled);
	}

	public void setPullLoadEnable(boolean enabled) {
		setPullLoadEnabled(enabled);
	}

	public void stopRefresh() {
		refreshing = false;
	}

	public void stopLoadMore() {
		loading = false;
	}

	private boolean atTop() {
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	private boolean atBottom() {
		int count = getAdapter() == null ? 0 : getAdapter().getCount();
		return count == 0 || getLastVisiblePosition() == count - 1
				&& getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			float dy = downY < 0 ? 0 : ev.getY() - downY;
			float threshold = 60 * getResources().getDisplayMetrics().density;
			downY = -1;
			if (listener != null && dy > threshold && pullRefreshEnabled && !refreshing && atTop()) {
				refreshing = true;
				listener.onRefresh();
			} else if (listener != null && -dy > threshold && pullLoadEnabled && !loading && atBottom()) {
				loading = true;
				listener.onLoadMore();
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
