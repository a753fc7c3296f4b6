/*
 * An icon-and-label widget, used as one swipe-action button, that avoids repeated work when list
 * items are rebound. It looks up its image, text and dot children after construction and again
 * after inflation, because children defined in XML exist only once inflation finishes. The image
 * and string-resource setters remember the last resource id in a view tag and skip the update when
 * it is unchanged. setImageResource also resizes this view's height to match its grandparent.
 */
package cn.cj.pe.view.messagelistitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cj.pe.R;
import cn.cj.pe.view.ViewUtil;

import ralrivia.common.ViewCacheUtil;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.utils.LogUtil;

/**
 * 带有一个图标的文本控件
 */

public class ImageViewTextItem extends LinearLayout {

    private ImageView mImgView = null;
    private TextView mTextView = null;
	private TextView mHint = null;

    public ImageViewTextItem(Context context) {
        this(context, null);
    }

    public ImageViewTextItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
    }

	public ImageViewTextItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// When the widget is inflated from XML, its children are added after the constructor runs,
		// so these lookups find nothing until onFinishInflate repeats them.
		initView();
    }

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
        initView();
    }

    private void initView() {
        mImgView = (ImageView) findViewById(R.id.imageView);
        mTextView = (TextView) findViewById(R.id.content_txt);
		mHint = (TextView) findViewById(R.id.dot_hint);
	}

    private void setImage(ImageView imageView, int resId) {
		if (imageView != null) {
			Object tag = imageView.getTag(R.id.imageView);
			// The id last applied is kept on the ImageView under R.id.imageView; binding the same
			// resource twice loads it once, and a different id replaces it.
			if (tag == null || (int) tag != resId) {
				long time = System.currentTimeMillis();
				// A cached bitmap for the drawable id is preferred; a null result falls back to
				// normal resource loading.
				Bitmap bitmap = ViewCacheUtil.getInstance().getBitmapByDrawableId(resId);
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				} else {
					imageView.setImageResource(resId);
				}
				imageView.setTag(R.id.imageView, resId);
				LogUtil.i("ImageCacheUtil", "setImage: " + (System.currentTimeMillis() - time));
			}
		}
	}

	public void setImageResource(int resId) {
		setImage(mImgView, resId);
		ViewParent viewParent = getParent();
		View parentView = null;
		if (viewParent != null) {
			// The grandparent's measured height is the reference; with no parent or grandparent,
			// it stays -1.
			parentView = (View) viewParent.getParent();
		}
		int parentHeight = -1;
		if (parentView != null) {
			parentHeight = parentView.getMeasuredHeight();
		}
		//修改LayoutParams
		if (parentHeight != getMeasuredHeight()) {
			// Runs whenever the heights differ; for example, a grandparent of 72 px and this view
			// at 0 px before the first layout gives height 72, and with no grandparent -1 is
			// written, which is the value of MATCH_PARENT.
			ViewGroup.LayoutParams lp = getLayoutParams();
			if (lp == null) {
				lp = new ViewGroup.LayoutParams(getMeasuredWidth(), parentHeight);
			} else {
				lp.height = parentHeight;
			}
			setLayoutParams(lp);
		}
	}

	public void setText(String text) {
		// setText is called only when the new string differs from the displayed text, so rebinding
		// identical text does nothing.
		if (!mTextView.getText().equals(text)) {
			mTextView.setText(text);
		}
	}

	public void setText(@StringRes int resId) {
		Object tag = mTextView.getTag(R.id.content_txt);
		// Uses the same last-id tag scheme as setImage, keyed on R.id.content_txt.
		if (tag == null || (int) tag != resId) {
			mTextView.setText(resId);
			mTextView.setTag(R.id.content_txt, resId);
		}
	}

	public void setTextSize(float textSize) {
		mTextView.setTextSize(textSize);
	}

	public void setTextColor(@ColorInt int color) {
		ViewUtil.setTextColor(mTextView, color, false);
	}

	public void setTextColorRes(@ColorRes int color) {
		ViewUtil.setTextColor(mTextView, color, true);
	}

	public void setTextColor(ColorStateList color) {
		mTextView.setTextColor(color);
	}

	public TextView getTextView() {
		return mTextView;
	}

	public ImageView getImageView() {
		return mImgView;
	}

	public TextView getDotView() {
		return mHint;
	}

	public void setTextViewMargins(int margins){
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTextView.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// margins is given in dp and converted to px; only the top margin is changed.
		layoutParams.topMargin = AndroidUtil.dp2px(getContext(), margins);
		mTextView.setLayoutParams(layoutParams);
	}

}
