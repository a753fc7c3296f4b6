package com.lorbemex.huilife.activities.life;

import android.text.Editable;
import android.text.TextWatcher;

import com.ali.fixHelper;

/**
 * Watches the filter box text for the city screen.
 */
class BusTicketCityActivity$4 implements TextWatcher
{
  BusTicketCityActivity this$0;

  static
  {
    fixHelper.fixfunc(new int[]{16428, 16429, 16430, 16431});
  }

  BusTicketCityActivity$4(BusTicketCityActivity activity)
  {
    this.this$0 = activity;
  }

  /**
   * Changing the Editable here fires these callbacks again.
   */
  @Override
  public  native void afterTextChanged(Editable s);

  /**
   * count characters at start are about to be replaced by after new ones.
   */
  @Override
  public  native void beforeTextChanged(CharSequence s, int start, int count, int after);

  /**
   * count new characters at start have replaced before old ones.
   */
  @Override
  public  native void onTextChanged(CharSequence s, int start, int before, int count);
}
