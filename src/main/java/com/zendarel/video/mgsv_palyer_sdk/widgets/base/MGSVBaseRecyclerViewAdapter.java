package com.zendarel.video.mgsv_palyer_sdk.widgets.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.List;

/**
 * 列表适配器的基类：持有上下文、条目布局和数据，由子类绑定条目
 */
public abstract class MGSVBaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<MGSVBaseRecyclerViewHolder> {

    protected Context mContext;
    protected int layoutId;
    protected LayoutInflater layoutInflater;
    protected List<T> dataList;

    public MGSVBaseRecyclerViewAdapter(Context context) {
        this(context, 0);
    }

    public MGSVBaseRecyclerViewAdapter(Context context, int layoutId) {
        this.mContext = context;
        this.layoutId = layoutId;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(MGSVBaseRecyclerViewHolder holder, int position) {
        if (dataList != null && position < dataList.size()) {
            bindData(holder, dataList.get(position));
        }
    }

    public abstract void bindData(MGSVBaseRecyclerViewHolder holder, T data);

    public abstract void bindData(MGSVBaseRecyclerViewHolder holder, List<T> list, int position);
}
