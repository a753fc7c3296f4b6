/*
 * AdapterView item-click listener bound to the BrandTicketAdapter kept in this$0. It receives the
 * parent, the clicked view, its position and row id.
 */
package com.lorbemex.huilife.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.ali.fixHelper;

class BrandTicketAdapter$1
  implements AdapterView.OnItemClickListener
{
  BrandTicketAdapter this$0;

  static
  {
    // Binds the native implementations of the methods below
    fixHelper.fixfunc(new int[]{16676, 16677});
  }

  BrandTicketAdapter$1(BrandTicketAdapter adapter)
  {
    this.this$0 = adapter;
  }

  @Override
  public native void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
