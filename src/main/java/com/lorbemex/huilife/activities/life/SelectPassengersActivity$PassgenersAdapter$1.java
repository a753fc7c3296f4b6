/*
 * Click listener for a passenger row's select area; it keeps the adapter and the row position it
 * was made for, and onClick is native.
 */
package com.lorbemex.huilife.activities.life;

import android.view.View;

import com.ali.fixHelper;

class SelectPassengersActivity$PassgenersAdapter$1
  implements View.OnClickListener
{
  SelectPassengersActivity.PassgenersAdapter adapter;
  private int position;

  static
  {
    fixHelper.fixfunc(new int[] { 11959, 11960 });
  }

  SelectPassengersActivity$PassgenersAdapter$1(SelectPassengersActivity.PassgenersAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public native void onClick(View view);
}
