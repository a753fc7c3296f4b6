/*
 * Supplies a HybridHandler for a handler type string, holding its context only through a
 * WeakReference. With a WebBaseActivity, it reuses the handler the activity has already registered
 * for that type. Otherwise it creates the call, fetch or url handler and registers it under the
 * handler's own type name. Any other context gets a new, uncached FetchTypeJSHandler for
 * "fetch_type_task" only.
 */
package com.obletec.sdk.web.hybrideimp;

import android.content.Context;

import com.obletec.sdk.web.WebBaseActivity;
import com.obletec.sdk.web.hybride.HybridHandler;

import java.lang.ref.WeakReference;

public class HybridHandlerManager {
    private WeakReference<Context> mContext;
    public HybridHandlerManager(Context activity) {
        if(activity != null) {
            mContext = new WeakReference<Context>(activity);
        }

    }

    public HybridHandler createHybridHandler(String handlerType) {
        // Returns null when the constructor got null or the context has since been collected.
        if(mContext == null || mContext.get() == null) {
            return null;
        }

        if(mContext.get() instanceof WebBaseActivity) {

            WebBaseActivity context = (WebBaseActivity) mContext.get();
            HybridHandler handler = context.getHybridHandlerMap().get(handlerType);

            if(handler != null) {
                return handler;
            }

            if(handlerType.equals("call_type_task")) {
                CallTypeJSHandler task = new CallTypeJSHandler(context);
                context.addHybridHandler(task.getHandlerType(), task);
                return task;
            } else if(handlerType.equals("fetch_type_task")) {
                FetchTypeJSHandler task = new FetchTypeJSHandler();
                context.addHybridHandler(task.getHandlerType(), task);
                return task;
            } else if(handlerType.equals("url_task")) {
                UrlTypeHandler task = new UrlTypeHandler();
                context.addHybridHandler(task.getHandlerType(), task);
                return task;
            }

        } else if(handlerType.equals("fetch_type_task")) {
            return new FetchTypeJSHandler();
        }

        // Reached for an unknown type or a missing context.
        return null;
    }


}
