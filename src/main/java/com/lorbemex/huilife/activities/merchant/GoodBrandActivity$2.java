package com.lorbemex.huilife.activities.merchant;

import android.content.Intent;
import android.view.View;

import com.lorbemex.huilife.util.Constant;

/**
 * Banner tap: opens WebviewActivity with the activity name under FROM_JUMP_PAGE and its link as
 * "url".
 */
class GoodBrandActivity$2 implements View.OnClickListener
{
  GoodBrandActivity this$0;
  private String val$activityName;
  private String val$forwardUrl;

  GoodBrandActivity$2(GoodBrandActivity activity, String activityName, String forwardUrl)
  {
    this$0 = activity;
    val$activityName = activityName;
    val$forwardUrl = forwardUrl;
  }

  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent(this$0, WebviewActivity.class);
    intent.putExtra(Constant.FROM_JUMP_PAGE, val$activityName);
    intent.putExtra("url", val$forwardUrl);
    this$0.startActivity(intent);
  }
}
