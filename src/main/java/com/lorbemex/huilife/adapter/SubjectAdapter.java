/*
 * Lists Product items as numbered rows showing a title and a time, and supports paged loading.
 * setDataSource replaces the data with a copy, and addItemList appends the next page to that same
 * list. Neither method notifies the view, so the caller must trigger the redraw after changing
 * data.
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

import java.util.ArrayList;
import java.util.List;

public class SubjectAdapter extends BaseAdapter {
    private Context context;
    private int useType;
    public List<Product> list;

    private LayoutInflater inflater;

    static {
        fixHelper.fixfunc(new int[]{627, 628, 629, 630, 631, 632});
    }

    public SubjectAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    public SubjectAdapter(Context context, int useType) {
        this.context = context;
        this.useType = useType;
        inflater = LayoutInflater.from(context);
    }

    /** 换成这一份数据 (复制一份, 之后的 addItemList 不影响调用方的列表) */
    public void setDataSource(List<Product> products) {
        list = new ArrayList<Product>(products);
    }

    /** 追加下一页 */
    public void addItemList(List<Product> products) {
        // Appending before any setDataSource starts a fresh list instead of failing on null.
        if (list == null) {
            list = new ArrayList<Product>();
        }
        // A null products argument makes addAll throw.
        list.addAll(products);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null while no data has been set.
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // The row is inflated with no parent, so the layout params on the XML root are not
            // applied and the list gives the row its defaults.
            convertView = inflater.inflate(
                    R.layout.fragment_subject_item, null);
            holder.num = (TextView) convertView.findViewById(R.id.num);
            holder.subject_title = (TextView) convertView.findViewById(R.id.subject_car_name);
            holder.subject_time = (TextView) convertView.findViewById(R.id.subject_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Numbers start at 1: position 0 shows "1" and position 9 shows "10".
        holder.num.setText((position + 1) + "");
        Product product = list.get(position);
        holder.subject_title.setText(product.getTitle());
        holder.subject_time.setText(product.getTime());
        return convertView;
    }

}
