package com.cmic.numberportable.utils;

import android.widget.PopupWindow;

/**
 * 持有当前弹出的 PopupWindow，可统一关闭
 */
public class PopupWindowFactory {
	private PopupWindow popupWindow;

	public void dismissPopupWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		popupWindow = null;
	}
}
