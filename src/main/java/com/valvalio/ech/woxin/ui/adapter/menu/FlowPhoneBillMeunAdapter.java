package com.valvalio.ech.woxin.ui.adapter.menu;

import android.content.Context;
import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.model.flowandbill.GprsGasStationBean;

/**
 * 流量、话费页的菜单项：名称。
 */
public class FlowPhoneBillMeunAdapter extends MeunBaseGridAdapter<GprsGasStationBean> {

    public FlowPhoneBillMeunAdapter(SparseArray<GprsGasStationBean> data, Context context) {
        super(data, context);
    }

    @Override
    protected void bindItem(ImageView icon, TextView name, GprsGasStationBean item) {
        name.setText(item.getName());
    }
}
