/*
 * Reports the soft keyboard showing and hiding by watching its own bottom edge across layouts. The
 * first layout records the bottom as the full height and reports INIT. mHeight then keeps the
 * largest bottom seen; a smaller bottom reports SHOW, and a return to the largest bottom after
 * SHOW reports HIDE.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class KeyboardLayout extends RelativeLayout {
	/**
	 * State codes are negative byte constants, widened to int when passed to the listener.
	 */
	public static final byte KEYBOARD_STATE_INIT=-1;
	public static final byte KEYBOARD_STATE_HIDE=-2;
	public static final byte KEYBOARD_STATE_SHOW=-3;
	private boolean mHasInit;
	private boolean mHasKeybord;
	private int mHeight;
	private onKybdsChangeListener mListener;
	
	
	
	public KeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public KeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyboardLayout(Context context) {
		super(context);
	}


	/**
	 * The listener must be set before the first layout to receive INIT, which is sent only once.
	 */
	public void setOnkbdStateListener(onKybdsChangeListener listener){
		this.mListener=listener;
	}
	
	public interface onKybdsChangeListener{
		public void onKeyBoardStateChange(int state);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (!mHasInit) {
			mHasInit=true;
			mHeight=b;
			if (mListener!=null) {
				mListener.onKeyBoardStateChange(KEYBOARD_STATE_INIT);
			}
		}else{
			mHeight=mHeight<b?b:mHeight;
		}
		// For example, a first bottom of 1920 followed by a layout at 1100 gives SHOW, repeated on
		// every further layout below 1920; back at 1920 gives one HIDE.
		if (mHasInit&&mHeight>b) {
			mHasKeybord=true;
			if (mListener!=null) {
				mListener.onKeyBoardStateChange(KEYBOARD_STATE_SHOW);
			}
		}
		if (mHasInit&&mHasKeybord&&mHeight==b) {
			mHasKeybord=false;
			if (mListener!=null) {
				mListener.onKeyBoardStateChange(KEYBOARD_STATE_HIDE);
			}
		}
	}
}
