/*
 * Activity shown as a purchase popup. A count starts at 1; the add and reduce labels change it and
 * redraw it. The buy label hands off to TejiaBuyClickListener. Any touch that reaches the activity
 * itself closes it.
 */
package com.lorbemex.huilife.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbemex.huilife.R;

public class TejiaBuyPopupWindow
  extends Activity
  implements View.OnClickListener
{
  private LinearLayout layout;
  private TextView mPro_reduce;
  private TextView mPro_add;
  private TextView mPro_count;
  private TextView mTejiagoodsBuyTV;
  private int mProCount;
  
  public static void launchActivity(Context cxt)
  {
    Intent intent = new Intent(cxt, TejiaBuyPopupWindow.class);
    cxt.startActivity(intent);
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_popup_tejia_buy);
    layout = ((LinearLayout)findViewById(R.id.root));
    layout.setOnClickListener(this);
    
    mPro_reduce = ((TextView)findViewById(R.id.pro_reduce));
    mPro_reduce.setOnClickListener(this);
    mPro_add = ((TextView)findViewById(R.id.pro_add));
    mPro_add.setOnClickListener(this);
    mPro_count = ((TextView)findViewById(R.id.pro_count));
    
    mTejiagoodsBuyTV = ((TextView)findViewById(R.id.tv_tejiagoods_buy));
    mTejiagoodsBuyTV.setOnClickListener(new TejiaBuyClickListener(this));
    
    mProCount = 1;
    mPro_count.setText(mProCount + "");
  }
  
  @Override
  public void onClick(View v)
  {
    Intent data;
    switch (v.getId())
    {
    case R.id.root: 
      break;
    case R.id.pro_add: 
      // Adding stops at Integer.MAX_VALUE so the increment cannot wrap negative. Each add sets
      // result code 3, with the count as a string under "mProCount".
      if (mProCount < Integer.MAX_VALUE) {
        mProCount += 1;
      }
      data = new Intent();
      data.putExtra("mProCount", mProCount + "");
      setResult(3, data);
      break;
    case R.id.pro_reduce: 
      // Reducing stops at 0, so 0 can be shown. Reduce does not update the result, which keeps the
      // count from the last add.
      if (mProCount > 0) {
        mProCount -= 1;
      }
      break;
    }
    mPro_count.setText(mProCount + "");
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // Taps that the child views consume never reach here; any other touch closes the popup.
    finish();
    return true;
  }
}
