package com.cmic.numberportable.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 联系人列表右侧的字母索引条，触摸时回调所在的字母
 */
public class A_ZIndex extends View {

	public interface OnTouchLetterChangeListenner {
		void onTouchLetterChange(MotionEvent event, String s);
	}

	private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTouchLetterChangeListenner mListenner;
	private String mFocusItem = "";

	public A_ZIndex(Context context) {
		this(context, null);
	}

	public A_ZIndex(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnTouchLetterChangeListenner(OnTouchLetterChangeListenner listenner) {
		mListenner = listenner;
	}

	/** 高亮显示当前列表所在的字母 */
	public void setFocusItem(String letter) {
		mFocusItem = letter == null ? "" : letter;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float itemHeight = (float) getHeight() / LETTERS.length;
		mPaint.setTextSize(Math.min(itemHeight * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			mPaint.setColor(LETTERS[i].equals(mFocusItem) ? Color.rgb(0x2f, 0x8c, 0xe8) : Color.GRAY);
			canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * (i + 0.8f), mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getHeight() == 0) {
			return false;
		}
		int index = (int) (event.getY() * LETTERS.length / getHeight());
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				if (!LETTERS[index].equals(mFocusItem) || event.getAction() == MotionEvent.ACTION_DOWN) {
					setFocusItem(LETTERS[index]);
					if (mListenner != null) {
						mListenner.onTouchLetterChange(event, LETTERS[index]);
					}
				}
				return true;
			default:
				return true;
		}
	}
}
