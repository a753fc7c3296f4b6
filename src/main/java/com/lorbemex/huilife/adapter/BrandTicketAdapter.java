/*
 * BaseAdapter over BrandTickets, supplied by setList into the public brandTicketsList. Each row's
 * ViewHolder holds a brand name and two nested ListViewForScroll lists, preferential and vouchers,
 * each with its own container layout. The HttpResponseListener given to the constructor is public
 * and stored for the native methods, including queryTicketByProductId, which takes a product id
 * string.
 */
package com.lorbemex.huilife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.bean.BrandTickets;
import com.lorbemex.huilife.http.HttpResponseListener;
import com.lorbemex.huilife.widget.ListViewForScroll;

import java.util.List;

public class BrandTicketAdapter extends BaseAdapter
{
  private Context mContext;
  private LayoutInflater mLayoutInflater;
  /**
   * Public and null until setList or a caller assigns it.
   */
  public List<BrandTickets> brandTicketsList;
  /**
   * Public, so it can be swapped after construction; the constructor accepts null without
   * checking.
   */
  public HttpResponseListener httpResponseListener;

  static
  {
    // Binds the native implementations of the methods below
    fixHelper.fixfunc(new int[]{17477, 17478, 17479, 17480, 17481, 17482, 17483});
  }

  /**
   * Stores the context and listener only; mLayoutInflater stays null here.
   */
  public BrandTicketAdapter(Context context, HttpResponseListener httpResponseListener)
  {
    this.mContext = context;
    this.httpResponseListener = httpResponseListener;
  }

  /**
   * Per-row view cache: a brand name label plus two nested lists and their enclosing layouts.
   */
  static class ViewHolder
  {
    TextView tv_brand_name;
    ListViewForScroll list_preferential;
    ListViewForScroll list_vouchers;
    LinearLayout ll_vouchers;
    LinearLayout ll_preferential;

    static
    {
      // Binds the native implementation of the constructor below
      fixHelper.fixfunc(new int[]{8927, 1});
    }

    ViewHolder()
    {
    }
  }

  @Override
  public native int getCount();

  @Override
  public native Object getItem(int position);

  @Override
  public native long getItemId(int position);

  @Override
  public native View getView(int position, View convertView, ViewGroup parent);

  public native void queryTicketByProductId(String productId);

  public native void setList(List<BrandTickets> list);
}
