/*
 * Click listener that finishes the UpdateAddressActivity it was given, closing that screen on any
 * click.
 */
package com.lorbemex.huilife.activities;

import android.view.View;

class UpdateAddressClickListener
  implements View.OnClickListener
{
  UpdateAddressActivity updateAddressActivity;
  
  UpdateAddressClickListener(UpdateAddressActivity activity)
  {
    updateAddressActivity = activity;
  }
  
  @Override
  public void onClick(View v)
  {
    updateAddressActivity.finish();
  }
}
