/*
 * Shows Product items as numbered rows of title and time, with a divider line that alternates from
 * row to row. The public list field is the only data source and is assigned from outside, since
 * there is no setter. getCount returns 0 while the list is null. Rows are recycled through a
 * ViewHolder kept in each row's tag.
 */
package com.lorbemex.huilife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.bean.Product;

import java.util.List;

public class SubjectConfigAdapter extends BaseAdapter {
    private Context context;
    private int useType;
    public List<Product> list;

    private LayoutInflater inflater;

    static {
        fixHelper.fixfunc(new int[]{4230, 4231, 4232, 4233, 4234, 4235});
    }

    public SubjectConfigAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    public SubjectConfigAdapter(Context context, int useType) {
        this.context = context;
        this.useType = useType;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.fragment_subject_item, null);
            holder.num = (TextView) convertView.findViewById(R.id.num);
            holder.subject_title = (TextView) convertView.findViewById(R.id.subject_car_name);
            holder.subject_time = (TextView) convertView.findViewById(R.id.subject_time);
            // Both divider views are cached as well, so their visibility can be reset on every
            // bind.
            holder.sub_long_line = convertView.findViewById(R.id.sub_long_line);
            holder.sub_short_line = convertView.findViewById(R.id.sub_short_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The shown number is one past the index: position 0 shows "1".
        holder.num.setText((position + 1) + "");
        Product product = list.get(position);
        holder.subject_title.setText(product.getTitle());
        holder.subject_time.setText(product.getTime());
        // Both lines are set on every bind because a recycled row keeps the visibility from its
        // last position. Positions 0 and 2 get the long line; positions 1 and 3 get the short one.
        if(position%2==0){
            holder.sub_short_line.setVisibility(View.GONE);
            holder.sub_long_line.setVisibility(View.VISIBLE);
        }else{
            holder.sub_short_line.setVisibility(View.VISIBLE);
            holder.sub_long_line.setVisibility(View.GONE);
        }
        return convertView;
    }

}
