/*
 * Stand-in for the Youzan shop SDK's YouzanBrowser (com.youzan.androidsdk.basic): a plain WebView.
 * The shop's page bridge is not rebuilt, so the subscribed events are kept but never fired and
 * sharing or file results go nowhere; a synced token is written as the shop cookie.
 */
package com.youzan.androidsdk.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.youzan.androidsdk.YouzanToken;

import java.util.ArrayList;
import java.util.List;

public class YouzanBrowser extends WebView {

    private final List<Object> events = new ArrayList<Object>();

    public YouzanBrowser(Context context) {
        super(context);
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void subscribe(Object event) {
        events.add(event);
    }

    public void sync(YouzanToken token) {
        if (token != null && token.getCookieKey() != null && getUrl() != null) {
            CookieManager.getInstance().setCookie(getUrl(), token.getCookieKey() + "=" + token.getCookieValue());
        }
    }

    public void sharePage() {
    }

    public void receiveFile(int requestCode, android.content.Intent data) {
    }

    public boolean pageGoBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }
}
