/*
 * Text view that acts as a checkable tag. A click toggles a checked flag, and the flag adds the
 * checked state to the drawable state so selectors can restyle the tag. Changes go to a listener
 * field and to a package-level widget listener. setStyle gives it a white rounded background with
 * a 2-pixel border in tag_symbol_color.
 */
package com.lorbemex.huilife.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.widget.Checkable;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;

public class TagButton extends TextView implements Checkable {
	public static final int STYLE_ROUND_CORNER = 1;
	public static final int STYLE_ROUND_SIDE = 2;
	private int style;
	private boolean mChecked;
	private boolean mBroadcasting;

	/**
	 * Single-entry state set that is merged into the drawable state while the tag is checked.
	 */
	private static int[] CHECKED_STATE_LIST;

	static {
		CHECKED_STATE_LIST = new int[] { android.R.attr.state_checked };
	}

	/**
	 * Package-private second listener slot, notified after mOnCheckedChangeListener on each
	 * change.
	 */
	void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener) {
		mOnCheckedChangeWidgetListener = listener;
	}

	public interface OnCheckedChangeListener {
		void onCheckedChanged(TagButton buttonView, boolean isChecked);
	}

	private OnCheckedChangeListener mOnCheckedChangeListener;
	private OnCheckedChangeListener mOnCheckedChangeWidgetListener;

	public TagButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TagButton(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public TagButton(Context context) {
		super(context);
	}

	public int getStyle() {
		return style;
	}

	/**
	 * Style 1 gives a 10-pixel corner radius and any other non-zero style a 15-pixel one. Style 0
	 * leaves the background unchanged.
	 */
	public void setStyle(int style) {
		this.style = style;
		if (this.style == STYLE_ROUND_CORNER) {
			this.setBackground(this.getGradientDrawable(10));
		} else if (this.style != 0) {
			this.setBackground(this.getGradientDrawable(15));
		}
	}

	/** 生成有边有弧度的shape */
	private GradientDrawable getGradientDrawable(int corners) {
		GradientDrawable myGrad = new GradientDrawable();
		// The eight values are the x and y radii of the four corners, so all corners share one
		// radius.
		myGrad.setCornerRadii(new float[] { corners, corners, corners, corners,
				corners, corners, corners, corners });
		myGrad.setColor(Color.WHITE);
		myGrad.setStroke(2, getResources().getColor(R.color.tag_symbol_color));
		return myGrad;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void toggle() {
		setChecked(!mChecked);
	}

	@Override
	public void setChecked(boolean isChecked) {
		// Only a real change updates the state and notifies listeners; setting the same value does
		// nothing.
		if (mChecked != isChecked) {
			mChecked = isChecked;
			refreshDrawableState();

			// Avoid infinite recursions if setChecked() is called from a
			// listener
			if (mBroadcasting) {
				return;
			}

			// The flag is held during the callbacks, so a listener calling setChecked changes the
			// state without a nested round of notifications.
			mBroadcasting = true;
			if (mOnCheckedChangeListener != null) {
				mOnCheckedChangeListener.onCheckedChanged(TagButton.this,
						mChecked);
			}
			if (mOnCheckedChangeWidgetListener != null) {
				mOnCheckedChangeWidgetListener.onCheckedChanged(TagButton.this,
						mChecked);
			}

			mBroadcasting = false;
		}
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// Asks for one extra slot so the checked state fits when merged.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, CHECKED_STATE_LIST);
		}
		return drawableState;
	}

	@Override
	public boolean performClick() {
		// Toggles before super.performClick, so click listeners already see the new state.
		toggle();
		final boolean handled = super.performClick();
		if (!handled) {
			// View only makes a sound effect if the onClickListener was
			// called, so we'll need to make one here instead.
			playSoundEffect(SoundEffectConstants.CLICK);
		}
		return handled;
	}

	static {
		fixHelper.fixfunc(new int[] { 7409, 7410, 7411, 7412, 7413, 7414, 7415,
				7416, 7417, 7418, 7419, 7420, 7421 });
	}
}
