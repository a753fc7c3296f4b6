/*
 * A multi-select list like the simpler one, with one flag per row fixed in size at construction.
 * It also reads a vice number type string once from GuideProvider. Turning on a row whose "minor"
 * text is contained in that string also turns on every row whose "main" equals a fixed label. Each
 * selected row is returned as a "callingid:minor:main" string. The click handler flips a flag and
 * then calls notifyDataSetChanged to redraw.
 */
package com.cmic.numberportable.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmic.numberportable.R;
import com.cmic.numberportable.provider.GuideProvider;

import java.util.ArrayList;
import java.util.HashMap;

public class DialogListViewMultiSelectForGroupAdapter extends BaseAdapter {

    ArrayList<HashMap<String, String>> datas;
    Context context;
    ViewHolder viewHolder = null;
    boolean[] bs;
    /**
     * Read only in the constructor, so a later change in GuideProvider is not seen by an adapter
     * that already exists.
     */
    private String viceNumberType;

    public DialogListViewMultiSelectForGroupAdapter(Context ctx, ArrayList<HashMap<String, String>> ds) {
        context = ctx;
        datas = ds;

        bs = new boolean[datas.size()];
        viceNumberType = GuideProvider.getViceNumberType01(ctx);
    }

    public class ViewHolder {
        ImageView imageViewCheck;
        TextView textViewMain;
        TextView textViewMinor;
        TextView textViewThree;
    }


    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.item_3text_multi_select_group, parent, false);

            viewHolder = new ViewHolder();

            viewHolder.imageViewCheck = view.findViewById(R.id.imageViewCheck);
            viewHolder.textViewMain = view.findViewById(R.id.textViewMain);
            viewHolder.textViewMinor = view.findViewById(R.id.textViewMinor);
            viewHolder.textViewThree = view.findViewById(R.id.textViewThree);

            view.setTag(viewHolder);

        } else {
            // 取出布局
            viewHolder = (ViewHolder) view.getTag();
        }

        // Set in both branches so that a recycled view shows the flag of this row.
        if (bs[position]) {
            viewHolder.imageViewCheck.setImageResource(R.drawable.hx_checkbox_choose3);

        } else {
            viewHolder.imageViewCheck.setImageResource(R.drawable.hx_checkbox_un3);
        }

        viewHolder.textViewMain.setText(datas.get(position).get("main"));
        viewHolder.textViewMinor.setText(datas.get(position).get("minor"));

        // The listener is attached again on each bind, so a recycled view acts on its current
        // position.
        viewHolder.imageViewCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                bs[position] = !bs[position];

                // Selecting an entry of the vice number type also selects the main number entries
                if (!TextUtils.isEmpty(viceNumberType) && bs[position] && viceNumberType.contains(datas.get(position).get("minor"))) {

                    // This runs only when a row is turned on, so turning the vice row off again
                    // leaves the other rows selected. The match uses contains, which is a
                    // substring test: a type of "AB" matches a "minor" of "B".
                    for (int i = 0; i < datas.size(); i++) {
                        // equals is called on the "main" value, so every row needs one here.
                        if (datas.get(i).get("main").equals("主号")) {
                            bs[i] = true;
                        }
                    }
                }
                notifyDataSetChanged();
            }
        });

        return view;
    }

    public String getViceNumberType() {
        return viceNumberType;
    }

    public ArrayList<String> getSelectValues() {

        ArrayList<String> positions = new ArrayList<String>();

        for (int i = 0; i < bs.length; i++) {
            if (bs[i]) {
                // A row with callingid "A", minor "B" and main "C" yields "A:B:C"; rows are added
                // in ascending position order.
                positions.add(datas.get(i).get("callingid") + ":" + datas.get(i).get("minor") + ":" + datas.get(i).get("main"));
            }
        }
        return positions;
    }

    /**
     * Returns the live flag array, so changes made by the caller show up in the list after its
     * next redraw.
     */
    public boolean[] getBS() {
        return bs;
    }
}
