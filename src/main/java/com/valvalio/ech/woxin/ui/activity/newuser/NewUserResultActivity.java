/*
 * Shows the claim result image. Leaving by any title button or by the back key sets
 * NEW_USER_RESULT_CODE, which NewUserActivity requires before it marks the home page as claimed.
 */
package com.valvalio.ech.woxin.ui.activity.newuser;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.BitmapUtil;

public class NewUserResultActivity extends BaseActivity implements TitleWidget.TitleButtonEvents{

	private ImageView bigBagIv;
	private  Bitmap bigBagBitmap;
	/**
	 * Checked together with NewUserHomeFragment.NEW_USER_REQ_CODE in
	 * NewUserActivity.onActivityResult.
	 */
	public static final int NEW_USER_RESULT_CODE= 1244;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_user_result);
		bigBagIv =  (ImageView) findViewById(R.id.big_bag_iv);
		bigBagBitmap = BitmapUtil.readBitMap(this, R.drawable.big_bag);
		bigBagIv.setImageBitmap(bigBagBitmap);
		TitleWidget titleWidget = (TitleWidget) findViewById(R.id.new_result_tw);
		titleWidget.setTitleButtonEvents(this);
	}

	@Override
	public void doTitleBtnEvent(View button) {
		setResult(NEW_USER_RESULT_CODE);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
	    // The result is set before finish so it goes back to the caller; the key event is still
	    // passed to super afterwards.
	    if (keyCode == KeyEvent.KEYCODE_BACK){
	    	setResult(NEW_USER_RESULT_CODE);
			finish();
	    }
	    return super.onKeyDown( keyCode, event );
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		BitmapUtil.recycleBitmap(bigBagBitmap);
	}
}
