/*
 * A ServiceConnection bound to one AoiSDK. The system calls its native callbacks when the bound
 * service connects or disconnects.
 */
package com.cmcc.aoe.push.aoeSDK;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ali.fixHelper;

class AoiServiceConnection implements ServiceConnection {
    static {
        fixHelper.fixfunc(new int[]{3265, 3266, 3267});
    }

    AoiServiceConnection(AoiSDK aAoeSDK){
        sdk = aAoeSDK;
    }

    @Override
    public native void onServiceConnected(ComponentName componentName, IBinder iBinder);

    /**
     * The system calls this when the service's process dies unexpectedly, not after an ordinary
     * unbind.
     */
    @Override
    public native void onServiceDisconnected(ComponentName componentName);

    /**
     * A strong reference, so this connection keeps its AoiSDK reachable while bound.
     */
    AoiSDK sdk;
}
