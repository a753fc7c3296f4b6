/*
 * BaseAdapter over BusTicketOrder entries, supplied by setList into the public list field. It is
 * bound at construction to a BusTicketFragment, which the static access$0 exposes to other classes
 * in the package. OnClickListenerImpl is a static nested listener that carries one BusTicketOrder
 * and no adapter reference. mul multiplies two doubles.
 */
package com.lorbemex.huilife.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ali.fixHelper;
import com.lorbemex.huilife.bean.BusTicketOrder;
import com.lorbemex.huilife.fragment.BusTicketFragment;

import java.util.List;

public class BusTicketOrderAdapter extends BaseAdapter
{
  /**
   * Not set by the constructor, so it is null until assigned.
   */
  private LayoutInflater inflater;
  public List<BusTicketOrder> list;
  private BusTicketFragment busTicketFragment;

  static
  {
    // Binds the native implementations of the methods below
    fixHelper.fixfunc(new int[]{4511, 4512, 4513, 4514, 4515, 4516, 4517});
  }

  /**
   * Returns the fragment given to the constructor; it is null if the constructor received null.
   */
  static BusTicketFragment access$0(BusTicketOrderAdapter adapter)
  {
    return adapter.busTicketFragment;
  }

  public BusTicketOrderAdapter(BusTicketFragment busTicketFragment)
  {
    this.busTicketFragment = busTicketFragment;
  }

  @Override
  public native int getCount();

  @Override
  public native Object getItem(int position);

  @Override
  public native long getItemId(int position);

  @Override
  public native View getView(int position, View convertView, ViewGroup parent);

  public native double mul(double first, double second);

  public native void setList(List<BusTicketOrder> list);

  /**
   * Being static, each instance is tied to one order rather than to an adapter; the fragment, when
   * needed, must come through access$0 with an adapter reference.
   */
  static class OnClickListenerImpl
    implements View.OnClickListener
  {
    private BusTicketOrder busTicketOrder;

    static
    {
      // Binds the native implementations of the methods below
      fixHelper.fixfunc(new int[]{8558, 8559});
    }

    /**
     * Stores the order by reference; later changes to that object are seen at click time.
     */
    public OnClickListenerImpl(BusTicketOrder busTicketOrder)
    {
      this.busTicketOrder = busTicketOrder;
    }

    @Override
    public native void onClick(View view);
  }
}
