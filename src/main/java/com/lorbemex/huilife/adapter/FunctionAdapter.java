/*
 * List adapter over FuncInfo entries whose rows pair an icon image with a label through the public
 * ViewHolder. The constructor takes the context and the list. Count, item, id and row view follow
 * the BaseAdapter contract and are native, and fixHelper.fixfunc runs once on class load.
 */
package com.lorbemex.huilife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.bean.FuncInfo;

import java.util.List;

public class FunctionAdapter extends BaseAdapter {

    public List<FuncInfo> funcInfos;

    private LayoutInflater mLayoutInflater;

    private Context mContext;

    static {
        fixHelper.fixfunc(new int[]{5156, 5157, 5158, 5159, 5160});
    }

    public FunctionAdapter(Context context, List<FuncInfo> list) {
    }

    @Override
    public native int getCount();

    @Override
    public native Object getItem(int position);

    @Override
    public native long getItemId(int position);

    @Override
    public native View getView(int position, View convertView, ViewGroup parent);

    public class ViewHolder {
        ImageView image_function;
        TextView tv_function;
    }
}
