/*
 * A popup window for a web page's right-hand menu, built from a context and a menu type. Callers
 * supply share and page-finish listeners through setPageListener. The static access$0 and access$1
 * expose those private listeners to other classes in this package, such as the WebPageRightMenu$N
 * listeners that each keep a menu reference.
 */
package com.lorbemex.huilife.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.ali.fixHelper;

public class WebPageRightMenu extends PopupWindow
{
    public static interface OnPageFinishListener
    {

        public abstract void onPageFinish();
    }

    public static interface OnShareListener
    {

        public abstract void onShare();
    }


    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Package-private, unlike the other fields, so code in this package can read it without an
     * accessor.
     */
    int menuType;
    private OnPageFinishListener onPageFinishListener;
    private OnShareListener onShareListener;
    private View popView;

    // registers this class's methods with the hotfix helper
    static
    {
        fixHelper.fixfunc(new int[]{6664, 6665, 6666});
    }

    static OnShareListener access$0(WebPageRightMenu menu)
    {
        return menu.onShareListener;
    }

    static OnPageFinishListener access$1(WebPageRightMenu menu)
    {
        return menu.onPageFinishListener;
    }

    public WebPageRightMenu(Context context, int menuType)
    {
        super(context);
        mContext = context;
        this.menuType = menuType;
    }

    private void initPop()
    {
    }

    /**
     * Either listener may be null, in which case the matching accessor returns null.
     */
    public void setPageListener(OnShareListener onsharelistener, OnPageFinishListener onpagefinishlistener)
    {
        onShareListener = onsharelistener;
        onPageFinishListener = onpagefinishlistener;
    }
}
