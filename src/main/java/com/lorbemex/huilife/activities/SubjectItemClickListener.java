package com.lorbemex.huilife.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorbemex.huilife.activities.merchant.GoodDetailActivity;
import com.lorbemex.huilife.bean.Product;

/**
 * Opens product detail (GoodDetailActivity) for the tapped cell. The item is cast to Product, so the adapter must
 * return Product items.
 */
class SubjectItemClickListener
  implements AdapterView.OnItemClickListener
{
  SubjectActivity subjectActivity;
  
  SubjectItemClickListener(SubjectActivity activity)
  {
    subjectActivity = activity;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    Product product = (Product)parent.getItemAtPosition(position);
    subjectActivity.startActivity(new Intent(subjectActivity, GoodDetailActivity.class).putExtra("goodsId", product.getProductId()));
  }
}
