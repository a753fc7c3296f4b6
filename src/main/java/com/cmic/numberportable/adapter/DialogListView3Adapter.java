/*
 * Binds a list of string maps to rows of three text views, using keys "main", "minor" and "three".
 * The "minor" text is tinted per row: gray when "three" equals one fixed label, and otherwise a
 * color taken from the item_color array by position. The third view shows that label only in the
 * matching case and is cleared otherwise.
 */
package com.cmic.numberportable.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmic.numberportable.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DialogListView3Adapter extends BaseAdapter {

    /**
     * Row data, indexed by position; each map needs a "minor" value, because getView reads its
     * length to size the color span.
     */
    ArrayList<HashMap<String, String>> list;
    Context context;
    /**
     * Holder of the row bound most recently; it is reassigned at the start of every getView call,
     * so it only means something inside one call.
     */
    ViewHolder viewHolder = null;

    public DialogListView3Adapter(Context ctx, ArrayList<HashMap<String, String>> l) {
        context = ctx;
        list = l;
    }

    public class ViewHolder {
        TextView textViewMain;
        TextView textViewMinor;
        TextView textViewThree;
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;

        // A view is inflated only when there is no recycled one; the holder is stored as its tag
        // so later reuse skips the findViewById lookups.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.item_three_text_horizontals, parent, false);

            viewHolder = new ViewHolder();

            viewHolder.textViewMain = view.findViewById(R.id.textViewMain);
            viewHolder.textViewMinor = view.findViewById(R.id.textViewMinor);
            viewHolder.textViewThree = view.findViewById(R.id.textViewThree);

            view.setTag(viewHolder);

        } else {
            // 取出布局
            viewHolder = (ViewHolder) view.getTag();
        }

        HashMap<String, String> dataMap = list.get(position);
        viewHolder.textViewMain.setText(dataMap.get("main"));

        SpannableStringBuilder builder = new SpannableStringBuilder(dataMap.get("minor"));

        int colorDate;
        // The array is read again on every bind; it must hold at least one entry, because a zero
        // length would make the modulo below throw.
        String[] arrayColors = context.getResources().getStringArray(R.array.item_color);

        // Putting the constant first keeps the comparison from throwing when "three" is absent.
        if ("已关机".equals(dataMap.get("three"))) {
            view.setBackgroundResource(R.drawable.call_record_list_selector);

            viewHolder.textViewMain.setTextColor(context.getResources().getColor(R.color.gray1));
            viewHolder.textViewThree.setTextColor(context.getResources().getColor(R.color.gray1));
            colorDate = context.getResources().getColor(R.color.gray1);

            viewHolder.textViewThree.setText(dataMap.get("three"));

        } else {
            // Colors cycle by position: with 5 entries, position 7 takes entry 7 % 5 = 2. Each
            // entry must be a string Color.parseColor accepts.
            colorDate = Color.parseColor(arrayColors[position % arrayColors.length]);

            view.setBackgroundResource(R.drawable.call_record_list_selector);

            viewHolder.textViewMain.setTextColor(context.getResources().getColor(R.color.gray1));
            viewHolder.textViewThree.setTextColor(context.getResources().getColor(R.color.gray1));

            // Clearing is needed because a recycled view may still show the label from a row bound
            // earlier.
            viewHolder.textViewThree.setText("");
        }

        // The span covers the whole "minor" text, from 0 to its length, so the entire second
        // column takes the chosen color.
        builder.setSpan(new ForegroundColorSpan(colorDate), 0, dataMap.get("minor").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        viewHolder.textViewMinor.setText(builder);

        return view;
    }
}
