/*
 * Bottom popup that collects a passenger's name and ID card number and passes them to a listener.
 * init inflates the layout, injects the two EditText fields through xUtils and configures the
 * window. A submit click runs inputCheck, which reads the fields through the two getters. Only
 * when every check passes is the listener called, with the name and the upper-cased card number.
 */
package com.lorbemex.huilife.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.util.StringUtil;
import com.lorbemex.huilife.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Locale;

/**
 * 添加乘客框
 * 
 * 
 */
public class AddPassengersPop extends PopupWindow {
	private Context context;
	private OnAddPassgenersListener listener;

	@ViewInject(R.id.edi_name)
	private EditText edi_name;
	@ViewInject(R.id.edi_cardNo)
	private EditText edi_cardNo;

	/**
	 * The listener is stored before init and is called on every valid submit, so it must be
	 * non-null.
	 */
	public AddPassengersPop(Context context, OnAddPassgenersListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		init();
	}

	@SuppressLint("InflateParams")
	public void init() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.app_view_custom_dialog_add_passenger, null);
		ViewUtils.inject(this, view);
		setContentView(view);

		BitmapDrawable dw = new BitmapDrawable();
		setBackgroundDrawable(dw);
		setFocusable(true);
		setOutsideTouchable(true);
		setAnimationStyle(R.style.bottom_pop_anim);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
	}

	@OnClick({ R.id.txv_submit })
	public void onBtnClick(View v) {
		switch (v.getId()) {
		case R.id.txv_submit:
			if (inputCheck()) {
				// Upper-casing with Locale.US turns any lower-case letter, such as a trailing x,
				// into upper case whatever the device locale.
				listener.addPassgeners(getPassengerName(),
						getPassengerCardNo().toUpperCase(Locale.US));
			}
			break;
		}
	}

	/**
	 * Checks run in order: name, then presence of a card number, then its format through
	 * StringUtil.idCard. Only the first failure shows a toast.
	 */
	public boolean inputCheck() {
		if (StringUtil.isNullOrEmpty(getPassengerName())) {
			ToastUtil.show(R.string.plz_enter_real_name);
			return false;
		} else if (StringUtil.isNullOrEmpty(getPassengerCardNo())) {
			ToastUtil.show(R.string.plz_enter_card_no);
			return false;
		}else if (!StringUtil.idCard(getPassengerCardNo())) {
			ToastUtil.show(R.string.plz_enter_correct_card);
			return false;
		}
		return true;
	}

	public String getPassengerName() {
		String name = edi_name.getText().toString().trim();
		// A name with no Chinese character, e.g. "Tom", yields null, so inputCheck reports it as a
		// missing real name.
		if (StringUtil.isNullOrEmpty(name)||!StringUtil.hasChinese(name)) {
			return null;
		}
		return name;
	}

	public String getPassengerCardNo() {
		// Removes every space character, so "1101 0519" becomes "11010519". Tabs and other
		// whitespace are kept.
		String cardNo = edi_cardNo.getText().toString().replaceAll(" ", "");
		if (StringUtil.isNullOrEmpty(cardNo)) {
			return null;
		}
		return cardNo;
	}

	/**
	 * 监听接口
	 * 
	 * 
	 */
	public interface OnAddPassgenersListener {
		void addPassgeners(String name, String cardNo);
	}

	static {
		fixHelper.fixfunc(new int[] { 16596, 16597, 16598, 16599, 16600, 16601 });
	}
}
