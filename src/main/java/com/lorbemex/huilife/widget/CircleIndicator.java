package com.lorbemex.huilife.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图下的圆点: 每页一个点, 当前页的点高亮. 作为 ViewPager 的翻页监听跟随翻页.
 */
public class CircleIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager viewPager;
	private int itemNumber;
	private int current;
	private float offset;

	public CircleIndicator(Context context) {
		super(context);
	}

	public CircleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 跟随该 ViewPager, 点数取其适配器的页数. */
	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		if (viewPager.getAdapter() != null) {
			itemNumber = viewPager.getAdapter().getCount();
		}
		viewPager.setOnPageChangeListener(this);
		invalidate();
	}

	/** 跟随该 ViewPager, 从当前页偏移 offset 开始; 点数另由 setItemNumber 给出. */
	public void setOthers(ViewPager viewPager, float offset) {
		this.viewPager = viewPager;
		this.offset = offset;
		current = viewPager.getCurrentItem();
		invalidate();
	}

	public void setItemNumber(int itemNumber) {
		this.itemNumber = itemNumber;
		invalidate();
	}

	public int getItemNumber() {
		return itemNumber;
	}

	public int getCurrent() {
		return current;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		current = position;
		offset = positionOffset;
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		current = position;
		offset = 0;
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (itemNumber <= 0) {
			return;
		}
		float radius = getHeight() / 4f;
		float gap = radius * 4;
		float start = (getWidth() - gap * (itemNumber - 1)) / 2f;
		float cy = getHeight() / 2f;
		paint.setColor(Color.LTGRAY);
		for (int i = 0; i < itemNumber; i++) {
			canvas.drawCircle(start + gap * i, cy, radius, paint);
		}
		paint.setColor(Color.rgb(255, 136, 0));
		canvas.drawCircle(start + gap * ((current % itemNumber) + offset), cy, radius, paint);
	}
}
