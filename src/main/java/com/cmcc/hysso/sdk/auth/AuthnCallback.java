/*
 * Binder callback stub that holds an AuthnHelper set at construction; its callback(Bundle)
 * receives a result Bundle and is native.
 */
package com.cmcc.hysso.sdk.auth;

import android.os.Bundle;
import android.os.RemoteException;

import com.ali.fixHelper;
import com.cmcc.hysso.service.IPCCallback;

class AuthnCallback extends IPCCallback.Stub {
	AuthnHelper helper;

	// registers the hot-fix implementations of this class
	static {
		fixHelper.fixfunc(new int[]{8954, 8955});
	}

	AuthnCallback(AuthnHelper helper) {
		this.helper = helper;
	}

	@Override
	public native void callback(Bundle result) throws RemoteException;
}
