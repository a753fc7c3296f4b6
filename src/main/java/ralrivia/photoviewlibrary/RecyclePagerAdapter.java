/*
 * Pager adapter that reuses item holders. instantiateItem takes a cached holder or asks the
 * subclass to create one, attaches its view and binds the position. destroyItem detaches the view,
 * returns the holder to the cache and then calls onRecycleViewHolder. The holder itself is the
 * page key the pager keeps, so isViewFromObject matches it by its itemView.
 */
package ralrivia.photoviewlibrary;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

/**
 * 类似{@link android.support.v7.widget.RecyclerView}复用结构的适配器，但没有RecyclerView的局部刷新机制，
 * 可以理解为子类是一个{@link android.support.v4.view.PagerAdapter},只不过内建了View缓存
 */
public abstract class RecyclePagerAdapter<VH extends RecyclePagerAdapter.Holder> extends PagerAdapter {

    /**
     * Holders of destroyed pages waiting for reuse. poll takes from the head and push in
     * destroyItem adds at the head, so the most recently destroyed holder is reused first.
     */
    private final LinkedList<VH> mHolderCache = new LinkedList<>();

    public abstract VH onCreateViewHolder(@NonNull ViewGroup parent);
    public abstract void onBindViewHolder(@NonNull VH holder, int position);
    public void onRecycleViewHolder(@NonNull VH holder){

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        VH holder = mHolderCache.poll();
        if (holder == null){
            holder = onCreateViewHolder(container);
        }
        // The view is attached before binding, so onBindViewHolder already sees it inside the
        // container.
        container.addView(holder.itemView, null);
        onBindViewHolder(holder, position);
        return holder;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        VH holder = (VH) object;
        container.removeView(holder.itemView);
        mHolderCache.push(holder);
        onRecycleViewHolder(holder);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison: a page belongs to a holder only if it is that exact view instance.
        return ((Holder) object).itemView == view;
    }

    /**
     * 视图容器
     */
    public static class Holder{

        final public View itemView;

        public Holder(@NonNull View itemView) {
            this.itemView = itemView;
        }
    }

}
