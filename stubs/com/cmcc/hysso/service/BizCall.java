package com.cmcc.hysso.service;

import android.os.Bundle;
import android.os.RemoteException;

import com.cmcc.hysso.sdk.auth.AuthnConstants;
import com.cmcc.hysso.sdk.util.LogUtil;

/**
 * Plain stand-in for the carrier's single sign-on call (the sign-in servers can't be had): every
 * request is answered with the network-error result code, so no token is ever issued.
 */
class BizCall {
    private final SsoService service;
    private final Bundle values;
    private final IPCCallback callback;

    BizCall(SsoService service, Bundle values, IPCCallback callback) {
        this.service = service;
        this.values = values;
        this.callback = callback;
    }

    void callIt() {
        Bundle result = new Bundle();
        result.putInt("resultCode", AuthnConstants.CLIENT_CODE_NETWORK_ERROR);
        result.putString("resultString", "sign-in service unavailable");
        try {
            if (callback != null) {
                callback.callback(result);
            }
        } catch (RemoteException e) {
            LogUtil.info("BizCall callback failed: " + e.getMessage());
        }
    }
}
