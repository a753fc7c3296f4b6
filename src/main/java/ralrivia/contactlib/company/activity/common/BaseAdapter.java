/*
 * RecyclerView adapter base that routes each bind to a subclass hook with the holder and its
 * position.
 */
package ralrivia.contactlib.company.activity.common;

import android.support.v7.widget.RecyclerView;

/**
 * adapter基类
 */
public abstract class BaseAdapter<T extends BaseHolder> extends RecyclerView.Adapter<T> {
    @Override
    public int getItemCount() {
        // Reports zero items unless a subclass overrides it.
        return 0;
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        bindDataToHolder(holder, position);
    }

    /**
     * 绑定数据
     *
     * @param holder
     * @param position
     */
    protected abstract void bindDataToHolder(T holder, int position);
}
