/*
 * Row holder that wraps an item view and keeps the bound item and an optional listener; a tap on
 * the row passes the current item first to that listener, then to the holder's own onItemClick
 * hook, which does nothing unless a subclass overrides it.
 */
package ralrivia.contactlib.company.activity.common;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * holder 的基类
 */
public abstract class BaseHolder<T> extends RecyclerView.ViewHolder implements OnItemClickListener {
    private SparseArray<View> mSparseArray;
    protected Context context;
    protected OnItemClickListener<T> mListener;
    protected T mData;

    public BaseHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        mSparseArray = new SparseArray<>();
        // Reads mData at click time, so it reports whatever setData last stored, or null before
        // any bind.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(mData);
                }
                onItemClick(mData);
            }
        });
    }

    @Override
    public void onItemClick(Object o) {

    }

    public OnItemClickListener<T> getListener() {
        return mListener;
    }

    public void setItemClickListener(OnItemClickListener<T> listener) {
        this.mListener = listener;
    }

    public T getData() {
        return mData;
    }

    /**
     * Finds the view by id in the row; the generic type is unchecked, so it must match the real
     * view class.
     */
    public <V extends View> V getView(int id) {
        View view = mSparseArray.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
        } else {
            return (V) view;
        }
        return (V) view;
    }

    public void setText(int viewId, String msg) {
        TextView textView = getView(viewId);
        textView.setText(msg);
    }

    /**
     * Overrides must call super so clicks and getData see the new item.
     */
    @CallSuper
    public void setData(T data) {
        this.mData = data;
    }
}
