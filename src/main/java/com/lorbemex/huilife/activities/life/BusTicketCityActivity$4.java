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

  BusTicketCityActivity$4(BusTicketCityActivity paramBusTicketCityActivity)
  {
    this.this$0 = paramBusTicketCityActivity;
  }

  /**
   * Changing the Editable here fires these callbacks again.
   */
  @Override
  public  native void afterTextChanged(Editable paramEditable);

  /**
   * paramInt2 characters at paramInt1 are about to be replaced by paramInt3 new ones.
   */
  @Override
  public  native void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3);

  /**
   * paramInt3 new characters at paramInt1 have replaced paramInt2 old ones.
   */
  @Override
  public  native void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3);
}
