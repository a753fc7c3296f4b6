/*
 * Activity whose layout comes from xUtils' @ContentView and whose three widget fields are filled
 * by xUtils view injection from the matching ids. A click on btn_setAmt is routed to onClickBtn.
 * The native methods handle the lifecycle, key presses, SwichLayoutInterFace enter and exit
 * transitions, activity results, and reading a phone number from a contacts Cursor.
 */
package com.lorbemex.huilife.activities.life.charge;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.widget.PhoneNumInputEdiView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tandong.swichlayout.SwichLayoutInterFace;

@ContentView(R.layout.activity_cur_user_phone_is_yn_charge)
public class CurUserPhoneIsYNChargeActivity extends BaseActivity implements
		SwichLayoutInterFace {

	/**
	 * Null until xUtils injection has run for this activity, so it must not be read before then.
	 */
	@ViewInject(R.id.ev_phoneNum)
	private PhoneNumInputEdiView ev_phoneNum;

	@ViewInject(R.id.tv_phoneNumState)
	private TextView tv_phoneNumState;

	@ViewInject(R.id.ll_phoneNum)
	private LinearLayout ll_phoneNum;

	static {
		// Runs once at class initialisation, before any instance or native method is used.
		fixHelper.fixfunc(new int[]{17755, 17756, 17757, 17758, 17759, 17760, 17761, 17762, 17763, 17764});
	}

	public CurUserPhoneIsYNChargeActivity() {
	}

	@OnClick({ R.id.btn_setAmt })
	public  native void onClickBtn(View view);

	@Override
	protected  native void onCreate(Bundle savedInstanceState);

	@Override
	public  native void setEnterSwichLayout();

	@Override
	public  native void setExitSwichLayout();

	@Override
	public native View onCreateView(View parent, String name, Context context,
			AttributeSet attrs);

	@Override
	public native View onCreateView(String name, Context context, AttributeSet attrs);

	/**
	 * Returning true consumes the key event; returning false lets it go on to other handlers.
	 */
	@Override
	public native boolean onKeyDown(int keyCode, KeyEvent event);

	/**
	 * reqCode matches the code used to start the request and resultCode gives its outcome; data
	 * may be null.
	 */
	@Override
	public  native void onActivityResult(int reqCode, int resultCode,
			Intent data);

	/**
	 * 从联系人游标中读取手机号
	 */
	private native String getContactPhone(Cursor cursor);

}
