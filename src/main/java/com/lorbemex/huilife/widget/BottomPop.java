/*
 * Bottom popup with cancel and confirm buttons. init inflates the layout and configures a
 * focusable window with the bottom animation that closes on outside touch. Any button click
 * dismisses the popup, and a confirm click calls the ConfirmClickListener first. The second
 * constructor registers a dismiss listener and can turn off closing by outside touch.
 */
package com.lorbemex.huilife.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 底部弹出框
 * 
 * 
 */
public class BottomPop extends PopupWindow {
	private Context context;
	private ConfirmClickListener confirmClickListener;

	public BottomPop(Context context, ConfirmClickListener confirmClickListener) {
		super(context);
		this.context = context;
		this.confirmClickListener = confirmClickListener;
		init();
	}

	/**
	 * 关闭时通知 onDismissListener; outsideTouchable 为 false 时点弹框外面不会关闭它.
	 */
	public BottomPop(Context context, OnDismissListener onDismissListener, boolean outsideTouchable) {
		super(context);
		this.context = context;
		// init sets outside touch to true, so the setOutsideTouchable call below must come after
		// it to take effect.
		init();
		setOnDismissListener(onDismissListener);
		setOutsideTouchable(outsideTouchable);
	}

	/**
	 * The second constructor sets no ConfirmClickListener, so call this before the confirm button
	 * can be pressed.
	 */
	public void setClickListener(ConfirmClickListener confirmClickListener) {
		this.confirmClickListener = confirmClickListener;
	}

	@SuppressLint("InflateParams")
	public void init() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.app_view_custom_dialog_select_photo, null);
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

	@OnClick({ R.id.btn_cancel, R.id.btn_confirm })
	public void onClickBtn(View view) {
		switch (view.getId()) {
		case R.id.btn_confirm:
			// Requires a listener; it is called before the popup is dismissed.
			this.confirmClickListener.onConfirm();
			break;
		default:
			break;
		}
		// Dismissal runs for every click, cancel included.
		dismiss();
	}

	public interface ConfirmClickListener {
		void onConfirm();
	}

	static {
		fixHelper.fixfunc(new int[] { 15660, 15661, 15662 });
	}
}
