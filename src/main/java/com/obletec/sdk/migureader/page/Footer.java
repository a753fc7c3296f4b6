/*
 * Draws the reader's page footer, with reading percentage on the left, the clock on the right, a
 * battery icon just left of the clock and optional share text centred, into an offscreen bitmap
 * that paint copies to the bottom of the page. Each layout, theme or content setter only marks the
 * bitmap stale; the next paint redraws it once and later calls reuse it. setLayoutScale must run
 * before drawing, since it sets the sizes the bitmap and battery use.
 */
package com.obletec.sdk.migureader.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import java.text.DecimalFormat;

public class Footer implements FooterArea {
	private Context mContext;

	private Paint mBatteryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Path mOutPath = new Path();

	private int mGlobalWidth = 0;

	private int mGlobalHeight = 0;

	private float mMarginLeft = 0;

	private float mMarginRight = 0;

	private String mPercentContent = null;

	private String mDrawPercent = null;

	private String mShareContent = null;

	private int mBatteryLevel = 0;

	private String mTimeContent = "";

	private int mTimeWidth = 0;

	private boolean mEnable = true;

	private float px1 = 0f;
	
	private float px2 = 0f;
	
	//文字底部边距
	private int MARGIN_BOTTOM;
	
	//电池在底部的距离
	private int BAT_MARGIN_BOTTOM;
	

	private int mFooterHeight = 24;

	private Bitmap mFooterBitmap = null;

	private DecimalFormat mPercentFormat = new DecimalFormat("#.##");

	private boolean mFooterBitmapRefreshed = false;
	
	private int mBatteryHeight = 0;
	
	private int mBatteryWidth = 0;

	/**
	 * Text margins and size are fixed here in pixels from dp, e.g. at density 2 MARGIN_BOTTOM is
	 * 24px and the text size 26px.
	 */
	Footer(Context context) {
		mContext = context;
		MARGIN_BOTTOM = dip2px(mContext, 12);
		BAT_MARGIN_BOTTOM = dip2px(mContext, 11);
		mTextPaint.setTextSize(dip2px(context, 13));
	}

	public int getWidth() {
		return 0;
	}

	@Override
	public void setLayoutScale(int globalWidth, int globalHeight,
			float marginLeft, float marginRight) {
		mGlobalWidth = globalWidth;
		mGlobalHeight = globalHeight;
		mMarginLeft = marginLeft;
		mMarginRight = marginRight;
		// px1 and px2 are the half-dp and one-dp units the battery shape is built from; at density
		// 3 they round to 2px and 3px.
		px1 = dip2px(mContext, 0.5f);
		px2 = dip2px(mContext, 1f);
		mBatteryHeight = dip2px(mContext, 11);
		mBatteryWidth = dip2px(mContext, 20);
		// Height is text margin plus battery height, e.g. 24 + 22 = 46px at density 2.
		mFooterHeight = MARGIN_BOTTOM + mBatteryHeight;
		refreshFooterBitmap();
	}

	@Override
	public int getHeight() {
		return mFooterHeight;
	}

	@Override
	public void paint(Canvas canvas, boolean shadow) {
		if (mBatteryPaint == null) {
			return;
		}
		// Nothing is drawn when disabled or for a shadow pass; the stale flag stays set, so
		// pending changes appear on the next normal paint.
		if (!mEnable || shadow) {
			return;
		}
		if (mFooterBitmapRefreshed) {
			// Reuses the existing bitmap by erasing it; a new one is only allocated when none
			// exists, it was recycled, or the footer size changed.
			if (mFooterBitmap == null || mFooterBitmap.isRecycled()
					|| mFooterBitmap.getWidth() != mGlobalWidth
					|| mFooterBitmap.getHeight() != mFooterHeight) {
				mFooterBitmap = Bitmap.createBitmap(mGlobalWidth,
						mFooterHeight, Bitmap.Config.ARGB_8888);
			} else {
				mFooterBitmap.eraseColor(Color.TRANSPARENT);
			}
			// Time must be drawn before the battery, because drawFooterTime sets mTimeWidth, which
			// places the battery.
			Canvas footerCanvas = new Canvas(mFooterBitmap);
			drawFooterPercent(footerCanvas);
			drawFooterTime(footerCanvas);
			drawFooterBattery(footerCanvas);
			drawFooterShare(footerCanvas);
			mFooterBitmapRefreshed = false;
		}
		if (mFooterBitmap != null && !mFooterBitmap.isRecycled()) {
			canvas
					.drawBitmap(mFooterBitmap, 0, mGlobalHeight - mFooterHeight,
							null);
		}

	}

	private void drawFooterPercent(Canvas canvas) {
		if (mDrawPercent == null || "".equals(mDrawPercent)) {
			return;
		}
		try {
			canvas.drawText(mDrawPercent, mMarginLeft, mFooterHeight
					- MARGIN_BOTTOM, mTextPaint);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	private void drawFooterTime(Canvas canvas) {
		// Measured from the sample "00:00" rather than the actual text, so the clock's left edge
		// and the battery stay put while digits change.
		mTimeWidth = (int) mTextPaint.measureText("00:00");
		if (mTimeContent != null) {
			canvas.drawText(mTimeContent, mGlobalWidth - mMarginRight
					- mTimeWidth, mFooterHeight - MARGIN_BOTTOM, mTextPaint);
		}
	}

	private void drawFooterBattery(Canvas canvas) {

		// All gaps are sums of the px1 and px2 units; at density 2 (px1=1, px2=2) innerGAP is 3,
		// innerGAP2 4, outerGAP 5, outerWidth 6, fillHeight 7 and fillHeight2 8.
		float innerGAP = px1 + px2;
		float innerGAP2 = px2 + px1 * 2;
		float outerGAP = px2 * 2 + px1;
		float outerWidth = (px1 + px2) * 2;
		float fillHeight = px2 * 3 + px1;// 电池上面球头的高度
		float fillHeight2 = px2 * 3 + px1 * 2;// 电池电量上面或者下面的间距

		float y = mFooterHeight - BAT_MARGIN_BOTTOM;
		float left = mGlobalWidth - mTimeWidth - mMarginRight
				- mBatteryWidth / 2;
		float top = y - mBatteryHeight;

		float innerLeft = left - mBatteryWidth + innerGAP;
		float innerRight = left;
		float outerLeft = left - mBatteryWidth;

		mOutPath.reset();
		mOutPath.moveTo(left, top);
		mOutPath.lineTo(innerLeft, top);
		mOutPath.lineTo(innerLeft, top + fillHeight);
		mOutPath.lineTo(innerLeft + px2, top + fillHeight);
		mOutPath.lineTo(innerLeft + px2, top + px2);
		mOutPath.lineTo(innerRight, top + px2);
		mOutPath.lineTo(left, top);
		mOutPath.close();

		mOutPath.moveTo(innerLeft + px2, top + outerGAP);
		mOutPath.lineTo(outerLeft, top + outerGAP);
		mOutPath.lineTo(outerLeft, y - outerGAP);
		mOutPath.lineTo(innerLeft - px1, y - outerGAP);
		mOutPath.lineTo(innerLeft - px1, top + fillHeight);
		mOutPath.lineTo(innerLeft + px2, top + fillHeight);
		mOutPath.close();

		mOutPath.moveTo(outerLeft, y - fillHeight);
		mOutPath.lineTo(outerLeft, y - outerGAP);
		mOutPath.lineTo(innerLeft, y - outerGAP);
		mOutPath.lineTo(innerLeft, y);
		mOutPath.lineTo(innerLeft + px2, y);
		mOutPath.lineTo(innerLeft + px2, y - fillHeight);
		mOutPath.close();

		mOutPath.moveTo(innerLeft, y - px2);
		mOutPath.lineTo(innerLeft, y);
		mOutPath.lineTo(left, y);
		mOutPath.lineTo(left, top);
		mOutPath.lineTo(left - px2, top);
		mOutPath.lineTo(left - px2, y - px2);
		mOutPath.close();

		canvas.drawPath(mOutPath, mBatteryPaint);

		// Fill width grows linearly with level: at density 2 (battery 40px wide, outerWidth 6) a
		// level of 50 gives (40-6)/100*50 = 17px.
		float percent = (mBatteryWidth - outerWidth) / 100f * mBatteryLevel;
		float totalWidth = (left - innerLeft) - outerWidth;
		// Below totalWidth only a bar of width percent ending innerGAP before left is filled;
		// above it the full body bar is drawn, and past (left - innerLeft) - innerGAP2 a shorter
		// rect toward innerLeft is added. At density 2 the thresholds are 31, 33 and 34px, so
		// level 100 (34px) takes the last branch.
		if (percent < totalWidth) {
			canvas.drawRect(left - innerGAP - percent, top + innerGAP,
					left - innerGAP, y - innerGAP, mBatteryPaint);
		} else if (percent >= totalWidth
				&& percent <= (left - innerLeft) - innerGAP2) {
			canvas.drawRect(innerLeft + innerGAP, top + innerGAP,
					left - innerGAP, y - innerGAP, mBatteryPaint);
		} else if (percent > (left - innerLeft) - innerGAP2
				&& percent < (left - innerLeft) - innerGAP) {
			canvas.drawRect(innerLeft + innerGAP, top + innerGAP,
					left - innerGAP, y - innerGAP, mBatteryPaint);
			canvas.drawRect(left - innerGAP - percent, top + fillHeight2, innerLeft
					+ innerGAP, y - fillHeight2, mBatteryPaint);
		} else if (percent >= (left - innerLeft) - innerGAP) {
			canvas.drawRect(innerLeft + innerGAP, top + innerGAP,
					left - innerGAP, y - innerGAP, mBatteryPaint);
			canvas.drawRect(innerLeft, top + fillHeight2, innerLeft
					+ innerGAP, y - fillHeight2, mBatteryPaint);
		}
	}

	private void drawFooterShare(Canvas canvas) {
		if (mShareContent != null) {
			int wordWidth = (int) mTextPaint.measureText(mShareContent);
			canvas.drawText(mShareContent, (mGlobalWidth - wordWidth) / 2f,
					mFooterHeight - MARGIN_BOTTOM, mTextPaint);
		}
	}

	/**
	 * bgColor is unused; both battery and text take fontColor.
	 */
	@Override
	public void setTheme(int bgColor, int fontColor) {
		mBatteryPaint.setColor(fontColor);
		mTextPaint.setColor(fontColor);
		refreshFooterBitmap();
	}

	@Override
	public void setBatteryLevel(int value) {
		mBatteryLevel = value;
		refreshFooterBitmap();
	}

	@Override
	public void setPercent(String content) {
		// Cleared first so a failed parse leaves nothing stale; "33.3333%" loses its sign, is
		// parsed, and is formatted with "#.##" to "33.33%", while unparseable text leaves the
		// percentage blank.
		mDrawPercent = null;
		mPercentContent = content;
		if (mPercentContent != null && mPercentContent.length() > 0) {
			try {
				float value = Float
						.valueOf(mPercentContent.replace("%", ""));
				mDrawPercent = mPercentFormat.format(value) + "%";
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		refreshFooterBitmap();
	}

	private int dip2px(Context context, float dpValue) {
		// Rounds to nearest by adding 0.5 before truncating: 11dp at density 1.5 gives 16.5 + 0.5
		// = 17px.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public void setTime(String time) {
		mTimeContent = time;
		refreshFooterBitmap();
	}

	@Override
	public void setShare(String share) {
		mShareContent = share;
		refreshFooterBitmap();
	}

	@Override
	public void setEnable(boolean enable) {
		mEnable = enable;
	}

	@Override
	public boolean isEnable() {
		return mEnable;
	}

	/**
	 * Recycles the bitmap and drops paints, path and format; paint then returns at its first check
	 * because mBatteryPaint is null.
	 */
	@Override
	public void clear() {
		mContext = null;
		mBatteryPaint = null;
		mTextPaint = null;
		mPercentContent = null;
		mShareContent = null;
		mOutPath = null;
		mPercentFormat = null;
		if (mFooterBitmap != null && !mFooterBitmap.isRecycled()) {
			mFooterBitmap.recycle();
		}
		mFooterBitmap = null;
	}

	private void refreshFooterBitmap() {
		mFooterBitmapRefreshed = true;
	}
}
