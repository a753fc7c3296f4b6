package ralrivia.mail139.common.view.recyclerview.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ralrivia.mail139.common.view.recyclerview.holder.BaseHolder;

/**
 * A RecyclerView adapter over a list: subclasses create the holders and bind each item.
 */
public abstract class QuickAdapter<T, H extends BaseHolder> extends RecyclerView.Adapter<H> {

    protected List<T> dataList;

    public QuickAdapter(List<T> data) {
        dataList = data == null ? new ArrayList<T>() : data;
    }

    protected abstract H createHolder(@NonNull ViewGroup parent, int viewType, LayoutInflater inflater);

    protected abstract void convert(H holder, T item, int position);

    @NonNull
    @Override
    public H onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        H holder = createHolder(parent, viewType, LayoutInflater.from(parent.getContext()));
        holder.setAdapter(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull H holder, int position) {
        convert(holder, dataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public List<T> getData() {
        return dataList;
    }
}
