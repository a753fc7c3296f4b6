/*
 * Links the banner dialog's start action to the detail screen: starting the offer runs the
 * activity's subscribe request, and the URL passed in is not used.
 */
package com.lorbemex.huilife.activities.washcar;

import com.lorbemex.huilife.widget.WashCarBannerBusDialog;

/**
 * 优惠提醒中开始办理活动
 */
class CarwashDetailActivity$1
  implements WashCarBannerBusDialog.OnStartHandleBus
{
  CarwashDetailActivity activity;

  CarwashDetailActivity$1(CarwashDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onstartHandle(String url)
  {
    // 办理优惠券
    CarwashDetailActivity.callSubscribeRequest(activity);
  }
}
