/*
 * A generic RecyclerView view holder that keeps a reference to its owning QuickAdapter.
 */
package ralrivia.mail139.common.view.recyclerview.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ralrivia.mail139.common.view.recyclerview.adapter.QuickAdapter;

public class BaseHolder<T> extends RecyclerView.ViewHolder {
    protected QuickAdapter quickAdapter;

    public void setAdapter(QuickAdapter quickAdapter) {
        this.quickAdapter = quickAdapter;
    }

    public BaseHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Does nothing by default; subclasses override it to bind one item of type T.
     */
    public void setViewData(T t) {

    }

}
