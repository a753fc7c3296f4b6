/*
 * HttpTask calls taskStart, then taskCompleted, taskTimeOut or taskFailed; taskNoConnection comes
 * only from HttpController.
 */
package com.evrerel.universalapp.base.http2;

public interface HttpListener {
    void taskStart(Request request);

    void taskCompleted(Response response);

    void taskFailed(Request request);

    void taskTimeOut(Request request);

    void taskNoConnection(Request request);
}
