package com.lorbemex.huilife.activities;

import android.content.Intent;
import android.view.View;

/**
 * Opens pay confirmation with "totalAmount" fixed to the string "100000", whatever count was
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
    Intent localIntent = new Intent(tejiaBuyPopupWindow, ConfirmPayActivity.class);
    localIntent.putExtra("totalAmount", "100000");
    tejiaBuyPopupWindow.startActivity(localIntent);
  }
}
