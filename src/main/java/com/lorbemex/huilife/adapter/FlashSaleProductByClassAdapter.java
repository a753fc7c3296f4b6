/*
 * List adapter over ProductByClass groups, where each row pairs a title text with a nested
 * GridViewForScroll. It holds a context, an HttpResponseListener and a font colour string as
 * fields. A sale-status int is read and written through the native getSaleStatus and
 * setSaleStatus, and the native setList takes a new group list.
 */
package com.lorbemex.huilife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.bean.ProductByClass;
import com.lorbemex.huilife.http.HttpResponseListener;
import com.lorbemex.huilife.widget.GridViewForScroll;

import java.util.List;

public class FlashSaleProductByClassAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    public List<ProductByClass> productByClassList;
    /**
     * Public, so other code can swap the response listener after construction.
     */
    public HttpResponseListener httpResponseListener;
    private String fontColor;

    static {
        fixHelper.fixfunc(new int[]{4031, 4032, 4033, 4034, 4035, 4036, 4037, 4038});
    }

    public FlashSaleProductByClassAdapter(Context context, HttpResponseListener httpResponseListener, String color) {
    }

    @Override
    public native int getCount();

    @Override
    public native Object getItem(int position);

    @Override
    public native long getItemId(int position);

    @Override
    public native View getView(int position, View convertView, ViewGroup parent);

    public native int getSaleStatus();

    public native void setSaleStatus(int saleStatus);

    // 商品秒杀状态
    private int saleStatus;

    public native void setList(List<ProductByClass> list);

    /**
     * Per-row widgets: a title text view and an embedded grid.
     */
    class ViewHolder {
        TextView tv_themeName;
        GridViewForScroll pull_refresh_grid;

    }

}
