/*
 * Click listener that keeps its BaseActivity in this$0; the native onClick receives the view that
 * was tapped.
 */
package com.lorbemex.huilife.activities.base;

import android.view.View;

import com.ali.fixHelper;

class BaseActivity$3 implements View.OnClickListener
{
  BaseActivity this$0;

  static
  {
    fixHelper.fixfunc(new int[]{6861, 6862});
  }

  BaseActivity$3(BaseActivity activity)
  {
    this.this$0 = activity;
  }

  @Override
  public native void onClick(View v);
}
