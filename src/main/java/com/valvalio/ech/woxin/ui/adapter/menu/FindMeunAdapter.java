package com.valvalio.ech.woxin.ui.adapter.menu;

import android.content.Context;
import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.model.find.HomeTabFloors;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 发现页的楼层菜单：未选中的图标和名称。
 */
public class FindMeunAdapter extends MeunBaseGridAdapter<HomeTabFloors> {

    public FindMeunAdapter(SparseArray<HomeTabFloors> data, Context context) {
        super(data, context);
    }

    @Override
    protected void bindItem(ImageView icon, TextView name, HomeTabFloors item) {
        name.setText(item.getName());
        ImageLoader.getInstance().displayImage(item.getImageUnSelect(), icon);
    }
}
