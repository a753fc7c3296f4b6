/*
 * Listener that GoodDetailActivity.addPropertyView attaches to the child-product TagsLayout,
 * keeping the activity for the tap callback.
 */
package com.lorbemex.huilife.activities.merchant;

import android.view.View;

import com.lorbemex.huilife.widget.TagsLayout;

class GoodDetailActivity$1 implements TagsLayout.onItemClickListener
{
  GoodDetailActivity activity;

  GoodDetailActivity$1(GoodDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(View view, int position)
  {
  }
}
