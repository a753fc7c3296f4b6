/*
 * Tap listener for the category grid in FoodActivity's popup: the tapped cell's text becomes the
 * header title and the popup closes.
 */
package com.lorbemex.huilife.activities.merchant;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

class FoodActivity$2 implements AdapterView.OnItemClickListener
{
  FoodActivity activity;
  private int flag;
  private PopupWindow popupWindow;

  FoodActivity$2(FoodActivity activity, int flag, PopupWindow popupWindow)
  {
    this.activity = activity;
    this.flag = flag;
    this.popupWindow = popupWindow;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The cast assumes every grid cell view is a TextView; any other cell view throws
    // ClassCastException here.
    TextView tv_hot = (TextView) view;
    // Passes 0 as level1Sort, so the side-bar SubAdapter that setHeadText rebuilds starts from
    // sort 0, not from the sort in the launching intent.
    FoodActivity.callSetHeadText(activity, 0, tv_hot.getText().toString());
    // Dismissing fires FoodActivity.onDismiss, which resets the enabled state of the three tab
    // labels.
    popupWindow.dismiss();
  }
}
