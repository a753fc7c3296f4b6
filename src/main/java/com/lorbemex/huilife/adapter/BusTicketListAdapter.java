/*
 * BaseAdapter over BusClassInfo entries, supplied by setList into the public busClassInfos list.
 * Each row's ViewHolder caches six text views: car type, site, station name, use time, remaining
 * tickets and price.
 */
package com.lorbemex.huilife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.bean.BusClassInfo;

import java.util.List;

public class BusTicketListAdapter extends BaseAdapter
{
  private Context mContext;
  private LayoutInflater mLayoutInflater;
  /**
   * Public and null until setList or a caller assigns it; the constructor never sets it.
   */
  public List<BusClassInfo> busClassInfos;

  static
  {
    // Binds the native implementations of the methods below
    fixHelper.fixfunc(new int[]{12374, 12375, 12376, 12377, 12378, 12379});
  }

  /**
   * Keeps only the context; mLayoutInflater is left null by this constructor.
   */
  public BusTicketListAdapter(Context context)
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

  public native void setList(List<BusClassInfo> list);

  /**
   * Static nested holder, so rows keep no reference back to the adapter.
   */
  static class ViewHolder
  {
    TextView tv_carType;
    TextView tv_site;
    TextView tv_stationName;
    TextView tv_useTime;
    TextView tv_resticket;
    TextView tv_price;

    static
    {
      // Binds the native implementation of the constructor below
      fixHelper.fixfunc(new int[]{10757, 1});
    }

    ViewHolder()
    {
    }
  }
}
