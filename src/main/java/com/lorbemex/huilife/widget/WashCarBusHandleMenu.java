/*
 * Dropdown popup menu with state and unsubscribe entries. initPop inflates the menu and gives each
 * entry its own WashCarBusHandleMenuClickListener. It then sets a transparent background and the
 * drop animation, and sends key events on the content view to WashCarBusHandleMenuKeyListener.
 * Callers set an OnUnsubscribeListener separately.
 */
package com.lorbemex.huilife.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;

public class WashCarBusHandleMenu extends PopupWindow {

	private Context mContext;
	private View popView;
	private LayoutInflater inflater;
	private OnUnsubscribeListener onUnsubscribeListener;

	public WashCarBusHandleMenu(Context context) {
		super(context);
		mContext = context;
		initPop();
	}

	private void initPop() {
		setFocusable(true);
		setTouchable(true); // 设置PopupWindow可触摸
		setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popView = inflater.inflate(R.layout.view_washcar_bus_handle_menu, null);
		TextView tv_state = (TextView) popView
				.findViewById(R.id.tv_washbus_state);
		TextView tv_unsubscribe = (TextView) popView
				.findViewById(R.id.tv_washbus_unsubscribe);
		tv_state.setOnClickListener(new WashCarBusHandleMenuClickListener(this));
		tv_unsubscribe
				.setOnClickListener(new WashCarBusHandleMenuClickListener(this));
		// ColorDrawable(0) is a fully transparent color, so only the inflated menu is visible.
		this.setBackgroundDrawable(new ColorDrawable(0)); // 背景为透明
		this.setContentView(popView); // 设置布局

		setAnimationStyle(R.style.dropDialog); // 设置外部动画
		// The key listener sits on popView, so it receives keys only while that view has focus;
		// setFocusable(true) above lets the popup take focus.
		popView.setOnKeyListener(new WashCarBusHandleMenuKeyListener(this));
	}

	public void setOnUnsubscribeListener(OnUnsubscribeListener listener) {
		this.onUnsubscribeListener = listener;
	}

	public interface OnUnsubscribeListener {
		void onUnsubscribe();
	}

	static {
		fixHelper.fixfunc(new int[] { 17592, 17593, 17594 });
	}
}
