package com.zendarel.video.mgsv_palyer_sdk.widgets.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * 列表条目的基类：条目点击与长按交给 onItemCommonClickListener
 */
public class MGSVBaseRecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public interface onItemCommonClickListener {

        void onItemClickListener(View itemview, int position);

        void onItemLongClickListener(View itemview, int position);
    }

    private onItemCommonClickListener mItemClickListener;

    public MGSVBaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    /** 设置条目中某个文字控件的文字 */
    public void setText(int viewId, String text) {
        View view = itemView.findViewById(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    public void setRecycleViewItemClickListener(onItemCommonClickListener listener) {
        mItemClickListener = listener;
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            mItemClickListener.onItemClickListener(itemView, getAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mItemClickListener != null) {
            mItemClickListener.onItemLongClickListener(itemView, getAdapterPosition());
            return true;
        }
        return false;
    }
}
