/*
 * Draws a sliding on/off switch from three bitmaps: one track per state and a knob placed along it
 * by the percentage in mProcess. onButtonClick starts a pool thread that posts progress values
 * through the handler, each one redrawing the view. When a draw sees mProcess at 90, it flips
 * isSwitchOn and resets mProcess to 11. The listener is also notified during drawing, whenever
 * isSwitchOn differs from proSwitchon. Bitmaps are released on detach and decoded again on attach
 * when found recycled.
 */
package com.melteza.account.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import cn.cj.pe.R;
import cn.cj.pe.helper.Utility;

import com.melteza.utils.DensityUtil;

import ralrivia.common.CommonThreadPool;

public class MyToggleButton extends View {

	private Bitmap switchBkgOn, switchBkgOff, slipBtn;
	private RectF dst, dstButtonOn, dstButtonOff;
	private Rect src;
	private Context mContext;

	private boolean isSwitchOn = false;
	private boolean proSwitchon = false;
	private OnSwitchStateChangeListener switchStateChangeListener;

	private int buttonRight, buttonBottom, buttonSlipRight, buttonSlipBottom,
			disparity, disparityHeight;
	/**
	 * Knob position as a percentage of the travel. 11 is the resting value after a flip, and the
	 * initial 10 rests in almost the same place.
	 */
	private int mProcess = 10;
	private int mProcess2;
	private int mOnRes, mOffRes, mBtnRes;

	/**
	 * Only the two-argument constructor calls setToggleStyle. After the other two constructors it
	 * must be called before measuring or drawing, because the sizes stay zero and the bitmaps null
	 * until then.
	 */
	public MyToggleButton(Context context) {
		super(context);
		mContext = context;

	}

	public MyToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// 默认样式
		setToggleStyle(R.drawable.pe_sdk_kxw_button_on, R.drawable.pe_sdk_kxw_button_off, R.drawable.pe_sdk_kxw_button);
	}

	public MyToggleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	/*
	 * 设置复用样式
	 */
	public void setToggleStyle(final int onRes, final int offRes, final int btnRes) {

		mOnRes = onRes;
		mOffRes = offRes;
		mBtnRes = btnRes;
		switchBkgOn = BitmapFactory.decodeResource(getResources(), onRes);
		switchBkgOff = BitmapFactory.decodeResource(getResources(), offRes);
		slipBtn = BitmapFactory.decodeResource(getResources(), btnRes);

		buttonRight = DensityUtil.dip2px(mContext, 66);
		buttonBottom = DensityUtil.dip2px(mContext, 28);
		buttonSlipRight = DensityUtil.dip2px(mContext, 32);
		buttonSlipBottom = DensityUtil.dip2px(mContext, 21);

		// Travel is track width minus knob width, and the vertical offset centers the knob.
		// Example: if dip2px gives 132, 64, 56 and 42 px, travel is 132 - 64 = 68 and the offset
		// is (56 - 42) / 2 = 7.
		disparity = buttonRight - buttonSlipRight;
		disparityHeight = (buttonBottom - buttonSlipBottom) / 2;

	}

	/**
	 * The measure specs are ignored; the view always takes the track size.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// 设置view的大小
		setMeasuredDimension(buttonRight, buttonBottom);
	}

	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		clickDraw(canvas);

	}

	private void clickDraw(Canvas canvas) {

		Paint paint = new Paint();

		src = null;
		dst = new RectF(0, 0, buttonRight, buttonBottom);

		// When off, the knob's left edge is disparity × (1 - p/100); when on, it is disparity ×
		// p/100. Example with disparity 68 and p 11: off gives 60.52, near the right end, and on
		// gives 7.48, near the left.
		dstButtonOff = new RectF(disparity - disparity
				* (getmProcess() / 100f), disparityHeight, disparity
				- disparity * (getmProcess() / 100f) + buttonSlipRight,
				disparityHeight + buttonSlipBottom);

		dstButtonOn = new RectF(disparity * (getmProcess() / 100f),
				disparityHeight, disparity * (getmProcess() / 100f)
						+ buttonSlipRight, disparityHeight + buttonSlipBottom);

		if (isSwitchOn) {

			if (mProcess == 11) {

				canvas.drawBitmap(switchBkgOn, src, dst, paint);
				canvas.drawBitmap(slipBtn, src, dstButtonOn, paint);

			} else {
				canvas.drawBitmap(switchBkgOn, src, dst, paint);
				canvas.drawBitmap(slipBtn, src, dstButtonOn, paint);
			}

			// Reaching 90 ends the slide: the state flips and mProcess 11 puts the knob at nearly
			// the same spot in the new state. For example, on at p 90 sits at 0.9 of the travel
			// and off at p 11 at 0.89.
			if (mProcess == 90) {

				mProcess = 11;
				isSwitchOn = false;
				invalidate();
			}

			// Fires for any change seen at draw time, including one made by setSwitchState, which
			// does not invalidate and so shows at the next draw. proSwitchon advances only when a
			// listener is set.
			if (isSwitchOn != proSwitchon) {

				if (switchStateChangeListener != null) {
					switchStateChangeListener.onSwitch(isSwitchOn);
					proSwitchon = isSwitchOn;
				}
			}

		} else {

			if (mProcess == 11) {
				canvas.drawBitmap(switchBkgOff, src, dst, paint);
				canvas.drawBitmap(slipBtn, src, dstButtonOff, paint);
			} else {
				canvas.drawBitmap(switchBkgOff, src, dst, paint);
				canvas.drawBitmap(slipBtn, src, dstButtonOff, paint);
			}

			if (mProcess == 90) {

				mProcess = 11;
				isSwitchOn = true;
				invalidate();
			}

			if (isSwitchOn != proSwitchon) {
				if (switchStateChangeListener != null) {
					switchStateChangeListener.onSwitch(isSwitchOn);
					proSwitchon = isSwitchOn;
				}
			}
		}
	}

	public void setSwitchState(boolean switchState) { // 设置开关状态

		isSwitchOn = switchState;
	}

	public void SetOnSwitchStateChangeListener(OnSwitchStateChangeListener l) {

		this.switchStateChangeListener = l;

	}

	public interface OnSwitchStateChangeListener {

		void onSwitch(boolean isOn);

	}

	public float getmProcess() {
		return mProcess;
	}

	boolean flag = true;

	public void setProgress(int mProcess) {
		this.mProcess = mProcess;
		invalidate();

	}

	public void onButtonClick() {

		mProcess2 = 5;
		handler.sendEmptyMessage(2);
	}

	@NonNull
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				setProgress(msg.arg1);
				break;

			case 2:

				CommonThreadPool.getInstance().submit(new Runnable() {

					@Override
					public void run() {
						// Starting from mProcess2 = 5, the thread posts 10, 15, … 90 with 2 ms
						// sleeps and stops at 90, before the modulo by 101 could wrap.
						int progress = mProcess2;
						while (flag) {

							progress += 5;
							progress = progress % 101;
							handler.obtainMessage(1, progress, 0).sendToTarget();
							try {
								Thread.sleep(2);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

							if (progress == 90) {
								break;
							}

						}

					}
				},"MyToggleButton");

				break;

			default:
				break;
			}

		}
	};

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Bitmaps released in onDetachedFromWindow are decoded again from the stored ids if any of
		// them reports recycled.
		if ((slipBtn != null && slipBtn.isRecycled())
				|| (switchBkgOn != null && switchBkgOn.isRecycled())
				|| (switchBkgOff != null && switchBkgOff.isRecycled())) {
			setToggleStyle(mOnRes, mOffRes, mBtnRes);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Utility.releaseBitmap(switchBkgOff);
		Utility.releaseBitmap(switchBkgOn);
		Utility.releaseBitmap(slipBtn);
	}
}
