/*
 * Draws a dashed 20px ring whose sweep gradient rotates 3 degrees about the centre on each redraw,
 * giving a spinning colour effect. init stores the centre and radius and builds the gradient
 * paint. onDraw fills the view white, rotates the shader's matrix, and strokes the circle through
 * getArc. It never invalidates itself, so the ring advances only when something else triggers a
 * redraw.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PathEffect;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

public class ProgressCircle extends View {

	/**
	 * Centre and radius in pixels, set by init.
	 */
	float r;
	float x, y;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mRotate;
	private Matrix mMatrix = new Matrix();
	private Shader mShader;

	public ProgressCircle(Context context, float x, float y, float r,
			int brighterColor, float middle) {
		super(context);
		init(x, y, r, brighterColor, middle);
	}

	public ProgressCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Passes the fields, which are still 0 at this point, so views built from XML get a zero
		// centre and radius.
		init(x, y, r, Color.RED, 0.7f);
	}

	public ProgressCircle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(x, y, r, Color.RED, 0.7f);
	}

	/**
	 * 
	 * 方法说明：
	 * 
	 * @param x
	 *            中心点x坐标
	 * @param y
	 *            中心点y坐标
	 * @param r
	 *            半径
	 * @param is
	 *            开始有效果的颜色
	 * @param middle
	 *            颜色变化的粗细比例
	 * 
	 */
	public void init(float x, float y, float r, int is, float middle) {

		setFocusable(true);
		setFocusableInTouchMode(true);

		this.x = x;
		this.y = y;
		this.r = r;

		// The gradient runs from the given colour to red, with stops ordered so that middle and 1
		// - middle give the same result: 0.7 and 0.3 both give stops at 0.3 and 0.7.
		mShader = new SweepGradient(x, y, new int[] { is, Color.RED },
				new float[] { Math.min(middle, 1.0f - middle),
						Math.max(middle, 1.0f - middle) });
		mPaint.setShader(mShader);
		mPaint.setStyle(Style.STROKE);

		/**
		 * 虚线
		 */
		PathEffect effects = new DashPathEffect(new float[] { 20, 3 }, 1);
		mPaint.setPathEffect(effects);

		mPaint.setStrokeWidth(20);

	}

	public void getArc(Canvas mCanvas, float x, float y, float r,
			float startAngle, float sweepAngle, Paint mPaint) {

		// 圆
		mCanvas.drawCircle(x, y, r, mPaint);

	}

	@Override
	protected void onDraw(Canvas canvas) {

		Paint mPaint = this.mPaint;
		canvas.drawColor(Color.WHITE);
		// Rotating the shader's local matrix about the centre spins the colours while the dashes
		// stay in place. mRotate wraps to 0 at 360, so 120 redraws make one full turn.
		mMatrix.setRotate(mRotate, x, y);

		mShader.setLocalMatrix(mMatrix);
		mRotate += 3;
		if (mRotate >= 360) {
			mRotate = 0;
		}

		getArc(canvas, x, y, r, 135, 405, mPaint);

	}
}
