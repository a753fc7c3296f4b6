package com.lorbemex.huilife.widget.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Stand-in for the XRecyclerView library (pull-to-refresh / load-more RecyclerView), which no registry serves: a plain
 * RecyclerView; it draws no refresh header or footer.
 */
public class XRecyclerView extends RecyclerView {

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface LoadingListener {

        void onRefresh();

        void onLoadMore();
    }
}
