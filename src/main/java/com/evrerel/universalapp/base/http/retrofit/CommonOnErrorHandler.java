/*
 * Maps a failed request's Throwable to a user-facing message in mMessage, which is read back
 * through getMessage after onError. HTTP status errors get a fixed text, and timeouts and other
 * I/O errors get string resources from the app context. Anything else goes to the overridable
 * onOtherError and leaves the message unchanged.
 */
package com.evrerel.universalapp.base.http.retrofit;

import com.evrerel.universalapp.common.R;
import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.util.MyLogger;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.HttpException;

public class CommonOnErrorHandler {

    private String mMessage = "";

    private static final MyLogger LOGGER = MyLogger.getLogger(CommonOnErrorHandler.class.getSimpleName());

    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            // The error body is parsed only for the log, and the message shown to the user does
            // not depend on it.
            String errorMessage = getErrorMessage(((HttpException) e).response().errorBody());
            LOGGER.e(errorMessage);
            mMessage = "服务器开小差中，请稍后再试！";
        } else if (e instanceof SocketTimeoutException) {
            LOGGER.e("SocketTimeoutException" + e.getMessage());
            mMessage = CommonResource.getInstance().getAppContext().getString(R.string.network_access_timeout);
        } else if (e instanceof IOException) {
            LOGGER.e("IOException" + e.getMessage());
            mMessage = CommonResource.getInstance().getAppContext().getString(R.string.network_error);
        } else {
            onOtherError(e);
        }

        if (e.getMessage() != null) {
            LOGGER.e("onError" + e.getMessage());
        }
    }

    /**
     * 获取错误信息，在没有网络连接或者服务器开小差时响应体为空
     *
     * @return web的错误信息
     */
    private String getErrorMessage(ResponseBody body) {
        try {
            JSONObject jsonObject = new JSONObject(body.string());
            LOGGER.e("error code: " + jsonObject.getString("code") + " error message: " + jsonObject.getString("message"));
            return jsonObject.getString("message");
        } catch (Exception e2) {
            return e2.getMessage();
        }
    }

    /**
     * 异常非 HTTP 错误
     */
    protected void onOtherError(Throwable e) {
        LOGGER.e("unknown error");
    }

    public String getMessage() {

        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }
}
