package com.valvalio.ech.woxin.ui.widget.select.wheel.adapter;

import android.content.Context;

import com.valvalio.ech.woxin.ui.widget.wheel.WheelAdapter;

import java.util.List;

/**
 * 列表数据的滚轮适配器，每项显示 toString()。
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

    private final Context mContext;
    private final List<T> mItems;

    public ArrayWheelAdapter(Context context, List<T> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getItemsCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            T item = mItems.get(index);
            return item == null ? "" : item.toString();
        }
        return null;
    }

    @Override
    public int getMaximumLength() {
        int max = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            max = Math.max(max, getItem(i).length());
        }
        return max;
    }
}
