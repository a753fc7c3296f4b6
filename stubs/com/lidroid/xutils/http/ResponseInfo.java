/* Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: only the members this project calls. */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public final T result;
    public final int statusCode;

    public ResponseInfo(int statusCode, T result) {
        this.statusCode = statusCode;
        this.result = result;
    }
}
