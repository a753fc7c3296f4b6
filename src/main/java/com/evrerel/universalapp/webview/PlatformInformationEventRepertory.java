/*
 * Holds the event type posted on the bus when a platform-information reply arrives: a string
 * payload, its status and the request tag that identifies the caller.
 */
package com.evrerel.universalapp.webview;

import com.evrerel.universalapp.base.http2extension.BaseRequestTag;
import com.evrerel.universalapp.base.http2extension.Result;
import com.evrerel.universalapp.base.http2extension.Status;

public interface PlatformInformationEventRepertory {

    class WebViewGetInformation extends Result<String> {

        public WebViewGetInformation(String result, Status status, BaseRequestTag tag) {
            super(result, status, tag);
        }
    }

}
