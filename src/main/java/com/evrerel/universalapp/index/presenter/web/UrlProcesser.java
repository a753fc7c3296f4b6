/*
 * Contract for URL rewriters: test checks whether a rewriter applies, and process delivers its
 * result through CallBack.
 */
package com.evrerel.universalapp.index.presenter.web;

public interface UrlProcesser {
    boolean test(String url);

    void process(String url, CallBack callBack);

    interface CallBack {
        void onSuccess(String newUrl);

        void onFail(String reason);
    }
}
