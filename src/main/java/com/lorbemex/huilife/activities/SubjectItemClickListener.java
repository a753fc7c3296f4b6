package com.lorbemex.huilife.activities;

import android.view.View;
import android.widget.AdapterView;

import com.lorbemex.huilife.bean.Product;

/**
 * Opens product detail for the tapped cell. The item is cast to Product, so the adapter must
 * return Product items.
 */
class SubjectItemClickListener
  implements AdapterView.OnItemClickListener
{
  SubjectActivity subjectActivity;
  
  SubjectItemClickListener(SubjectActivity paramSubjectActivity)
  {
    subjectActivity = paramSubjectActivity;
  }
  
  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    ProductDetailActivity.launchActivity(subjectActivity, (Product)paramAdapterView.getItemAtPosition(paramInt));
  }
}
