/*
 * Delivers start, stop and request commands straight to the in-process QosServiceMain handler,
 * with no service or IPC in between. start lazily obtains and initializes the service singleton,
 * and stop and request do nothing until start has run once.
 */
package com.huawei.gameqos.service.dispatcher;

import android.content.Context;
import android.os.Message;

import com.huawei.gameqos.api.GameQosService;
import com.huawei.gameqos.config.GameQosKeys;
import com.huawei.gameqos.service.QosServiceMain;

public final class LocalDispatcher implements GameQosKeys, QosDispatcher {
    private static LocalDispatcher sInstance;
        private static QosServiceMain sQosService;

    private LocalDispatcher() {
        // Singleton pattern
    }
    
    public static LocalDispatcher getInstance() {
        // The lock is JobDispatcher's class object, so this method shares a monitor with
        // JobDispatcher.getInstance.
        synchronized(JobDispatcher.class) {
            if (sInstance == null) {
                sInstance = new LocalDispatcher();
            }
            return sInstance;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(Context context, String params) {
        if (sQosService == null) {
            // getInstance is static, so calling it through the still-null field resolves on the
            // class and returns the singleton.
            sQosService = sQosService.getInstance();
            sQosService.init(context);
        }
        // Refreshed on every start so that an agent newly built by handleStart gets the current
        // statistics callback.
        sQosService.setStatCallback(GameQosService.getStatCallback());
        
        Message msg = Message.obtain(null, QosServiceMain.MSG_START, 0,
                0);
        msg.obj = params;
        sQosService.getHandler().sendMessage(msg);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void stop(Context context) {
        if (sQosService != null) {
            Message msg = Message.obtain(null, QosServiceMain.MSG_STOP, 0,
                    0);
            msg.obj = null;
            sQosService.getHandler().sendMessage(msg);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void request(Context context, String params) {
        if (sQosService != null) {
            Message msg = Message.obtain(null, QosServiceMain.MSG_QOS_REQUEST,
                    0, 0);
            msg.obj = params;
            sQosService.getHandler().sendMessage(msg);
        }

    }
}
