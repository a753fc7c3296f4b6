/*
 * Routes start, stop and QoS request commands to GameQosService through a Messenger obtained by
 * binding to it. A start always launches the service first, then either sends MSG_START over the
 * existing Messenger or binds and sends it once the connection arrives. The Messenger and
 * connection are static and shared by every caller; stop and request are dropped while no
 * Messenger is held, and a disconnect clears it so the next start binds again.
 */
package com.huawei.gameqos.service.dispatcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.huawei.gameqos.api.GameQosService;
import com.huawei.gameqos.config.GameQosKeys;
import com.huawei.gameqos.service.QosServiceMain;
import com.huawei.logging.Logger2;
import com.huawei.reflect.ReflectUtils;

public final class BoundServiceDispatcher implements GameQosKeys, QosDispatcher {
    private static BoundServiceDispatcher sInstance;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; non-null means commands can
     * be sent directly.
     */
    private static Messenger sMessenger;
    private static ServiceConnection sConnection;
    
    private BoundServiceDispatcher() {
        // Singleton pattern
    }
    
    public static BoundServiceDispatcher getInstance() {
        synchronized(BoundServiceDispatcher.class) {
            if (sInstance == null) {
                sInstance = new BoundServiceDispatcher();
            }
            return sInstance;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(Context context, String params) {
        // The service is started on every call, whether or not it is already bound.
        startService(context);
        if (sMessenger != null) {
            Message msg = Message.obtain(null, QosServiceMain.MSG_START, 0, 0);
            msg.obj = params;

            try {
                sMessenger.send(msg);
            } catch (RemoteException e) {
                Logger2.error("game-qos", e.toString());
            }
        } else {
            // With no Messenger yet, the MSG_START is deferred until the binding connects.
            bindService(context, params);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void stop(Context context) {
        // Without a bound Messenger the stop is silently dropped.
        if (sMessenger != null) {
            Message msg = Message.obtain(null, QosServiceMain.MSG_STOP, 0, 0);
            try {
                sMessenger.send(msg);
            } catch (RemoteException e) {
                Logger2.error("game-qos", e.toString());
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void request(Context context, String params) {
        // As with stop, a request sent before the first connection is lost rather than queued.
        if (sMessenger != null) {
            Message msg = Message
                    .obtain(null, QosServiceMain.MSG_QOS_REQUEST, 0, 0);
            msg.obj = params;
            try {
                sMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Start the Game Qos Service.
     */
    public static void startService(Context context) {
        Intent intent = new Intent(context, GameQosService.class);
        // Because isForegroundCapable returns false, this branch is the one always taken.
        if (!isForegroundCapable()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                context.startService(intent);
            } else {
                // On API 26 and above, startForegroundService is looked up and called by
                // reflection on the Context class.
                ReflectUtils.invokeMethod(Context.class, "startForegroundService",
                        new Class[] { Intent.class }, context, new Object[] { intent });
            }
        } else {
            context.startService(intent);
        }
    }
    
    /**
     * Bind the Game Qos Service and send the start parameters
     * to it once connected.
     */
    private final static void bindService(Context context,
            final String params) {
        if (sMessenger == null) {

            // A new connection is created for each bind; it captures params so the first MSG_START
            // carries them.
            sConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName className,
                        IBinder service) {
                    sMessenger = new Messenger(service);

                    Message msg = Message.obtain(null, QosServiceMain.MSG_START,
                            0, 0);
                    msg.obj = params;

                    try {
                        sMessenger.send(msg);
                    } catch (RemoteException e) {
                        Logger2.error("game-qos", e.toString());
                    }

                }

                @Override
                public void onServiceDisconnected(ComponentName className) {
                    Logger2.debug("game-qos",
                            "onServiceDisconnected");
                    sMessenger = null;
                }

            };
            if (context != null) {
                // BIND_AUTO_CREATE creates the service if it is not running; with a null context
                // no binding happens and sMessenger stays null.
                context.bindService(new Intent(context, GameQosService.class),
                        sConnection, Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
            }
        }
    }

    private static boolean isForegroundCapable() {
        int sdkInt = Build.VERSION.SDK_INT;
        // Returns false for every SDK level.
        return false;
    }
}
