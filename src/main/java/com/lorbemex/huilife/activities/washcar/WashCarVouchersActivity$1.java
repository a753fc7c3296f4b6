/*
 * Click-listener object for recycler loading in a WashCarVouchersActivity. The activity passed to
 * the constructor is kept in this$0, and both LoadingListener callbacks, refresh and load-more,
 * are declared native.
 */
package com.lorbemex.huilife.activities.washcar;

import com.ali.fixHelper;
import com.lorbemex.huilife.widget.xrecyclerview.XRecyclerView;

class WashCarVouchersActivity$1 implements XRecyclerView.LoadingListener
{
  WashCarVouchersActivity this$0;

  static
  {
    // Binds the native implementations of the methods below
    fixHelper.fixfunc(new int[]{18257, 18258, 18259});
  }

  WashCarVouchersActivity$1(WashCarVouchersActivity activity)
  {
    this.this$0 = activity;
  }

  @Override
  public native void onLoadMore();

  @Override
  public native void onRefresh();
}
