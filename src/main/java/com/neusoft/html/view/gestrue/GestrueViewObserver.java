/*
 * Callbacks the viewer uses to show or hide the image note and to close.
 */
package com.neusoft.html.view.gestrue;

/**
 * 手势观察者接口
 */
public interface GestrueViewObserver {

	public void showImgNote();

	public void disImgNote();

	public void dismiss();
}
