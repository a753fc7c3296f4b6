package com.lorbemex.huilife.activities;

import android.content.Intent;
import android.view.View;

import com.lorbemex.huilife.activities.merchant.OnlinePayActivity;

/**
 * Opens online payment (OnlinePayActivity) with "totalAmount" fixed to the string "100000", whatever count was
 * chosen.
 */
class TejiaBuyClickListener
  implements View.OnClickListener
{
  TejiaBuyPopupWindow tejiaBuyPopupWindow;
  
  TejiaBuyClickListener(TejiaBuyPopupWindow popupWindow)
  {
    tejiaBuyPopupWindow = popupWindow;
  }
  
  @Override
  public void onClick(View v)
  {
    Intent intent = new Intent(tejiaBuyPopupWindow, OnlinePayActivity.class);
    intent.putExtra("totalAmount", "100000");
    tejiaBuyPopupWindow.startActivity(intent);
  }
}
