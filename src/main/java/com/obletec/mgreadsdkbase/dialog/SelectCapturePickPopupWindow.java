/*
 * Builds a full-screen popup with two choice panels, capture_layout and album_layout, both wired
 * to the single click listener the caller supplies, which tells them apart by view id. The popup
 * is focusable over a dimmed background and closes when a touch is released above the inner
 * pop_layout panel.
 */
package com.obletec.mgreadsdkbase.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obletec.mgreadsdkbase.R;

public class SelectCapturePickPopupWindow extends CMPopupWindow  {
	private LinearLayout btn_take_photo, btn_pick_photo;
	private View mMenuView;

	public SelectCapturePickPopupWindow(Activity context,
			View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(
				R.layout.mg_read_sdk_comm_select_album_capture_dialog, null);
		mMenuView = view;
        btn_take_photo = (LinearLayout) mMenuView.findViewById(R.id.capture_layout);
		btn_pick_photo = (LinearLayout) mMenuView.findViewById(R.id.album_layout);
		btn_pick_photo.setOnClickListener(itemsOnClick);
		btn_take_photo.setOnClickListener(itemsOnClick);
		setContentView(mMenuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		// A semi-transparent black fill, set as the popup's background so the screen beneath shows
		// dimmed.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
		// 点击弹出区域上方时关闭
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The release's y within the root view is compared with pop_layout's top offset,
				// so a release at y 100 over a panel top of 400 closes the popup.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						if (isShowing())
							dismiss();
					}
				}
				// Every touch on the root is consumed, including those released at or below the
				// panel's top.
				return true;
			}
		});
	}

}
