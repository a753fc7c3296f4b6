package com.lorbemex.huilife.activities.merchant;

import android.content.Intent;
import android.view.View;

/**
 * Opens WebviewActivity on forwardUrl (its "url" extra). Unlike GoodBrandActivity$2, it sets no FROM_JUMP_PAGE
 * extra.
 */
class GoodBrandListActivity$1 implements View.OnClickListener
{
  GoodBrandListActivity this$0;
  private String val$forwardUrl;

  GoodBrandListActivity$1(GoodBrandListActivity activity, String forwardUrl)
  {
    this$0 = activity;
    val$forwardUrl = forwardUrl;
  }

  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent(this$0, WebviewActivity.class);
    intent.putExtra("url", val$forwardUrl);
    this$0.startActivity(intent);
  }
}
