package com.lorbemex.huilife.activities.merchant;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.bean.StoreItem;

/**
 * Opens ShopActivity for the tapped row, passing the store's shop id as "shopid", and slides it in
 * from the right.
 */
class FoodActivity$1 implements AdapterView.OnItemClickListener
{
  FoodActivity this$0;

  FoodActivity$1(FoodActivity activity)
  {
    this$0 = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    StoreItem item = (StoreItem) parent.getAdapter().getItem(position);
    Intent intent = new Intent(this$0, ShopActivity.class);
    intent.putExtra("shopid", item.getId());
    this$0.startActivity(intent);
    this$0.overridePendingTransition(R.anim.push_from_right_in, R.anim.push_from_right_out);
  }
}
