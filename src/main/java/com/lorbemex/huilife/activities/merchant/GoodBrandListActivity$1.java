package com.lorbemex.huilife.activities.merchant;

import android.content.Intent;
import android.view.View;

/**
 * Opens WebviewActivity on forwardUrl (its "url" extra). Unlike GoodBrandActivity$2, it sets no FROM_JUMP_PAGE
 * extra.
 */
class GoodBrandListActivity$1 implements View.OnClickListener
{
  GoodBrandListActivity activity;
  private String forwardUrl;

  GoodBrandListActivity$1(GoodBrandListActivity activity, String forwardUrl)
  {
    this.activity = activity;
    this.forwardUrl = forwardUrl;
  }

  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent(activity, WebviewActivity.class);
    intent.putExtra("url", forwardUrl);
    activity.startActivity(intent);
  }
}
