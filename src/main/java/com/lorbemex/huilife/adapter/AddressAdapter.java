/*
 * BaseAdapter over Address entries, held in the public mData field and managed through add, clear
 * and getAddressList. getItem_2 returns a typed Address, while getItem returns a plain Object as
 * BaseAdapter requires. Each row's views are kept in the private static ViewHolder.
 */
package com.lorbemex.huilife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.bean.Address;

import java.util.List;

public class AddressAdapter extends BaseAdapter
{
  private Context mContext;
  private LayoutInflater mLayoutInflater;
  /**
   * Public, so other classes may read or replace the list directly, bypassing add and clear.
   */
  public List<Address> mData;

  static
  {
    // Binds the native implementations of the methods below
    fixHelper.fixfunc(new int[]{9076, 9077, 9078, 9079, 9080, 9081, 9082, 9083, 9084});
  }

  /**
   * Sets only mContext; mLayoutInflater and mData start null until other methods assign them.
   */
  public AddressAdapter(Context context)
  {
    this.mContext = context;
  }

  public native void add(List<Address> list);

  public native void clear();

  public native List<Address> getAddressList();

  @Override
  public native int getCount();

  /**
   * Typed companion to getItem(int); both take the same position index.
   */
  public native Address getItem_2(int position);

  @Override
  public native Object getItem(int position);

  @Override
  public native long getItemId(int position);

  @Override
  public native View getView(int position, View convertView, ViewGroup parent);

  /**
   * Caches three row TextViews: address name, default-address marker and receiver name. Because it
   * is static, a holder keeps no reference to an adapter.
   */
  private static class ViewHolder
  {
    TextView addressName;
    TextView defaultAddressTV;
    TextView receiverName;

    static
    {
      // Binds the native implementations of the constructors below
      fixHelper.fixfunc(new int[]{4793, 4794});
    }

    /**
     * Private, so AddressAdapter cannot call it directly.
     */
    private ViewHolder()
    {
    }

    /**
     * Ignores its argument and delegates to the private constructor. This gives the enclosing
     * adapter a non-private way to create a ViewHolder.
     */
    ViewHolder(ViewHolder holder)
    {
      this();
    }
  }
}
