/*
 * Routes loadUrl through a host check. When filtering is on, URLs that are empty, start with
 * "javascript" or pass isHostnameAllowed load normally. Any other URL is handed to the listener as
 * an external page request and is not loaded.
 */
package com.obletec.sdk.web.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

public class FilterWebView extends ObleTecWebView
{
    /**
     * Static, so setFilter switches filtering on or off for every instance at once.
     */
    private static boolean isFilter=true;
    private static String filterPattern="obletec";
    
    public FilterWebView(Context context)
    {
        super(context);
    }
    public FilterWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    @Override
    public void loadUrl(String url)
    {
        if(!isFilter)
        {
            super.loadUrl(url);
            return;
        }
        if(TextUtils.isEmpty(url))
        {
            super.loadUrl(url);
            return;
        }
        if(url.startsWith("javascript"))
        {
            super.loadUrl(url);
            return;
        }
        if(isHostnameAllowed(url))
        {
            super.loadUrl(url);
        }
        else
        {
            // With no listener set, a rejected URL is dropped without any callback.
            if(mWebListener!=null)
            {
                mWebListener.onExternalPageRequest(url,true);
            }
        }
    }
    
    public static void setFilter(boolean enable)
    {
        isFilter=enable;
    }
    
    public static void setPattern(String pattern)
    {
        filterPattern=pattern;
    }
    
    /**
     * Returns true for any input, including null.
     */
    public static boolean isUrlValide(String url)
    {
        // 可以加载所有的链接
        return true;
    }

}
