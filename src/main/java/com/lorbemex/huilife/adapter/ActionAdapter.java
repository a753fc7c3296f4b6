/*
 * List adapter over ForwardInfo items, with addSelectList supplying the list and the BaseAdapter
 * overrides reading it. The constructor stores only the Context, so inflater and selectlist start
 * null.
 */
package com.lorbemex.huilife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ali.fixHelper;
import com.lorbemex.huilife.bean.ForwardInfo;

import java.util.List;

public class ActionAdapter extends BaseAdapter
{
  private Context context;
  private LayoutInflater inflater;
  private List<ForwardInfo> selectlist;

  static
  {
    // Binds the native implementations of the methods below
    fixHelper.fixfunc(new int[]{4880, 4881, 4882, 4883, 4884, 4885});
  }

  /**
   * Sets context only; calling getCount or getView before a list is supplied depends on the native
   * code coping with a null selectlist.
   */
  public ActionAdapter(Context context)
  {
    this.context = context;
  }

  public native void addSelectList(List<ForwardInfo> list);

  @Override
  public native int getCount();

  @Override
  public native Object getItem(int position);

  @Override
  public native long getItemId(int position);

  @Override
  public native View getView(int position, View convertView, ViewGroup parent);
}
