/*
 * An Android Service whose lifecycle callbacks are all native. It holds a Messenger and a
 * PushSession, and its static block calls fixHelper.fixfunc once at class load, before the system
 * can call onCreate.
 */
package com.cmcc.aoe.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;

import com.ali.fixHelper;
import com.cmcc.aoe.connection.PushSession;

public class AOEService extends Service {

    /**
     * Package-private, so other classes in com.cmcc.aoe.push can reach it directly.
     */
    Messenger messenger;
    private PushSession manager;

    static {
        fixHelper.fixfunc(new int[]{6657, 6658, 6659, 6660, 6661, 6662, 6663});
    }

    public native PushSession a();

    @Override
    public native void onCreate();

    @Override
    public native void onDestroy();

    /**
     * The int returned tells the system how to treat the service if its process is killed, for
     * example START_STICKY.
     */
    @Override
    public native int onStartCommand(Intent startIntent, int flags, int startId);

    /**
     * Handle the start intent of the service.
     * @param startIntent The aoeService start intent.
     * @param startId The start ID for this service.
     */
    @Override
    public native void onStart(Intent startIntent, int startId);

    @Override
    public native IBinder onBind(Intent arg0);

}
