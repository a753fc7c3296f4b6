/*
 * Server side of the ISsoService IPC interface: each incoming call is wrapped in a new BizCall
 * together with the owning service and run at once.
 */
package com.cmcc.hysso.service;

import android.os.Bundle;
import android.os.RemoteException;

class SsoServiceBinder extends ISsoService.Stub {
    SsoService service;

    SsoServiceBinder(SsoService service) {
        this.service = service;
    }

    @Override
    public void callback(Bundle values, IPCCallback callback) throws RemoteException {
        // A new BizCall for each request keeps no state between calls. callIt runs on the calling
        // binder thread.
        BizCall call = new BizCall(service, values, callback);
        call.callIt();
    }
}
