/*
 * Item-tap listener for the shop list: it takes the tapped StoreItem from the list's current
 * adapter and opens ShopActivity for that shop with a slide-in-from-right animation.
 */
package com.lorbemex.huilife.activities.merchant;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.bean.StoreItem;

class FoodActivity$1 implements AdapterView.OnItemClickListener
{
  FoodActivity activity;

  FoodActivity$1(FoodActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The position is resolved against whatever adapter the list view holds at tap time, so the
    // row matches what was tapped even after later pages were appended.
    StoreItem item = (StoreItem) parent.getAdapter().getItem(position);
    Intent intent = new Intent(activity, ShopActivity.class);
    intent.putExtra("shopid", item.getId());
    activity.startActivity(intent);
    // This has to follow startActivity, because the transition applies to the activity launch just
    // made.
    activity.overridePendingTransition(R.anim.push_from_right_in, R.anim.push_from_right_out);
  }
}
