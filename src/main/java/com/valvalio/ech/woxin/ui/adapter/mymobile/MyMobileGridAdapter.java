package com.valvalio.ech.woxin.ui.adapter.mymobile;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.model.MyIconsBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的移动“我的服务”宫格：每格一个图标和名称，位置与列表下标一致。
 */
public class MyMobileGridAdapter extends BaseAdapter {

    protected Context mContext;
    private List<MyIconsBean> mList;

    public MyMobileGridAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<MyIconsBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public MyIconsBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout item = new LinearLayout(mContext);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(mContext);
        TextView name = new TextView(mContext);
        name.setGravity(Gravity.CENTER);
        item.addView(icon);
        item.addView(name);
        MyIconsBean bean = getItem(position);
        name.setText(bean.getName());
        ImageLoader.getInstance().displayImage(bean.getImage(), icon);
        return item;
    }
}
