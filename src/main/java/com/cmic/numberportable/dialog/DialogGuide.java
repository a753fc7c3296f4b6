/*
 * Shows a full-width modal loading dialog with a spinning image and an optional message, and later
 * closes it. Each showFreeLoading overload first dismisses any dialog still showing, then builds a
 * new Dialog into the single dialog field and starts the rotation on loadImageView. dismiss stops
 * that animation and closes the dialog, and isShow reports on whichever dialog was built last. The
 * two overloads differ only in how they treat the back key: the shared keylistener swallows it,
 * while the Activity overload also finishes the given activity.
 */
package com.cmic.numberportable.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmic.numberportable.R;

/********************************************************************************************
 * 类名:DialogGuide.java <br>
 * 功能:对话框 <br>
 *******************************************************************************************/
public class DialogGuide {
	private Context context;
	Animation animationv11;
	private TextView tvContent;
	/**
	 * Returning true for the first back press (repeat count 0) consumes it, so back does not close
	 * the dialog even though it is cancelable. Other keys and repeated back events return false
	 * and get the dialog's default handling.
	 */
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				return true;
			} else {
				return false;
			}
		}
	};

	private ImageView loadImageView;
	private AnimationDrawable anim_2;
	private Dialog dialog;

	public DialogGuide(Context context) {
		super();
		this.context = context;
	}

	public void dismiss() {
		if (dialog != null) {
			// loadImageView is assigned in the same show call that creates dialog, so it is
			// non-null whenever this branch runs.
			loadImageView.clearAnimation();
			dialog.dismiss();
		}
		anim_2 = null;
		System.gc();
	}

	/**
	 * 功能:带转圈 <br>
	 * 
	 * @param wm
	 *            device window
	 * @param content
	 *            提示信息
	 */
	public void showFreeLoading(WindowManager wm, String content) {
		// Each call builds a new Dialog and overwrites the field; a dialog still showing from an
		// earlier call is dismissed first.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = new Dialog(context, R.style.style_loading);
		dialog.setCancelable(true);
		try {
			dialog.setContentView(R.layout.layout_show_loading);
		} catch (OutOfMemoryError e) {
			dialog.setContentView(R.layout.layout_show_loading);
			e.printStackTrace();
		}

		dialog.setOnKeyListener(keylistener);
		loadImageView = (ImageView) dialog.findViewById(R.id.SettingLoadingImgeView);
		animationv11 = AnimationUtils.loadAnimation(context, R.anim.loading_v11_xz);
		loadImageView.startAnimation(animationv11);
		loadImageView.setAnimation(animationv11);
		tvContent = (TextView) dialog.findViewById(R.id.tvContent);
		if (content != null) {
			tvContent.setText(content);
		}
		// The width is written into the window's layout params after show(). For example, on a
		// 1080-pixel-wide default display lp.width becomes 1080, so the dialog spans the screen.
		dialog.show();
		Display display = wm.getDefaultDisplay();
		android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * 功能:带转圈 <br>
	 * 
	 * @param wm
	 *            device window
	 * @param content
	 *            提示信息
	 * @param activity
	 *            当前activity
	 */
	public void showFreeLoading(WindowManager wm, String content, final Activity activity) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = new Dialog(context, R.style.style_loading);
		dialog.setCancelable(true);
		try {
			dialog.setContentView(R.layout.layout_show_loading);
		} catch (OutOfMemoryError e) {
			dialog.setContentView(R.layout.layout_show_loading);
			e.printStackTrace();
		}
		// The first back press finishes the passed activity and is consumed. The dialog itself is
		// not dismissed by this listener.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					activity.finish();
					return true;
				} else {
					return false;
				}
			}
		});
		loadImageView = (ImageView) dialog.findViewById(R.id.SettingLoadingImgeView);
		animationv11 = AnimationUtils.loadAnimation(context, R.anim.loading_v11_xz);
		loadImageView.startAnimation(animationv11);
		loadImageView.setAnimation(animationv11);
		tvContent = (TextView) dialog.findViewById(R.id.tvContent);
		if (content != null) {
			tvContent.setText(content);
		}
		dialog.show();
		Display display = wm.getDefaultDisplay();
		android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * 功能:是否正在显示 <br>
	 * 
	 * @return true 显示
	 */
	public boolean isShow() {
		// Returns false until a show call has built a dialog.
		if (dialog != null) {
			return dialog.isShowing();
		} else {
			return false;
		}
	}

}
