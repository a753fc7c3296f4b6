package com.valvalio.ech.woxin.ui.adapter.menu;

import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 横排菜单的适配器：每项是一个竖直的 LinearLayout，第 0 个子视图是图标，第 1 个是名称。
 * 点击某项时把位置和该项视图交给 OnItemClickListener。
 */
public abstract class MeunBaseGridAdapter<T> extends BaseAdapter {

    public interface OnItemClickListener {
        void onClick(int index, View view);
    }

    protected Context mContext;
    protected SparseArray<T> mData;
    private OnItemClickListener mClick;

    public MeunBaseGridAdapter(SparseArray<T> data, Context context) {
        mData = data;
        mContext = context;
    }

    public void setData(SparseArray<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setClick(OnItemClickListener click) {
        mClick = click;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.valueAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout item = new LinearLayout(mContext);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(mContext);
        TextView name = new TextView(mContext);
        name.setGravity(Gravity.CENTER);
        item.addView(icon);
        item.addView(name);
        bindItem(icon, name, getItem(position));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClick != null) {
                    mClick.onClick(position, v);
                }
            }
        });
        return item;
    }

    protected abstract void bindItem(ImageView icon, TextView name, T item);
}
