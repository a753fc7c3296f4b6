/*
 * Draws a circular progress indicator: a full ring in the base colour, then either an arc outline
 * or a filled pie covering progress/max of 360 degrees from the 3 o'clock position, with an
 * optional centred percentage label in ring mode. Appearance comes from styled attributes read
 * once in the three-argument constructor, which the other two constructors delegate to.
 * setProgress clamps its value and schedules a redraw from any thread. The colour and size setters
 * only store values, which onDraw picks up on its next pass.
 */
package com.valvalio.ech.woxin.ui.activity.dailyTraffic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.valvalio.ech.woxin.R;

/**
 * 
 * 自定义的圆形进度
 * 
 */

public class RoundProgressBarsByzc extends View {

	private Paint paint;
	private int roundColor;
	private int roundProgressColor;
	private int textColor;
	private float textSize;
	private float roundWidth;
	private int max;
	private int progress;
	private boolean textIsDisplayable;
	private int style;

	public final static int STROKE = 0;
	public final static int FILL = 1;

	public RoundProgressBarsByzc(Context context) {
		this(context, null);
	}

	public RoundProgressBarsByzc(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBarsByzc(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();

		// Attributes are read by position in the RoundProgressBars styleable, each with a fallback
		// when the XML omits it; max falls back to 100 and style to 0, which is STROKE.
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RoundProgressBars);

		// 获取自定义属性和默认值
		roundColor = mTypedArray.getColor(1, Color.RED);
		roundProgressColor = mTypedArray.getColor(2, Color.GREEN);
		textColor = mTypedArray.getColor(3, Color.GREEN);
		textSize = mTypedArray.getDimension(4, 15);
		roundWidth = mTypedArray.getDimension(5, 5);
		max = mTypedArray.getInteger(0, 100);
		textIsDisplayable = mTypedArray.getBoolean(7, true);
		style = mTypedArray.getInt(6, 0);

		mTypedArray.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The width alone fixes both centre coordinates, so the ring is laid out as if the view
		// were square; width 200 and roundWidth 10 give centre 100 and radius 95, which keeps the
		// whole stroke inside the bounds.
		int centre = getWidth() / 2; // 获取圆心的x坐标
		int radius = (int) (centre - roundWidth / 2); // 圆环的半径

		paint.setColor(roundColor); // 设置圆环的颜色
		paint.setStyle(Paint.Style.STROKE); // 设置空心
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setAntiAlias(true); // 消除锯齿
		canvas.drawCircle(centre, centre, radius, paint); // 画出圆环

		Log.e("log", centre + "");

		paint.setStrokeWidth(0);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体

		int percent = (int) (((float) progress / (float) max) * 100); // 中间的进度百分比，先转换成float在进行除法运算，不然都为0
		// Keeps a small but nonzero progress visible as 1%: progress 1 of max 300 truncates to 0
		// and is raised here, because a percent of 0 hides the label below.
		if(percent == 0 && progress > 0) {
			percent = 1;
		}
		
		float textWidth = paint.measureText(percent + "%"); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间

		if (textIsDisplayable && percent != 0 && style == STROKE) {
			paint.setStyle(Paint.Style.FILL);
			canvas.drawText(percent + "%", centre - textWidth / 2, centre+textSize/2, paint); // 画出进度百分比
		}

		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setColor(roundProgressColor); // 设置进度的颜色

		RectF oval = new RectF(centre - radius, centre - radius, centre
				+ radius, centre + radius); // 用于定义的圆弧的形状和大小的界限

		switch (style) {
		case STROKE: {
			paint.setStyle(Paint.Style.STROKE);
			// The sweep uses integer arithmetic, so progress 25 of max 100 gives 90 degrees; the
			// max check avoids dividing by zero.
			if (max != 0)
				canvas.drawArc(oval, 0, 360 * progress / max, false, paint); // 根据进度画圆弧
			break;
		}
		case FILL: {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			if (progress != 0)
				canvas.drawArc(oval, 0, 360 * progress / max, true, paint); // 根据进度画饼形
			break;
		}
		}
	}

	public synchronized int getMax() {
		return max;
	}

	public synchronized void setMax(int max) {
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	public synchronized int getProgress() {
		return progress;
	}

	/**
	 * Rejects negatives and clamps values above max down to max, then posts an invalidate so the
	 * change may come from a non-UI thread.
	 */
	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			postInvalidate();
		}
	}

	public int getCricleColor() {
		return roundColor;
	}

	public void setCricleColor(int cricleColor) {
		this.roundColor = cricleColor;
	}

	public int getCricleProgressColor() {
		return roundProgressColor;
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.roundProgressColor = cricleProgressColor;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public float getRoundWidth() {
		return roundWidth;
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}

}
