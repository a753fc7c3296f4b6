package com.cmic.numberportable.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmic.numberportable.R;

/**
 * 联系人弹出菜单的菜单项
 */
public class ContactMenuAdapter extends BaseAdapter {
    private final Context context;
    private final String[] menuItems;

    public ContactMenuAdapter(Context context, String[] menuItems) {
        this.context = context;
        this.menuItems = menuItems;
    }

    @Override
    public int getCount() {
        return menuItems.length;
    }

    @Override
    public Object getItem(int position) {
        return menuItems[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_one_text, parent, false);
        }
        ((TextView) view.findViewById(R.id.textViewMain)).setText(menuItems[position]);
        return view;
    }
}
