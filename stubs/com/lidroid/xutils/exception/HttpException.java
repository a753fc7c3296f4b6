/* Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: only the members this project calls. */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
