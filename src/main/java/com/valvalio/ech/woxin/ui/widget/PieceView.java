/*
 * Draws a pie chart from a list of DrawUnitData slices, each filled with its own colour, sized by
 * its percent, and laid out clockwise from the top. setListDrawUnitDatas replaces the list and
 * schedules a redraw. onDraw walks the list using start and arg as running totals, and resets both
 * after each pass.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.model.DrawUnitData;

import java.util.LinkedList;
import java.util.List;

public class PieceView extends View {
	public static final String TAG = "PieceView";
	/**
	 * 开始角度
	 */
	private float start = -90;
	/**
	 * 判断所有扇形圆弧角度和
	 */
	private float arg = 0;

	private List<DrawUnitData> mDrawUnitList = new LinkedList<DrawUnitData>();
	private int width;
	private int height;

	public PieceView(Context context, int width, int height) {
		super(context);
		mDrawUnitList.clear();
		this.width = width;
		this.height = height;
	}

	/**
	 * Copies the caller's entries into this view's own list, so later changes to the caller's list
	 * are not seen; postInvalidate allows calling this from off the UI thread.
	 */
	public void setListDrawUnitDatas(List<DrawUnitData> drawUnitList) {
		mDrawUnitList.clear();
		mDrawUnitList.addAll(drawUnitList);
		this.postInvalidate();

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The pie's bounding square is width/2 wide, centred horizontally with its left edge at
		// width/4, and its top at getValues_y(5).
		RectF oval = new RectF(width / 4, MainApplication.getIns()
				.getValues_y(5), width / 4 + (width / 2), MainApplication
				.getIns().getValues_y(5) + (width / 2));
		synchronized (mDrawUnitList) {
			for (int i = 0; i < mDrawUnitList.size(); i++) {

				paint.clearShadowLayer();
				paint.setColor(mDrawUnitList.get(i).getDrawColor());

				float percent = mDrawUnitList.get(i).getPercent();
				float angle = 0;
				// Every slice except the last gets 360*percent degrees; the last takes whatever is
				// left, so the slices always close the circle. Example: 0.25, 0.25 and 0.5 give
				// 90, 90 and 180.
				if (i != mDrawUnitList.size() - 1) {
					angle = 360 * percent;
				} else {
					angle = 360 - arg;
				}

				// The start angle -90 is 12 o'clock, since canvas angles run clockwise from 3
				// o'clock; true draws a filled wedge through the centre.
				canvas.drawArc(oval, start, angle, true, paint);
				start += angle;
				arg += angle;

			}
			// Reset so the next draw starts again from the top with no accumulated angle.
			start = -90;
			arg = 0;
		}
	}

}
