/*
 * Draws a bar chart of daily traffic for up to 15 days from two parallel lists set by the callers.
 * onDraw draws three gridlines and labels them on the right with zero, half and full scale. It
 * then draws three date ticks and, for each day from right to left, a gray total bar with a green
 * app bar over it. The scale max is kept between draws and only grows while data is set. It resets
 * to 60 * 1024 * 1024 bytes when sysTraffic is null, which cleanData arranges before redrawing.
 */
package com.melteza.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.View;

import ralrivia.mail139.common.utils.AndroidUtil;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class RectWeChat extends View {
	private Context mContext;
	private List<Long> sysTraffic;
	private List<Long> appTraffic;
	private long M_1 = 1024 * 1024;
	private long max = 60 * M_1;
	private int bottom1;
	private int bottom2;
	private int bottom3;
	private long lastdate = System.currentTimeMillis();

	public RectWeChat(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public void setSysTraffic(List<Long> sysTraffic) {
		this.sysTraffic = sysTraffic;
	}

	public void setAppTraffic(List<Long> appTraffic) {
		this.appTraffic = appTraffic;
	}
	
	public void setLastDate(long d){
		lastdate = d;
	}

	public void cleanData() {
		setSysTraffic(null);
		this.invalidate();
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();

		int left = this.getPaddingLeft();
		int right = this.getPaddingRight();
		int width = this.getWidth();
		int height = this.getHeight();

		// The height is split into quarters: bottom1 (zero) is one quarter up from the bottom,
		// bottom2 (half of max) is at mid height and bottom3 (max) is one quarter from the top.
		int base = height / 4;
		int len = AndroidUtil.dp2px(mContext,
				2 + AndroidUtil.meansureTextSize());
		int len_y = AndroidUtil.dp2px(mContext, 8);
		bottom1 = height - base;
		bottom2 = bottom1 - base;
		bottom3 = bottom2 - base;
		int x = width - 6 * right;

		// Bar i is drawn at x - i*len, so these ticks line up with the bars for indices 14, 9 and
		// 4 and carry the dates that many days before lastdate.
		int line1 = x - 14 * len;
		int line2 = x - 9 * len;
		int line3 = x - 4 * len;
		paint.setColor(Color.BLACK);
		canvas.drawLine(left + 0, bottom1, width - 4 * right, bottom1, paint);
		canvas.drawLine(left + 0, bottom2, width - 4 * right, bottom2, paint);
		canvas.drawLine(left + 0, bottom3, width - 4 * right, bottom3, paint);
		Long temp = 0l;
		if (sysTraffic == null) {
			max = 60 * M_1;
		} else {
			// A non-null but empty list makes Collections.max throw NoSuchElementException here,
			// before the size check below.
			temp = Collections.max(sysTraffic);
		}
		// Integer division: max 60 MB with a peak of 130 MB gives flush 2, so max becomes 140 MB.
		// A peak of 90 MB gives flush 1, so max becomes 100 MB. Growth repeats until the peak is below max.
		int flush = (int) (temp / max);
		while (flush >= 1) {
			max += flush * 40 * M_1;
			flush = (int) (temp / max);
		}

		paint.setTextSize(AndroidUtil.meansureTextSize());
		canvas.drawText("0.00MB", width - 3 * right, bottom1 + 2, paint);
		canvas.drawText(Formatter.formatFileSize(mContext, max / 2), width - 3
				* right, bottom2 + 2, paint);
		canvas.drawText(Formatter.formatFileSize(mContext, max), width - 3
				* right, bottom3 + 2, paint);

		paint.setTextSize(AndroidUtil.meansureTextSize() + 10);
		                            
		paint.setFakeBoldText(true);
		paint.setColor(Color.BLACK);
		canvas.drawRect(line1, bottom1, line1 + 1, bottom1 + 8, paint);
		canvas.drawRect(line2, bottom1, line2 + 1, bottom1 + 8, paint);
		canvas.drawRect(line3, bottom1, line3 + 1, bottom1 + 8, paint);
		
		canvas.drawText(getDateStr(lastdate - 14 * getPerDayLong()),
				line1 + 0, bottom1 + 28 , paint);
		canvas.drawText(getDateStr(lastdate - 9 * getPerDayLong()),
				line2 + 0, bottom1 + 28 , paint);
		canvas.drawText(getDateStr(lastdate - 4 * getPerDayLong()),
				line3 + 0, bottom1 + 28 , paint);
		
		if (sysTraffic == null || sysTraffic.size() == 0) {
			return;
		}
		// appTraffic must hold an entry for every index drawn from sysTraffic; the green bar is
		// painted after the gray one, so it covers it.
		for (int i = 0; i < sysTraffic.size(); i++) {
			// 15天数据
			if (i > 14)
				break;
			paint.setColor(Color.GRAY);
			int rax = (int) rectScale(sysTraffic.get(i));
			canvas.drawRect(x, rax, x + len_y, bottom1, paint);
			int rapx = (int) rectScale(appTraffic.get(i));
			paint.setColor(Color.GREEN);
			canvas.drawRect(x, rapx, x + len_y, bottom1, paint);
			x -= len;
		}

	}

	private long getPerDayLong() {
		return 24 * 60 * 60 * 1000L;
	}

	private String getDateStr(long date) {
		Date d = new Date(date);
		SimpleDateFormat sdf = new SimpleDateFormat("MM月d日");
		return sdf.format(d);
	}

	/**
	 * Maps a byte count to a y coordinate. Zero or negative values give bottom1, an empty bar, and
	 * full scale spans bottom1 to bottom3. The top of the bar is clamped at y 25. Example: bottom1
	 * 300, bottom3 100 and value max/2 give 300 + 1 - 200*0.5 = 201.
	 */
	private int rectScale(long value) {
		if (value <= 0) {
			return bottom1;
		}
		int len = bottom1 - bottom3;
		float scale = (float) value / (max);

		if (scale > 1.1) {
			return 25;
		}
		int result = (int) (bottom1 + 1 - len * scale);
		return result > 25 ? result : 25;
	}

}
