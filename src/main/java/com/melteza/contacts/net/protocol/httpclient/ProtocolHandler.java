package com.melteza.contacts.net.protocol.httpclient;

import android.os.Handler;

/**
 * Both methods are called directly from the HttpTask thread; post to this Handler to reach its
 * looper.
 */
public abstract class ProtocolHandler extends Handler
{
    /**
     * @param result the result text
     */
    public abstract void onSuccess(String result);

    /**
     * @param result the error text
     */
    public abstract void onError(String result);
}
