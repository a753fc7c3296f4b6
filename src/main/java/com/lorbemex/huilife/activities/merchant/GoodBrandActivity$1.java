package com.lorbemex.huilife.activities.merchant;

import android.view.View;

/**
 * Click listener that reruns the brand list query through access$3.
 */
class GoodBrandActivity$1 implements View.OnClickListener
{
  GoodBrandActivity this$0;

  GoodBrandActivity$1(GoodBrandActivity activity)
  {
    this$0 = activity;
  }

  @Override
  public void onClick(View view)
  {
    GoodBrandActivity.access$3(this$0);
  }
}
