/*
 * Stand-in for NetGuard's VPN service (eu.faircode.netguard.ServiceSinkhole), the packet sink that
 * the acceleration SDK routes the device's traffic through. A device-level VPN tunnel is not
 * rebuilt here: the service runs and answers the SDK, but captures no packets, so it never reports
 * a flow.
 */
package eu.faircode.netguard;

import android.content.Context;
import android.content.Intent;
import android.net.VpnService;

import com.huawei.sa.model.SessionState;

import java.util.ArrayList;
import java.util.List;

public class ServiceSinkhole extends VpnService {
    private static volatile ServiceSinkhole instance;

    private volatile boolean running;

    /** The running service, or null before it is created. */
    public static ServiceSinkhole getInstance() {
        return instance;
    }

    /** The consent activity to start before the VPN may run, or null when it is granted. */
    public static Intent prepare(Context context) {
        return VpnService.prepare(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    /** Starts the sink; null or "" when it runs, else the error. */
    public String start() {
        running = true;
        return null;
    }

    public void stop() {
        running = false;
        stopSelf();
    }

    /** The flows seen since the last call: none, as no packets are captured. */
    public List<SessionState> geRequestInfoEntities() {
        return new ArrayList<SessionState>();
    }

    @Override
    public void onDestroy() {
        running = false;
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
