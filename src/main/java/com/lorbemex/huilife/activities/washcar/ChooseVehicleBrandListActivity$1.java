/*
 * Jumps the brand list to the first brand under the letter touched on the side bar. A position of
 * -1 means no brand starts with that letter, and the list stays where it is.
 */
package com.lorbemex.huilife.activities.washcar;

import com.lorbemex.huilife.customerview.SideBar;

/**
 * 字母索引定位品牌列表
 */
class ChooseVehicleBrandListActivity$1
  implements SideBar.OnTouchingLetterChangedListener
{
  ChooseVehicleBrandListActivity activity;

  ChooseVehicleBrandListActivity$1(ChooseVehicleBrandListActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Only the first character of s is used, so s must be non-empty.
   */
  @Override
  public void onTouchingLetterChanged(String s)
  {
    // 该字母首次出现的位置
    int position = ChooseVehicleBrandListActivity.getBrandListAdapter(activity)
            .getPositionForSection(s.charAt(0));
    if (position != -1) {
      ChooseVehicleBrandListActivity.getBrandListView(activity).setSelection(position);
    }
  }
}
