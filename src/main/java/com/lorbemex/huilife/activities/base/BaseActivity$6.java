package com.lorbemex.huilife.activities.base;

import android.view.View;
import android.widget.AdapterView;

import com.ali.fixHelper;

 /**
  * Item click listener; paramInt is the tapped position and paramLong the adapter's row id.
  */
 class BaseActivity$6
  implements AdapterView.OnItemClickListener
{
  BaseActivity this$0;

  static
  {
    fixHelper.fixfunc(new int[]{7087, 7088});
  }

  BaseActivity$6(BaseActivity paramBaseActivity)
  {
    this.this$0 = paramBaseActivity;
  }

  @Override
  public  native void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong);
}
