/*
 * Second AdapterView item-click listener of the same shape as BrandTicketAdapter$1. It also keeps
 * its BrandTicketAdapter in this$0.
 */
package com.lorbemex.huilife.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.ali.fixHelper;

class BrandTicketAdapter$2
  implements AdapterView.OnItemClickListener
{
  BrandTicketAdapter this$0;

  static
  {
    // Binds the native implementations of the methods below
    fixHelper.fixfunc(new int[]{16752, 16753});
  }

  BrandTicketAdapter$2(BrandTicketAdapter adapter)
  {
    this.this$0 = adapter;
  }

  @Override
  public native void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
