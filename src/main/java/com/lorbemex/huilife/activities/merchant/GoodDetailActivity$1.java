package com.lorbemex.huilife.activities.merchant;

import android.view.View;

import com.lorbemex.huilife.widget.TagsLayout;

/**
 * Listener that addPropertyView registers on the child product tags.
 */
class GoodDetailActivity$1 implements TagsLayout.onItemClickListener
{
  GoodDetailActivity this$0;

  GoodDetailActivity$1(GoodDetailActivity activity)
  {
    this$0 = activity;
  }

  @Override
  public void onItemClick(View view, int position)
  {
  }
}
