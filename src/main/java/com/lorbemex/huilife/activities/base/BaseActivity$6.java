package com.lorbemex.huilife.activities.base;

import android.view.View;
import android.widget.AdapterView;

import com.ali.fixHelper;

 /**
  * Item click listener; position is the tapped position and id the adapter's row id.
  */
 class BaseActivity$6
  implements AdapterView.OnItemClickListener
{
  BaseActivity this$0;

  static
  {
    fixHelper.fixfunc(new int[]{7087, 7088});
  }

  BaseActivity$6(BaseActivity activity)
  {
    this.this$0 = activity;
  }

  @Override
  public  native void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
