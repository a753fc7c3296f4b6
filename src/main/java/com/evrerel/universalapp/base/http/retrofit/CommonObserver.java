/*
 * Turns each RxJava emission into exactly one onSuccess or onFailed call for subclasses. For a
 * CommonHttpResult, the code decides the route: "5101001" posts a session-expiry event instead of
 * any callback, "1000000" is success, and every other code is a failure whose message comes from
 * ErrorMap. Any other item type goes straight to onSuccess with an empty message. Stream errors go
 * through CommonOnErrorHandler, and completion disposes the observer.
 */
package com.evrerel.universalapp.base.http.retrofit;

import com.evrerel.universalapp.base.http.CommonHttpResult;
import com.evrerel.universalapp.base.http2extension.ErrorMap;
import com.evrerel.universalapp.base.http2extension.SessionExpireEvent;
import com.evrerel.universalapp.base.http2extension.Status;
import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.util.MyLogger;

import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.EventBus;

public abstract class CommonObserver<T> extends DisposableObserver<T> {

    protected String resultCode= "";
    protected String resultMessage = "";

    private static final MyLogger LOGGER = MyLogger.getLogger(CommonObserver.class.getSimpleName());

    @Override
    public void onNext(T t) {
        // A null item only produces a log line, and neither callback runs.
        if (t == null) {
            LOGGER.e("response body null");
        } else {
            if(t instanceof CommonHttpResult){
                CommonHttpResult httpResult = (CommonHttpResult) t;
                String resultCodeBeforeRevert = httpResult.getCode();
                // For "5000001" the server's own message is dropped and a fixed fallback text is
                // passed to ErrorMap as the default, so ErrorMap may still replace it.
                if (String.valueOf("5000001").equals(resultCodeBeforeRevert)) {
                    resultMessage = "服务器开小差中，请稍后再试！";
                    resultMessage = ErrorMap.getInstance().getMessage(resultCodeBeforeRevert, resultMessage);
                    LOGGER.d("result code before hank revert: " + resultCodeBeforeRevert + ";\nresult message: " + resultMessage);
                } else {
                    resultMessage = httpResult.getMessage();
                    resultMessage = ErrorMap.getInstance().getMessage(resultCodeBeforeRevert, resultMessage);
                    LOGGER.d("result code normal: " + resultCodeBeforeRevert + ";\nresult message: " + resultMessage);
                }
                if (String.valueOf("5101001").equals(resultCodeBeforeRevert)) {
                    sessionExpire();
                    // Returning here means a session-expired response reaches neither onSuccess
                    // nor onFailed; listeners of SessionExpireEvent handle it instead.
                    return;
                } else if (String.valueOf("1000000").equals(resultCodeBeforeRevert)) {
                    onSuccess(t, resultMessage);
                } else {
                    onFailed(resultCodeBeforeRevert, resultMessage);
                }
            }else {
                onSuccess(t, "");
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        CommonOnErrorHandler commonOnErrorHandler = new CommonOnErrorHandler();
        commonOnErrorHandler.onError(e);
        // The handler's user-facing text is kept in resultMessage for getResultMessage, while
        // onFailed receives the code "exception" and the throwable's own message.
        resultMessage = commonOnErrorHandler.getMessage();
        onFailed("exception",e.getMessage());
    }

    @Override
    public void onComplete() {
        dispose();
    }

    protected abstract void onSuccess(T t, String resultMessage);
    protected abstract void onFailed(String resultCode, String resultMessage);

    /**
     * 会话过期
     */
    private final void sessionExpire(){

        // Any failure while reading the session id or posting the event is only logged, so it
        // never reaches the subscriber.
        try {
            String sessionid = CommonResource.getInstance().getSessionId();
            Status errStatus = new Status("5101001", sessionid);
            EventBus.getDefault().post(new SessionExpireEvent(sessionid, errStatus, null));

        }catch (Exception e){
            LOGGER.e(e.getMessage());
        }
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(final String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(final String resultMessage) {
        this.resultMessage = resultMessage;
    }

}
