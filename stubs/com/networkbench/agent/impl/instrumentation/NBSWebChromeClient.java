/*
 * Stand-in for the networkbench monitoring agent's web view hook
 * (com.networkbench.agent.impl.instrumentation): a monitoring service, not rebuilt; no script is
 * injected.
 */
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebView;

public class NBSWebChromeClient {

    public static void initJSMonitor(WebView view, int progress) {
    }
}
