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
  
  TejiaBuyClickListener(TejiaBuyPopupWindow paramTejiaBuyPopupWindow)
  {
    tejiaBuyPopupWindow = paramTejiaBuyPopupWindow;
  }
  
  @Override
  public void onClick(View paramView)
  {
    Intent localIntent = new Intent(tejiaBuyPopupWindow, OnlinePayActivity.class);
    localIntent.putExtra("totalAmount", "100000");
    tejiaBuyPopupWindow.startActivity(localIntent);
  }
}
