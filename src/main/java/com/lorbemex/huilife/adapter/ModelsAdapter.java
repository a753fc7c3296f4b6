/*
 * Lists car models by name, one text row per CarModel. Recycled rows are reused through a
 * ViewHolder held in the view tag.
 */
package com.lorbemex.huilife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.bean.CarModel;

import java.util.List;

public class ModelsAdapter extends BaseAdapter {
    private List<CarModel> carModels;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public ModelsAdapter(Context context, List<CarModel> carModels) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.carModels = carModels;
    }

    @Override
    public int getCount() {
        return carModels.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the CarModel; callers needing the model index the list
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // Only when no recycled row exists is item_models inflated and tv_modelName looked up. A
        // recycled row's holder comes back from its tag, and the name is set on every bind either
        // way.
        if (convertView == null) {
            mViewHolder = new ViewHolder();

            convertView = mLayoutInflater.inflate(R.layout.item_models, null);

            mViewHolder.tv_modelName = (TextView) convertView
                    .findViewById(R.id.tv_modelName);

            convertView.setTag(mViewHolder);

        } else {
            mViewHolder = (ViewHolder) (convertView).getTag();
        }

        mViewHolder.tv_modelName.setText(carModels.get(position)
                .getModelName());

        return convertView;
    }

    class ViewHolder {
        TextView tv_modelName;
    }

}
