/*
 * BaseAdapter over ServiceInfo entries, supplied by setList into the public serviceInfos list.
 * Each row's ViewHolder caches a single service text view.
 */
package com.lorbemex.huilife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.bean.ServiceInfo;

import java.util.List;

public class CarWashShopServiceAdapter extends BaseAdapter
{
  private Context mContext;
  private LayoutInflater mLayoutInflater;
  /**
   * Public and null until setList or a caller assigns it.
   */
  public List<ServiceInfo> serviceInfos;

  static
  {
    // Binds the native implementations of the methods below
    fixHelper.fixfunc(new int[]{4501, 4502, 4503, 4504, 4505, 4506});
  }

  /**
   * Keeps only the context; mLayoutInflater remains null after construction.
   */
  public CarWashShopServiceAdapter(Context context)
  {
    this.mContext = context;
  }

  @Override
  public native int getCount();

  @Override
  public native Object getItem(int position);

  @Override
  public native long getItemId(int position);

  @Override
  public native View getView(int position, View convertView, ViewGroup parent);

  public native void setList(List<ServiceInfo> list);

  /**
   * Static holder with one cached TextView per row and no reference to the adapter.
   */
  static class ViewHolder
  {
    TextView tv_service;

    static
    {
      // Binds the native implementation of the constructor below
      fixHelper.fixfunc(new int[]{2043, 1});
    }

    ViewHolder()
    {
    }
  }
}
