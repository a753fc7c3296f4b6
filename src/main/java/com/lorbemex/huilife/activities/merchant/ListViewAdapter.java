package com.lorbemex.huilife.activities.merchant;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 弹出的分类格子: 每格一个 TextView 显示分类名, center 为 true 时居中.
 */
public class ListViewAdapter extends BaseAdapter {

    private Context context;
    private List<String> names;
    private boolean center;

    public ListViewAdapter(Context context, List<String> names, boolean center) {
        this.context = context;
        this.names = names;
        this.center = center;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        if (center) {
            textView.setGravity(Gravity.CENTER);
        }
        textView.setText(names.get(position));
        return textView;
    }
}
