/*
 * List adapter over BrandQueryBean entries; each row holds a brand name, three count texts, logo
 * and background images, and a RoundImageView. setList takes the brand data, and
 * createRoundBgByColor gives a view a round background from an int colour. Both are native, like
 * the BaseAdapter overrides.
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
import com.lorbemex.huilife.bean.BrandQueryBean;
import com.lorbemex.huilife.customerview.RoundImageView;

import java.util.List;

public class GoodBrandListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Public, so callers can read the brands without going through getItem.
     */
    public List<BrandQueryBean> brandQueryBeans;

    static {
        fixHelper.fixfunc(new int[]{9926, 9927, 9928, 9929, 9930, 9931, 9932});
    }

    public GoodBrandListAdapter(Context context) {
    }

    @Override
    public native int getCount();

    @Override
    public native Object getItem(int position);

    @Override
    public native long getItemId(int position);

    @Override
    public native View getView(int position, View convertView, ViewGroup parent);

    class ViewHolder {
        TextView tv_brandName, tv_stores_count, tv_coupons_count, tv_activity_count;
        ImageView image_brand_logo,image_brand_bg;
        RoundImageView iv_pictureBg;
    }

    public native void setList(List<BrandQueryBean> list);

    public native void createRoundBgByColor(View view, int color);


}
