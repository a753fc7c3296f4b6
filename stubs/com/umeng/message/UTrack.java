/*
 * Stand-in for the Umeng push SDK's UTrack (com.umeng.message), which no registry serves: the
 * callback that alias requests answer through (the members the callers implement). There is no
 * push server here, so nothing calls it.
 */
package com.umeng.message;

public class UTrack {

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
