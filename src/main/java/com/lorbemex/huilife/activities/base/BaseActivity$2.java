/*
 * Timer task holding one BaseActivity and one View captured at construction; its native run
 * executes on the Timer's background thread, not the UI thread.
 */
package com.lorbemex.huilife.activities.base;

import android.view.View;

import com.ali.fixHelper;

import java.util.TimerTask;

 class BaseActivity$2 extends TimerTask
{
  BaseActivity this$0;
  private View val$view;

  static
  {
    fixHelper.fixfunc(new int[]{6755, 6756});
  }

  BaseActivity$2(BaseActivity activity, View view)
  {
    this.this$0 = activity;
    this.val$view = view;
  }

  @Override
  public  native void run();
}
