/*
 * Checks whether a fixed gateway address accepts a TCP connection and reports the outcome through
 * a GatewayPingCallback. pingConnect starts a watchdog thread and then an asynchronous connect on
 * the default AsyncServer. The connect callback interrupts the watchdog and reports
 * onSuccess(true) or onSuccess(false). The watchdog wakes after 12 seconds and reports onFail only
 * if pingConnector is still not done. Both paths share the pingConnector, pingDetector and
 * mCallBack fields across threads, and closeLastPing cancels a pending attempt and stops its
 * watchdog.
 */
package com.evrerel.universalapp.gateway.connection;

import com.evrerel.universalapp.util.MyLogger;
import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.AsyncSocket;
import com.koushikdutta.async.callback.ConnectCallback;
import com.koushikdutta.async.future.Cancellable;

import org.greenrobot.eventbus.EventBus;

/**
 * 通过建立 socket 连接探测网关是否可达
 */

public class PingConnection {

    private MyLogger mMyLogger = MyLogger.getLogger(PingConnection.class.getSimpleName());


    private static final String HOST = "192.168.1.1";
    private static final int PORT = 17998;
    private Cancellable pingConnector;
    private GatewayPingCallback mCallBack;
    private PingDetector pingDetector;


    /**
     * The callback is read when a result is reported, not when pingConnect runs, so replacing it
     * also affects an attempt already in flight.
     */
    public void setCallBack(GatewayPingCallback callback) {
        this.mCallBack = callback;
    }



    /**
     * Each call overwrites pingDetector and pingConnector, so call closeLastPing first to abandon
     * an earlier attempt.
     */
    public void pingConnect() {
        // The watchdog starts before the connect so that its 12-second window covers the whole
        // attempt; its timeout check reads pingConnector, which is assigned once connectSocket
        // returns.
        pingDetector = new PingDetector();
        pingDetector.start();

        pingConnector = AsyncServer.getDefault().connectSocket(getHost(), getPort(), new ConnectCallback() {
            @Override
            public void onConnectCompleted(Exception ex, AsyncSocket socket) {
                // This reads the field, so it interrupts the most recently started watchdog, which
                // ends its sleep and returns without a timeout report.
                if (pingDetector != null) {
                    try {
                        pingDetector.interrupt();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // A connect error is reported as onSuccess(false), not onFail; onFail is used only
                // for the watchdog timeout.
                if (ex != null) {
                    printDebug("establish socket connection has error.\n");
                    ex.printStackTrace();

                    if (mCallBack != null) {
                        mCallBack.onSuccess(false);
                    }

                    return;
                }

                if (socket == null) {
                    printDebug("socket instance is null, sth wrong.\n");
                    if (mCallBack != null) {
                        mCallBack.onSuccess(false);
                    }
                    return;
                }

                // The socket only proves the gateway is reachable: no data is exchanged, and it is
                // closed right after true is reported.
                if (mCallBack != null) {
                    mCallBack.onSuccess(true);
                }

                if (socket != null)
                    socket.close();
            }

        });

    }


    /**
     * Cancels the connect only while it is still pending, then drops the reference so that a
     * watchdog waking later finds null and skips its timeout report.
     */
    public void closeLastPing() {
        try {
            if (pingConnector != null) {
                if (!pingConnector.isDone() && !pingConnector.isCancelled()) {
                    printDebug("pingConnector  not done --->cancel.");
                    pingConnector.cancel();
                }
                pingConnector = null;
            }
            if (pingDetector != null)
                pingDetector.interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void postPingStatus(int status) {
        EventBus.getDefault().post(new PingResultEvent(status));
    }

    protected void printDebug(String s) {
        mMyLogger.d(s);
    }

    public String getHost() {
        return HOST;
    }

    public int getPort() {
        return PORT;
    }


    /**
     * An interrupt during the sleep means the attempt completed or was closed, so the watchdog
     * returns silently.
     */
    private class PingDetector extends Thread {
        private static final int ESTABLISH_MAX_TIME = 12000;

        @Override
        public void run() {
            printDebug("start connection-establish detecting.");

            try {
                Thread.sleep(ESTABLISH_MAX_TIME);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }

            printDebug("connection-establish out of time ---->pre.");
            // The isDone check keeps a finished connect from also getting a timeout report.
            if (pingConnector != null && !pingConnector.isDone()) {
                printDebug("connection-establish out of time.");
                pingConnector.cancel();

                if (mCallBack != null) {
                    mCallBack.onFail("connection-establish out of time");
                }

            }

        }
    }

    public static class PingResultEvent {
        private int status;

        public PingResultEvent(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    public interface GatewayPingCallback {
        void onFail(String msg);

        void onSuccess(boolean success);
    }
}
