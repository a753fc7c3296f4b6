/*
 * Entry point for sending requests: a process-wide singleton checks connectivity, wraps each
 * request with its config and listener in an HttpTask, and runs it either on a new thread or on
 * the caller's thread. When no network is active no task is made, the listener gets
 * taskNoConnection and null is returned, so callers must handle a null task.
 */
package com.evrerel.universalapp.base.http2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.util.MyLogger;

public class HttpController {
    private static MyLogger mLogger = MyLogger.getLogger(HttpController.class.getSimpleName());
    private static HttpController sInstance;

    private Config defaultConfig = new Config();
    private Context appContext = null;
    /**
     * new Handler() binds to the Looper of the thread that constructs the controller, so init() or
     * the first getInstance() must run on a thread that has a Looper; sendRequestSync posts its
     * no-network callback there.
     */
    private Handler handler = new Handler();

    private HttpController(Context context) {
        this.appContext = context;

    }

    synchronized public static void init(Context context) {
        if (sInstance == null) {
            sInstance = new HttpController(context);
        }
    }

    /**
     * Builds the instance from CommonResource's application context if init() was never called;
     * both methods lock the class, so only one instance is made.
     */
    synchronized public static HttpController getInstance() {
        if (sInstance == null) {
            init(CommonResource.getInstance().getAppContext());
        }
        return sInstance;
    }

    public HttpTask sendRequest(HttpConfig config, Request request, HttpListener listener) {
        if (!isNetworkConnected()) {
            mLogger.d("network is not available , will not start task an call listener's taskTimeout");
            listener.taskNoConnection(request);
            return null;
        }

        HttpTask task = new HttpTask(config, request, listener);
        // Each call starts its own plain thread, so listener callbacks other than taskNoConnection
        // arrive off the calling thread, and nothing limits how many run at once.
        Thread thread = new Thread(task);
        thread.start();
        return task;
    }


    public HttpTask sendRequest(Request request, HttpListener listener) {
        return sendRequest(HttpConfig.defaultHttpConfig(), request, listener);
    }


    /**
     * Runs the request on the calling thread and blocks until the listener has been called; only
     * the no-network callback is posted to the handler, so it arrives on the handler's thread
     * after this method has already returned null.
     */
    public HttpTask sendRequestSync(final Request request, final HttpListener listener) {
        if (!isNetworkConnected()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mLogger.d("network is not available , will not start task an call listener's taskTimeout");
                    listener.taskNoConnection(request);
                }
            });
            return null;
        }

        HttpTask task = new HttpTask(HttpConfig.defaultHttpConfig(), request, listener);
        task.run(); // 同步请求

        return task;
    }


    /**
     * Same as sendRequestSync except that the no-network callback is made directly on the calling
     * thread before null is returned.
     */
    public HttpTask sendRequestSynchronous(Request request, HttpListener listener) {
        if (!isNetworkConnected()) {
            mLogger.d("network is not available , will not start task an call listener's taskTimeout");
            listener.taskNoConnection(request);
            return null;
        }

        HttpTask task = new HttpTask(HttpConfig.defaultHttpConfig(), request, listener);
        task.run(); // 同步请求

        return task;
    }

    @NonNull
    public Config getDefaultConfig() {
        return defaultConfig;
    }

    public void setDefaultConfig(@NonNull Config config) {
        this.defaultConfig = config;
    }

    public boolean isNetworkConnected() {
        // Without a context the check cannot be made, so the request is let through.
        if (appContext == null) {
            return true;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService
                (Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

}
