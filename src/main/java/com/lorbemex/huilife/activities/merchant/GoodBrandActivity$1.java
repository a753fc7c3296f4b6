package com.lorbemex.huilife.activities.merchant;

import android.view.View;

/**
 * Click listener that reruns the brand list query through callListQuery.
 */
class GoodBrandActivity$1 implements View.OnClickListener
{
  GoodBrandActivity activity;

  GoodBrandActivity$1(GoodBrandActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    GoodBrandActivity.callListQuery(activity);
  }
}
