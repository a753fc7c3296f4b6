package com.cmic.numberportable.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmic.numberportable.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Binds maps with "main" and "minor" keys to a two-text row.
 */
public class DialogListView2Adapter extends BaseAdapter {

    ArrayList<HashMap<String, String>> list;
    Context context;

    public DialogListView2Adapter(Context ctx, ArrayList<HashMap<String, String>> l) {
        context = ctx;
        list = l;
    }

    public class ViewHolder {
        TextView textViewMain;
        TextView textViewMinor;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_two_text_horizontals, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.textViewMain = view.findViewById(R.id.textViewMain);
            viewHolder.textViewMinor = view.findViewById(R.id.textViewMinor);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        HashMap<String, String> dataMap = list.get(position);
        viewHolder.textViewMain.setText(dataMap.get("main"));
        viewHolder.textViewMinor.setText(dataMap.get("minor"));
        return view;
    }
}
