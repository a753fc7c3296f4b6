/*
 * Lifecycle and request contract for the platform-information manager; startUp must precede
 * getInformation so that replies reach onEvent.
 */
package com.evrerel.universalapp.webview;

public interface IPlatformInformationUseCase {

    void startUp();

    void shutDown();

    void getInformation(String seqId,String href);

    void onEvent(PlatformInformationEventRepertory.WebViewGetInformation eventData);
}
