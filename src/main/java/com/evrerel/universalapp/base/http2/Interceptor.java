/*
 * Each interceptor receives a Chain and calls process, possibly with a changed request, to reach
 * the next interceptor or, after the last one, the network.
 */
package com.evrerel.universalapp.base.http2;

import java.io.IOException;

public interface Interceptor {
    Response intercept(Chain chain) throws IOException;

    interface Chain {
        Request request();

        Response process(Request request) throws IOException;
    }
}
