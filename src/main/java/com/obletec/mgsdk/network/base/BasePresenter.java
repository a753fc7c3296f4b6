/*
 * Holds per-request settings that subclasses fill in before a request is built: a header map, an
 * optional absolute URL, a cache max age, a Volley retry policy, a cancel tag, an If-None-Match
 * flag and a single-thread flag. The constructor sets the defaults: no retry policy, max age 0 and
 * If-None-Match on. The tag links a presenter to its queued requests so that cancleRequest can
 * cancel them.
 */
package com.obletec.mgsdk.network.base;

import android.os.Bundle;

import com.android.volley.DefaultRetryPolicy;
import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.PhoneState;

import java.util.HashMap;
import java.util.Map;

public abstract class BasePresenter {
    private static final String TAG = BasePresenter.class.getSimpleName();
    protected Map<String, String> mHeaders;
    protected String mAbsoluteURL;

    private long mMaxAge;

    private DefaultRetryPolicy mRetryPolicy;
    private Object mTag;
    private boolean mIfNoneMatch;
    private boolean mIsSignleThread;

    public static boolean mIsUseUIHandler;

    public static void setUseUIHandlerFlag(boolean isUseUIHandler){
        mIsUseUIHandler = isUseUIHandler;
    }

    public BasePresenter(){
        mHeaders = new HashMap<String, String>();
        mAbsoluteURL = "";
        mMaxAge = 0;
        mRetryPolicy = null;
        mIfNoneMatch = true;
        mIsSignleThread = false;
    }

    /**
     * Writes into the shared header map and replaces any earlier value for the same keys. osType
     * is added only when MiguModuleServiceManager.isFromYiJiLogin() returns false.
     */
    public void addDefaultHeader()
    {
        mHeaders.put("x-client-id", PhoneState.Instance().getEncodeAID());
        if (false == MiguModuleServiceManager.isFromYiJiLogin()) {
            mHeaders.put("osType", "4");
        }
    }

    public abstract void setRequestParams(Bundle bundle);
    
    public void setTag(Object tag)
    {
        mTag = tag;
    }

    public Object getTag()
    {
        return mTag;
    }

    /**
     * Does nothing until setTag has been called, so requests sent without a tag cannot be
     * cancelled here.
     */
    public void cancleRequest()
    {
        if (null != mTag)
        {
            NetWorkManager.getInstance().cancelAll(mTag);
        }
    }

    public void destroy()
    {

    }

    public void setMaxAge(long maxAge)
    {
        // Negative ages are logged and stored as 0 instead of being rejected.
        if (maxAge < 0)
        {
            NLog.e(TAG, "setMaxAge maxAge < 0");
            mMaxAge = 0;
            return;
        }
        mMaxAge = maxAge;
    }

    public long getMaxAge()
    {
        return mMaxAge;
    }

    /**
     * Volley's DefaultRetryPolicy adds timeout × multiplier after each retry, so with one retry
     * and a multiplier of 1.0, a 5000 ms timeout becomes 10000 ms on the retry.
     */
    public void setRetryPolicy(int initialTimeoutMs)
    {
        mRetryPolicy = new DefaultRetryPolicy(initialTimeoutMs, 1, 1.0f);
    }

    public void setRetryPolicy(int initialTimeoutMs, int maxNumRetries)
    {
        mRetryPolicy = new DefaultRetryPolicy(initialTimeoutMs, maxNumRetries, 1.0f);
    }

    public void setRetryPolicy(int initialTimeoutMs, int maxNumRetries,
            float backoffMultiplier)
    {
        mRetryPolicy = new DefaultRetryPolicy(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }

    public void setRetryPolicy(DefaultRetryPolicy retryPolicy)
    {
        mRetryPolicy = retryPolicy;
    }

    public DefaultRetryPolicy getRetryPolicy()
    {
        return mRetryPolicy;
    }

    public void setIfNoneMatch(boolean noneMatch)
    {
        mIfNoneMatch = noneMatch;
    }

    public boolean getIfNoneMatch()
    {
        return mIfNoneMatch;
    }

    public void setAbsoluteURL(String uri)
    {
        mAbsoluteURL = uri;
    }

    public boolean isSignleThread()
    {
        return mIsSignleThread;
    }

    public void setIsSignleThread(boolean signleThread)
    {
        mIsSignleThread = signleThread;
    }
}
