/*
 * List adapter over StoreItem entries that are loaded page by page. initData empties the list
 * before a reload from page one, and addData appends the next page. Each is followed by
 * notifyDataSetChanged, so attached views query the count and rows again; row rendering itself is
 * native.
 */
package com.lorbemex.huilife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ali.fixHelper;
import com.lorbemex.huilife.bean.StoreItem;

import java.util.List;

public class FoodAdapter extends BaseAdapter {

    public List<StoreItem> list;
    private LayoutInflater inflater;
    private Context context;

    static {
        fixHelper.fixfunc(new int[]{9302, 9303, 9304, 9305, 9306});
    }

    public FoodAdapter(Context context) {
    }

    /** 以第一页的店铺建表 */
    public FoodAdapter(Context context, List<StoreItem> list) {
        // Runs the one-argument constructor first, then keeps the caller's list by reference,
        // without copying it.
        this(context);
        this.list = list;
    }

    /** 清空 (重新从第一页加载之前) */
    public void initData() {
        // Precondition: list must be non-null here, and the one-argument constructor leaves it to
        // be set through the public field.
        list.clear();
        notifyDataSetChanged();
    }

    /** 接上下一页的店铺 */
    public void addData(List<StoreItem> more) {
        // Throws NullPointerException if more is null, while an empty page adds nothing but still
        // notifies; for example, 10 stores plus a 10-store page gives a count of 20.
        list.addAll(more);
        notifyDataSetChanged();
    }

    @Override
    public native int getCount();

    @Override
    public native Object getItem(int position);

    @Override
    public native long getItemId(int position);

    @Override
    public native View getView(int position, View convertView, ViewGroup parent);
}
