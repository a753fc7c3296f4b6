/*
 * Draws a bar chart from a list of DrawChartData: one bar per item, a label under each bar and a
 * value label above it. All bars share one width and are spaced evenly across the screen width.
 * initParmers works out that spacing from the item count, and must run whenever the data changes;
 * the list constructor and setListDrawDatas both call it. onDraw walks the list in order, and
 * drawRect places each bar by its 1-based index and grows it upward from a baseline at
 * getValues_y(300).
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.model.DrawChartData;
import com.valvalio.ech.woxin.model.RectDrawUnit;
import com.valvalio.ech.woxin.model.TextDrawUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * 返回数据统计
 */
public class ChartView extends View {
	/**
	 * Right end of the optional baseline; it stays zero until setActualWidth is called, so the
	 * line has no length before then.
	 */
	private int actualWidth;// 实际的宽
	/**
	 * Gap before, between and after the bars; initParmers recomputes it, so a value from
	 * setConstWidth lasts only until the next data change.
	 */
	private int CONST_WIDTH = 50;// 每个柱状图间的间距 常量
	private int CONST_ITEM_WIDTH = 60;// 每个柱状图的宽 常量
	/**
	 * Keeps initParmers from passing the item width through getValues_x a second time on later
	 * calls; setItemWidth clears it.
	 */
	private boolean itemWidthScaled;

	private Paint bottomLinePaint;
	private boolean hasBottomLine;
	List<DrawChartData> listDatas = new ArrayList<DrawChartData>();
	/**
	 * Multiplier from a bar's data value to its height before the getValues_y conversion.
	 */
	private float SCALE = 10f;

	public ChartView(Context context) {
		super(context);
	}

	private int count;

	public ChartView(Context context, List<DrawChartData> listDrawDatas) {
		super(context);

		listDatas.addAll(listDrawDatas);
		count = listDatas.size();
		// With no items, initParmers is skipped and the gap keeps its default of 50.
		if (count == 0)
			return;
		initParmers(count);
	}

	private void initParmers(int count) {

		if (!itemWidthScaled) {
			CONST_ITEM_WIDTH = MainApplication.getIns().getValues_x(
					CONST_ITEM_WIDTH);
			itemWidthScaled = true;
		}
		// Example: a screen width of 1080, an item width of 60 and 4 bars give (1080 - 240) / 5 =
		// 168 px for each of the 5 gaps.
		CONST_WIDTH = (MainApplication.getIns().getScreenWidth() - CONST_ITEM_WIDTH
				* count) / (count + 1);

	}

	public void setListDrawDatas(List<DrawChartData> listDrawDatas) {
		// Null or empty input is ignored, so the previous bars stay on screen.
		if (listDrawDatas == null || listDrawDatas.size() == 0)
			return;
		listDatas.clear();
		listDatas.addAll(listDrawDatas);
		initParmers(listDatas.size());

		this.postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		synchronized (listDatas) {
			for (int i = 0; i < listDatas.size();) {
				DrawChartData data = listDatas.get(i);
				// The pre-increment makes index 1-based, which the left-edge formula in drawRect
				// relies on.
				int index = ++i;
				drawRect(data, canvas, index);
			}
		}
	}

	public float getScale() {
		return SCALE;
	}

	public void setScale(float scale) {
		this.SCALE = scale;
	}

	private void drawRect(DrawChartData data, Canvas canvas, int index) {
		/*
		 * 当前矩形的left edge位置 = (index-1)*CONST_ITEM_WIDTH +
		 * index*CONST_WIDTH
		 */
		int left = (index - 1) * CONST_ITEM_WIDTH + index * CONST_WIDTH;
		// 第三步 绘制图形
		RectDrawUnit rectDrawUnit = data.getRectDrawUnit();
		if (rectDrawUnit.getIsFill()) {
			rectDrawUnit.paint.setColor(rectDrawUnit.getFillColor());
		}
		// 总共的高
		int originalPointToBottomDis = MainApplication.getIns()
				.getValues_y(300);

		// 矩形区域的高
		double rectHeight = Double.valueOf(rectDrawUnit.getDrawRectData());

		// Bar top is the baseline minus the scaled value; with SCALE 10 and a value of 12.5,
		// getValues_y receives 125, and a result above the view is clamped to 0.
		int top = originalPointToBottomDis
				- MainApplication.getIns().getValues_y(
						(int) (SCALE * rectHeight));
		if (top <= 0) {
			top = 0;
		}
		int right = left + CONST_ITEM_WIDTH;
		// 具体真实的矩形
		Rect rect;
		// A bar that would reach within two top offsets of the view's top is shortened by two
		// offsets, which leaves room for its value label.
		if (top <= getTopOffset() * 2) {
			rect = new Rect(left, top + getTopOffset() * 2, right,
					originalPointToBottomDis);
		} else {
			rect = new Rect(left, top, right, originalPointToBottomDis);

		}
		canvas.drawRect(rect, rectDrawUnit.paint);

		// 第四步、绘制底部文字
		TextDrawUnit bottomgetTxtDrawUnit = data.getBottomgetTxtDrawUnit();

		float bottomTxtLeft = obtainTxtLeft(
				bottomgetTxtDrawUnit.getDrawTxtContent(), rect,
				bottomgetTxtDrawUnit.paint);

		canvas.drawText(bottomgetTxtDrawUnit.getDrawTxtContent(), bottomTxtLeft,
				originalPointToBottomDis + getBottomOffset(),
				bottomgetTxtDrawUnit.paint);

		// 第五步 绘制顶部文字
		TextDrawUnit toptxtDrawUnit = data.getToptxtDrawUnit();

		// A bar whose top is within one offset of the view's top gets its label at 1.5 offsets
		// from the top; any other bar gets it one offset above its top.
		if (top <= getTopOffset()) {

			float topTxtLeft = obtainTxtLeft(
					toptxtDrawUnit.getDrawTxtContent(), rect,
					toptxtDrawUnit.paint);

			// 绘制到外面
			canvas.drawText(toptxtDrawUnit.getDrawTxtContent(), topTxtLeft,
					(getTopOffset() * 3) / 2, toptxtDrawUnit.paint);

		} else {
			float topTxtLeft = obtainTxtLeft(
					toptxtDrawUnit.getDrawTxtContent(), rect,
					toptxtDrawUnit.paint);

			// 绘制到内侧
			canvas.drawText(toptxtDrawUnit.getDrawTxtContent(), topTxtLeft, top
					- getTopOffset(), toptxtDrawUnit.paint);
		}

		// 第六步 绘制底线
		if (hasBottomLine) {
			canvas.drawLine(0, originalPointToBottomDis, actualWidth,
					originalPointToBottomDis, bottomLinePaint);
		}

	}

	/**
	 * 获取字段左边的值
	 * 
	 * @param rect
	 *            文字所属的矩形
	 */
	public float obtainTxtLeft(String description, Rect rect, Paint paint) {
		float fontLength = paint.measureText(description);
		float rectLeft = 0;
		// Centres text on the bar: narrower text is inset by half the spare width, and wider text
		// overhangs both sides equally. For example, 100 px of text on a 60 px bar starts 20 px
		// left of the bar.
		if (fontLength <= CONST_ITEM_WIDTH) {

			rectLeft = rect.left + (CONST_ITEM_WIDTH - fontLength) / 2;

		} else {
			rectLeft = rect.left - (fontLength - CONST_ITEM_WIDTH) / 2;

		}

		return rectLeft;
	}

	public int getTopOffset() {

		return MainApplication.getIns().getValues_y(10);

	}

	public int getBottomOffset() {

		return MainApplication.getIns().getValues_y(20);

	}

	/**
	 * 获取矩形的实际高度
	 */
	public int getAcutalRectHeight() {
		return MainApplication.getIns().getValues_y(300) - getTopOffset() * 2;
	}

	/**
	 * 当前高度
	 */
	public int getCurrentHeight() {
		// Height the chart needs: the baseline distance plus one top offset and one bottom offset
		// for the labels.
		return MainApplication.getIns().getValues_y(300) + getTopOffset()
				+ getBottomOffset();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false lets touches pass through to the views behind.
		return false;
	}

	public void setBottomLinePaint(Paint bottomLinePaint) {
		this.bottomLinePaint = bottomLinePaint;
	}

	public void setHasLine(boolean hasBottomLine) {
		this.hasBottomLine = hasBottomLine;

	}

	public void setActualWidth(int actualWidth) {
		this.actualWidth = actualWidth;
	}

	public void setItemWidth(int i) {
		this.CONST_ITEM_WIDTH = i;
		// Clearing the flag makes the next initParmers call convert the new width through
		// getValues_x.
		this.itemWidthScaled = false;

	}

	public void setConstWidth(int i) {
		this.CONST_WIDTH = i;

	}

}
