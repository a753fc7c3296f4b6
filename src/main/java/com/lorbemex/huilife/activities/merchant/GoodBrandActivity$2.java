/*
 * Each banner image gets its own instance, so the name and link are fixed when
 * createBannersByActivitys builds that image.
 */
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
  /**
   * The activity launches the web view; the two strings are captured per banner at construction
   * and read unchanged on each tap.
   */
  GoodBrandActivity activity;
  private String activityName;
  private String forwardUrl;

  GoodBrandActivity$2(GoodBrandActivity activity, String activityName, String forwardUrl)
  {
    this.activity = activity;
    this.activityName = activityName;
    this.forwardUrl = forwardUrl;
  }

  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent(activity, WebviewActivity.class);
    intent.putExtra(Constant.FROM_JUMP_PAGE, activityName);
    intent.putExtra("url", forwardUrl);
    // No transition override follows, so the platform's default animation applies.
    activity.startActivity(intent);
  }
}
