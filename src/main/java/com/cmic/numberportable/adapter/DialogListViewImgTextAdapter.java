/*
 * Fills image-and-text rows from two parallel arrays, icon resource ids and labels. The row count
 * comes from the label array, so the id array must be at least as long. Views are reused through a
 * ViewHolder stored as the view's tag.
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

public class DialogListViewImgTextAdapter extends BaseAdapter {

    String[] datas;
    /**
     * Indexed in step with datas; position n shows imgs[n] next to datas[n].
     */
    int[] imgs;
    Context context;
    ViewHolder viewHolder = null;

    public DialogListViewImgTextAdapter(Context ctx, int[] ids, String[] ds) {
        context = ctx;
        imgs = ids;
        datas = ds;
    }

    public class ViewHolder {
        ImageView imageViewIcon;
        TextView textViewTxt;
    }


    @Override
    public int getCount() {
        return datas.length;
    }

    @Override
    public Object getItem(int position) {
        return datas[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;

        // A new row is inflated and its holder cached only when the list passes no recycled view.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.item_img_text_horizontals, parent, false);

            viewHolder = new ViewHolder();

            viewHolder.imageViewIcon = view.findViewById(R.id.imageViewIcon);
            viewHolder.textViewTxt = view.findViewById(R.id.textViewTxt);

            view.setTag(viewHolder);

        } else {
            // 取出布局
            viewHolder = (ViewHolder) view.getTag();
        }

        // Both views are reset on every bind, so a recycled row never keeps the previous row's
        // icon or text.
        viewHolder.imageViewIcon.setImageResource(imgs[position]);
        viewHolder.textViewTxt.setText(datas[position]);

        return view;
    }
}
