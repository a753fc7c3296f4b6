/*
 * Shows car brands grouped by first letter. Each row shows a brand name, and a letter header
 * appears above a row only when its first letter differs from the row before, so rows are expected
 * to arrive grouped by letter. carModels is held by reference, and the methods that replace or
 * change it call notifyDataSetChanged. The one-argument constructor leaves carModels null, and
 * most methods dereference it, so setDataList or updateListView must run before the list is shown.
 * getPositionForSection maps a letter code to the first row of its group.
 */
package com.lorbemex.huilife.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.bean.CarModel;

import java.util.List;

public class VehicleBrandListAdapter extends BaseAdapter {

    private Context mContext;

    private List<CarModel> carModels;

    private Activity mActivity;

    static {
        fixHelper.fixfunc(new int[]{13062, 13063, 13064, 13065, 13066, 13067, 13068, 13069});
    }

    public VehicleBrandListAdapter(Context context) {
        mContext = context;
    }

    public VehicleBrandListAdapter(Context context, List<CarModel> list) {
        mContext = context;
        this.carModels = list;
    }

    @Override
    public int getCount() {
        return carModels.size();
    }

    @Override
    public Object getItem(int position) {
        return carModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();

            // The inflater is fetched from mContext on each new row, since this adapter keeps no
            // inflater field.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_vehicle_brand_list,
                    parent, false);

            holder.tv_brandName = (TextView) convertView.findViewById(R.id.tv_brandName);
            holder.tv_mark = (TextView) convertView.findViewById(R.id.tv_mark);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CarModel mContent = carModels.get(position);

        // The first row always gets a header.
        if (position == 0) {
            holder.tv_mark.setVisibility(View.VISIBLE);
            holder.tv_mark.setText(carModels.get(position).getFirstLetter());
        } else {
            // Other rows show a header only where the letter changes: with letters A, A, B, rows 0
            // and 2 show a header and row 1 hides it. The current row's first letter must not be
            // null, because equals is called on it.
            String lastCatalog = carModels.get(position - 1).getFirstLetter();
            if (mContent.getFirstLetter().equals(lastCatalog)) {
                holder.tv_mark.setVisibility(View.GONE);
            } else {
                holder.tv_mark.setVisibility(View.VISIBLE);
                holder.tv_mark.setText(mContent.getFirstLetter());
            }
        }
        holder.tv_brandName.setText(mContent.getCarBrand());
        return convertView;
    }

    /**
     * Cached child views for one row, stored in the row's tag.
     */
    static final class ViewHolder {
        TextView tv_mark;                 //  标志字母
        TextView tv_brandName;             //  品牌

        static {
            fixHelper.fixfunc(new int[]{5776, 1});
        }
    }

    public VehicleBrandListAdapter(Context context, Activity activity, List<CarModel> list) {
        mContext = context;
        mActivity = activity;
        this.carModels = list;
    }

    /**
     * 新到的品牌加在列表最前.
     */
    public void addAllTopFindPullToRefresh(List<CarModel> list) {
        // Inserts into the existing list at index 0, so the list given through a constructor or
        // setter must be modifiable. For example, adding [X, Y] to [A, B] gives [X, Y, A, B].
        carModels.addAll(0, list);
        notifyDataSetChanged();
    }

    /**
     * 换成所给的列表 (按引用保存).
     */
    public void setDataList(List<CarModel> list) {
        this.carModels = list;
        notifyDataSetChanged();
    }

    public void clear() {
        // Empties the caller's own list object, since carModels is the reference the caller passed
        // in.
        carModels.clear();
        notifyDataSetChanged();
    }

    /** 当前显示的各行 */
    public List<CarModel> getSingleData() {
        // Returns the live list rather than a copy; changes made through it do not call
        // notifyDataSetChanged.
        return carModels;
    }

    //  更新数据
    public void updateListView(List<CarModel> list) {
        // Has the same effect as setDataList.
        this.carModels = list;
        notifyDataSetChanged();
    }

    /**
     * Scans rows in order and returns the index of the first row whose first letter, upper-cased,
     * has the char code section. Section 'B' (66) matches a row whose letter is "b". Returns -1
     * when no row matches; an empty letter string throws from charAt(0).
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < carModels.size(); i++) {
            String sortStr = carModels.get(i).getFirstLetter();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }
}
