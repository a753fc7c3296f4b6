/*
 * Static helpers that skip Android view setters when the view already shows the requested value,
 * mostly by comparing against the view's own getters for text, size, bold, color and visibility.
 * Image and background resource ids cannot be read back from a view, so the last id applied is
 * kept in two static SparseArrays keyed by the view's hashCode. Skin-driven paths remove or
 * overwrite those entries so that a later plain call is not wrongly skipped. Every method does
 * nothing when given a null view.
 */
package cn.cj.pe.view;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cj.pe.AppInfo;
import cn.cj.pe.view.messagelistitem.ImageViewTextItem;

import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.utils.DrawableUtil;
import ralrivia.mail139.common.utils.FontSizes;

/**
 * 为了减少setXXXX时不必要的操作，引入此工具类
 * 比如TextView，当前新设置的文本和已有的相同，不再重复设置等情况
 */
public class ViewUtil {

	/**
	 * Last drawable id applied per view hashCode by the int overload of setImageViewResource;
	 * entries are removed whenever the skin manager sets the image instead.
	 */
	private static final SparseArray<Object> mViewImageValues = new SparseArray<>();
	/**
	 * Shared by setBackgroundResource and setBackgroundColor, so both compare against one entry:
	 * setBackgroundResource(v, 5) followed by setBackgroundColor(v, 5) skips the second call
	 * because the stored 5 equals res.
	 */
	private static final SparseArray<Object> mViewBackgroundValues = new SparseArray<>();
	public static void setTextViewValue(TextView tv, CharSequence value) {
		if (tv != null) {
			CharSequence oldValue = tv.getText();
			// A null current text always counts as changed; otherwise the old text's equals
			// decides, so a different CharSequence class holding the same characters may still be
			// set again.
			final boolean changed = oldValue == null ? true : !oldValue.equals(value);
			if (changed) {
				tv.setText(value);
			}
		}
	}
	

    /**
     * 设置textView的字体大小
     * 
     * @param textView
     * @param textSize
     */
    public static void setViewTextSize(View textView, float textSize) {
        if (textView != null && textView instanceof TextView) {
        	TextView text = (TextView) textView;
            // Compared against the size the view currently reports; FontSizes is only called when
            // the two differ.
            if (text.getTextSize() != textSize) {
				FontSizes.getInstance().setViewTextSize(text, textSize);
            }
        }
    }
    
    /**
     * 设置textView是否粗体
     * 
     * @param textView
     * @param isBold
     */
    public static void setFakeBoldText(View textView, boolean isBold) {
        if (textView != null && textView instanceof TextView) {
        	TextView v = (TextView) textView;
            // Fake bold is a Paint flag, and changing it does not make the view redraw, hence the
            // explicit invalidate.
            if (isBold != v.getPaint().isFakeBoldText()) {
            	v.getPaint().setFakeBoldText(isBold);
            	v.invalidate();
            }
        }
    }

	
	/**
	 * 
	 * @param textView
	 * @param textColor
	 * @param isSkinRes,表示textColor是否是资源id（<=0时使用皮肤资源），否则为颜色值
	 */
	public static void setTextColor(View textView, int textColor, boolean isSkinRes) {
		if (textView != null && textView instanceof TextView) {
			TextView text = (TextView) textView;
			if (isSkinRes) {
				// A positive value is a plain color resource resolved through the app's resources
				// and compared with the current color; zero or below hands the choice to
				// SkinManager with no comparison.
				if (textColor > 0) {// 普通资源
					int color = text.getCurrentTextColor();
					int newColor = AppInfo.getApp().getResources().getColor(textColor);
					if (color != newColor)
						text.setTextColor(newColor);
				} else {// 皮肤资源
					SkinManager.getInstance().setTextColor(text);
				}
			} else {
				// Here textColor is a raw color value compared directly with the current one.
				if (text.getCurrentTextColor() != textColor) {
					text.setTextColor(textColor);
				}
			}
		}
	}
	
	/***
	 * 
	 * @param v
	 * @param visible
	 * true=View.VISIBLE
	 * false=View.GONE
	 */
	public static void setVisibility(View v,boolean visible) {
		if(v != null){
			// true maps to VISIBLE and false to GONE, never INVISIBLE, so an INVISIBLE view passed
			// false becomes GONE.
			if (visible && v.getVisibility() != View.VISIBLE) {
				v.setVisibility(View.VISIBLE);
			}else if (!visible && v.getVisibility() != View.GONE){
				v.setVisibility(View.GONE);
			}
		}
	}
	
	public static void setVisibility(View v,int visible) {
		if(v != null && visible != v.getVisibility()){
			v.setVisibility(visible);
		}
	}

	/**
	 * 设置ImageView的图片资源，相同资源不重复设置
	 * @param view
	 * @param res
	 * @param needWite 为true时通过皮肤管理器设置图片
	 */
	public static void setImageViewResource (View view, @DrawableRes int res, boolean needWite) {
		if (view != null && view instanceof ImageView) {
			ImageView imageView = (ImageView) view;
			// On the skin path the cache entry is dropped, so a later non-skin call with the same
			// id is applied rather than skipped.
			if(needWite){
				SkinManager.getInstance().setImageViewResource(imageView,res);
				mViewImageValues.remove(view.hashCode());
			}else {
				// Only a stored Integer equal to res skips the call; setting id 7 twice on one
				// view applies it once.
				Object object = mViewImageValues.get(view.hashCode());
				if (object == null
						|| !(object instanceof Integer)
						|| res != ((Integer) object).intValue()) {
					imageView.setImageResource(res);
					mViewImageValues.put(view.hashCode(), res);
				}
			}
		}else if (view != null && view instanceof ImageViewTextItem) {
			ImageViewTextItem imageViewItem = (ImageViewTextItem) view;
			Object object = mViewImageValues.get(view.hashCode());
			if (object == null
					|| !(object instanceof Integer)
					|| res != ((Integer) object).intValue()) {
				imageViewItem.setImageResource(res);
				mViewImageValues.put(view.hashCode(), res);
			}
		}
	}
	
	/**
	 * 切换皮肤后imageview显示切换改变
	 * @param view
	 * @param res
	 */
	public static void setImageViewResource (View view, String res) {
		if (view != null && view instanceof ImageView) {
			ImageView imageView = (ImageView) view;
			// The skin name bypasses the id cache, so its entry is cleared first.
			mViewImageValues.remove(view.hashCode());
			SkinManager.getInstance().setImageViewResource(imageView,res);
		}
	}

	/**
	 * 设置View的背景图片资源
	 * 
	 * @param view
	 * @param res
	 */
	public static void setBackgroundResource(View view, @DrawableRes int res) {
		if (view != null) {
			Object object = mViewBackgroundValues.get(view.hashCode());
			if (object == null
					|| !(object instanceof Integer)
					|| res != ((Integer) object).intValue()) {
				view.setBackgroundResource(res);
				mViewBackgroundValues.put(view.hashCode(), res);
			}
		}
	}

	/**
	 * 设置背景色，跟随皮肤设置切换,set colorRes <=0
	 * @param view
	 * @param res
	 */
	public static void setBackgroundColor(View view, @ColorRes int res) {
		Context context = AppInfo.getApp();
		if (view != null) {
			Object object = mViewBackgroundValues.get(view.hashCode());
			// A positive id is resolved to a color; the stored id, not the resulting color,
			// decides whether to skip.
			if (res > 0) {
				if (object == null
						|| !(object instanceof Integer)
						|| res != ((Integer) object).intValue()) {
					view.setBackgroundColor(context.getResources().getColor(res));
					mViewBackgroundValues.put(view.hashCode(), res);
				}
			}else {
				// res of zero or below selects the general list selector; storing res means two
				// calls with 0 apply the selector once, since the second finds 0 already stored.
				if (object == null
						|| !(object instanceof Integer)
						|| res != ((Integer) object).intValue()) {
					mViewBackgroundValues.put(view.hashCode(), res);
					DrawableUtil.setListViewGeneralSelector(context, view);
				}
			}
		}
	}

}
