package com.lorbemex.huilife.activities.life;

import android.view.View;
import android.widget.AdapterView;

import com.ali.fixHelper;

/**
 * Handles taps on a list row; position is the row position, id the adapter row id.
 */
class BusTicketCityActivity$3
  implements AdapterView.OnItemClickListener
{
  BusTicketCityActivity this$0;

  static
  {
    fixHelper.fixfunc(new int[]{16379, 16380});
  }

  BusTicketCityActivity$3(BusTicketCityActivity activity)
  {
    this.this$0 = activity;
  }

  @Override
  public  native void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
