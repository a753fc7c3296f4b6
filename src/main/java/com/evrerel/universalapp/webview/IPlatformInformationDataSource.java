/*
 * Sends a platform-information request for an action URL, tagged so that the reply can be matched
 * to its caller.
 */
package com.evrerel.universalapp.webview;

import com.evrerel.universalapp.base.http2.HttpTask;
import com.evrerel.universalapp.base.http2extension.BaseRequestTag;

public interface IPlatformInformationDataSource {

    HttpTask getInformation(final BaseRequestTag tag, final String passId, final String actionUrl);
}
