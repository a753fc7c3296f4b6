/*
 * Wraps one inflated list-item layout and the child views found in it, so an adapter can reuse the
 * holder instead of inflating and searching views again. The static get returns the holder stored
 * on a recycled view under the layout id as tag key, or builds a new one. A new holder takes a
 * pre-built view from ViewCacheUtil when one is available and inflates the layout otherwise. Child
 * lookups go through getView, which memoises findViewById results. Each setter has an id form that
 * resolves the view through getView and a view form that applies the change, and each returns this
 * so calls can be chained.
 */
package cn.cj.pe.view.messagelistitem;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cj.pe.view.ViewUtil;

import ralrivia.common.ViewCacheUtil;
import ralrivia.mail139.common.utils.DrawableUtil;

public class CommonViewHolder {

    /**
     * Used only to resolve string resources and to build selector drawables.
     */
    private final Context mContext;
    private final View mConvertView;
    /**
     * Child views keyed by view id, filled lazily by getView and kept for as long as this holder
     * is.
     */
    @NonNull
    private final SparseArray<View> mViews;

    private CommonViewHolder(Context context, ViewGroup parent, int layOutId) {
        this.mContext = context;
        this.mViews = new SparseArray<View>();

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // A view handed out by ViewCacheUtil for this layout id is used as is; the layout is
        // inflated afresh only when that call yields null.
        View view = ViewCacheUtil.getInstance().layoutInflater(layoutInflater, layOutId);
        if (view != null) {
            mConvertView = view;
        } else {
            // Passing parent with attachToRoot false gives the root layout params suited to the
            // parent type without adding it to parent.
            mConvertView = layoutInflater.inflate(layOutId, parent, false);
        }
        // The holder is stored under the layout id as key, not as the plain tag, so one view can
        // carry holders for different layouts and get can tell whether a recycled view was built
        // for this layout.
        mConvertView.setTag(layOutId, this);
    }

    public static CommonViewHolder get(Context ctx, View convertView, ViewGroup parent, int layoutId) {
        // A null convert view, or one with no tag under layoutId, needs a fresh holder; for
        // example a view recycled from a layout with a different id returns null here and a new
        // view is created.
        if (convertView == null || convertView.getTag(layoutId) == null) {
            return new CommonViewHolder(ctx, parent, layoutId);
        }
        return (CommonViewHolder) convertView.getTag(layoutId);
    }

    protected View getConvertView() {
        return mConvertView;
    }

    /**
     * 通过viewId获取控件
     * @param viewId
     * @param <T>
     * @return
     */
    @NonNull
    protected <T extends View> T getView(@IdRes int viewId) {
        // Looks in the cache first and falls back to findViewById on the root once per id; a view
        // that is not found is stored as null, which reads back as absent, so it is searched again
        // on the next call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked: the caller's assignment target picks T, so asking for the wrong
        // widget type fails with ClassCastException at the call site.
        return (T) view;
    }

    /**
     * 通过控件的Id获取对应的文本设置
     *
     * @param viewId
     * @param textResId
     * @return
     */
    @NonNull
    protected CommonViewHolder setTextViewValue(@IdRes int viewId, @StringRes int textResId) {
        TextView textView = getView(viewId);
        return setTextViewValue(textView, textResId);
    }

    @NonNull
    protected CommonViewHolder setTextViewValue(TextView textView, @StringRes int textResId) {
        // The string is resolved right away through the holder's context; an unknown resource id
        // throws Resources.NotFoundException before the view is touched.
        String value = mContext.getResources().getString(textResId);
        return setTextViewValue(textView, value);
    }

    /**
     * 通过控件的Id获取对应的文本设置
     *
     * @param viewId
     * @param textResId
     * @return
     */
    @NonNull
    protected CommonViewHolder setTextViewValue(@IdRes int viewId, CharSequence textResId) {
        TextView textView = getView(viewId);
        return setTextViewValue(textView, textResId);
    }

    @NonNull
    protected CommonViewHolder setTextViewValue(TextView textView, CharSequence textResId) {
        // Returning this lets binding code chain several setters on one holder, as the ad row
        // does.
        ViewUtil.setTextViewValue(textView, textResId);
        return this;
    }

    @NonNull
    protected CommonViewHolder setViewTextSize(@IdRes int viewId, float textSize) {
        View view = getView(viewId);
        return setViewTextSize(view, textSize);
    }

    @NonNull
    protected CommonViewHolder setViewTextSize(View view, float textSize) {
        ViewUtil.setViewTextSize(view, textSize);
        return this;
    }

    /**
     * 设置是否粗体
     * @param viewId
     * @param fakeBold
     * @return
     */
    @NonNull
    protected CommonViewHolder setFakeBoldText(@IdRes int viewId, boolean fakeBold) {
        View view = getView(viewId);
        return setFakeBoldText(view, fakeBold);
    }

    //设置是否粗体
    @NonNull
    protected CommonViewHolder setFakeBoldText(View view, boolean fakeBold) {
        ViewUtil.setFakeBoldText(view, fakeBold);
        return this;
    }

    /**
     * 设置文本颜色
     * @param viewId
     * @param colorId
     * @param isColorId         true:传过来的是颜色的id, false： 传过来是int的颜色
     * @return
     */
    @NonNull
    protected CommonViewHolder setTextColor(@IdRes int viewId, int colorId, boolean isColorId) {
        View view = getView(viewId);
        return setTextColor(view, colorId, isColorId);
    }

    @NonNull
    protected CommonViewHolder setTextColor(View view, int colorId, boolean isColorId) {
        ViewUtil.setTextColor(view, colorId, isColorId);
        return this;
    }

    /**
     * 根据条件设置显示和隐藏
     * @param viewId
     * @param visibile
     * @return
     */
    @NonNull
    protected CommonViewHolder setVisibility(@IdRes int viewId, boolean visibile) {
        View view = getView(viewId);
        return setVisibility(view, visibile);
    }

    @NonNull
    protected CommonViewHolder setVisibility(View view, boolean visibile) {
        ViewUtil.setVisibility(view, visibile);
        return this;
    }

    /**
     * 设置资源
     *
     * @param viewId
     * @param resId
     * @return
     */
    @NonNull
    protected CommonViewHolder setImageViewResource(@IdRes int viewId, @DrawableRes int resId, boolean isBrand) {
        View imgView = getView(viewId);
        return setImageViewResource(imgView, resId, isBrand);
    }

    @NonNull
    protected CommonViewHolder setImageViewResource(View view, @DrawableRes int resId, boolean isBrand) {
        ViewUtil.setImageViewResource(view, resId, isBrand);
        return this;
    }

    @NonNull
    protected CommonViewHolder setImageViewResource(@IdRes int viewId, String resName) {
        View imgView = getView(viewId);
        return setImageViewResource(imgView, resName);
    }

    @NonNull
    protected CommonViewHolder setImageViewResource(View view, String resName) {
        // The drawable is chosen by resource name rather than by id, as for the read-hint icon of
        // the ad row.
        ViewUtil.setImageViewResource(view, resName);
        return this;
    }

    @NonNull
    protected CommonViewHolder setBackgroundResource(@IdRes int viewId, @DrawableRes int backgroundResId) {
        View view = getView(viewId);
        return setBackgroundResource(view, backgroundResId);
    }

    @NonNull
    protected CommonViewHolder setBackgroundResource(View view, @DrawableRes int backgroundResId) {
        ViewUtil.setBackgroundResource(view, backgroundResId);
        return this;
    }

    /**
     * 设置背景颜色
     * @param viewId
     * @param colorId    颜色资源的Id
     * @return
     */
    @NonNull
    protected CommonViewHolder setBackgroundColor(@IdRes int viewId, @ColorRes int colorId) {
        View view = getView(viewId);
        return setBackgroundColor(view, colorId);
    }

    @NonNull
    protected CommonViewHolder setBackgroundColor(View view, @ColorRes int colorId) {
        ViewUtil.setBackgroundColor(view, colorId);
        return this;
    }

    @NonNull
    protected CommonViewHolder setViewSimpleSelector(@IdRes int viewId) {
        View view = getView(viewId);
        return setViewSimpleSelector(view);
    }

    @NonNull
    protected CommonViewHolder setViewSimpleSelector(View view) {
        // Unlike the ViewUtil-based setters, this form checks for a null view itself, so an id
        // missing from the layout is skipped silently.
        if (view != null) {
            DrawableUtil.setViewSimpleSelector(mContext, view);
        }
        return this;
    }

    @NonNull
    protected CommonViewHolder setOnClickListener(@IdRes int viewId, View.OnClickListener clickListener) {
        View view = getView(viewId);
        return setOnClickListener(view, clickListener);
    }

    @NonNull
    protected CommonViewHolder setOnClickListener(View view, View.OnClickListener clickListener) {
        // A null view, such as one whose id is absent from the layout, is ignored instead of
        // throwing.
        if (view != null) {
            view.setOnClickListener(clickListener);
        }
        return this;
    }
}
