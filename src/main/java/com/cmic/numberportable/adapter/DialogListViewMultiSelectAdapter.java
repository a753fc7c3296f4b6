/*
 * A list that can select many rows at once, with one flag per row in a boolean array that
 * parallels the data list. Tapping a row's check image flips its flag, and notifyDataSetChanged
 * redraws the list so the image matches. Callers read the result as the flag array or as the list
 * of selected positions.
 */
package com.cmic.numberportable.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmic.numberportable.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DialogListViewMultiSelectAdapter extends BaseAdapter {

    ArrayList<HashMap<String, String>> datas;
    Context context;
    ViewHolder viewHolder = null;
    /**
     * The array is sized once in the constructor, so the data list must not grow afterwards or
     * getView would index past its end.
     */
    boolean[] bs;

    public DialogListViewMultiSelectAdapter(Context ctx, ArrayList<HashMap<String, String>> ds) {
        context = ctx;
        datas = ds;

        bs = new boolean[datas.size()];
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
            view = inflater.inflate(R.layout.item_3text_multi_select, parent, false);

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

        // The image is set in both branches so a recycled view shows this row's state, not the
        // last row's.
        if (bs[position]) {
            viewHolder.imageViewCheck.setImageResource(R.drawable.hx_checkbox_choose3);

        } else {
            viewHolder.imageViewCheck.setImageResource(R.drawable.hx_checkbox_un3);
        }

        viewHolder.textViewMain.setText(datas.get(position).get("main"));
        viewHolder.textViewMinor.setText(datas.get(position).get("minor"));
        viewHolder.textViewThree.setText(datas.get(position).get("three"));

        // The listener is attached again on each bind, so a recycled view toggles the position it
        // now shows and not the one it showed before.
        viewHolder.imageViewCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                bs[position] = !bs[position];

                notifyDataSetChanged();
            }
        });

        return view;
    }

    /**
     * Returns the live array, not a copy; writes by the caller change the selection the list shows
     * on its next redraw.
     */
    public boolean[] getBS() {
        return bs;
    }

    /**
     * Collects the indices of the true flags in ascending order, for example flags {true, false,
     * true} give [0, 2]; nothing selected gives an empty list.
     */
    public ArrayList<Integer> getSelectValues() {

        ArrayList<Integer> positions = new ArrayList<Integer>();

        for (int i = 0; i < bs.length; i++) {
            if (bs[i]) {
                positions.add(i);
            }
        }
        return positions;
    }
}
