/*
 * A ServiceConnection holding an AuthnHelper and a Bundle given at construction; Android calls its
 * onServiceConnected and onServiceDisconnected, and both are native.
 */
package com.cmcc.hysso.sdk.auth;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.ali.fixHelper;

/**
 * ServiceConnection.<br>
 * 
 */
class AuthnServiceConnection implements ServiceConnection {

	AuthnHelper helper;
	Bundle values;

	// registers the hot-fix implementations of this class
	static {
		fixHelper.fixfunc(new int[]{9097, 9098, 9099});
	}

	/**
	 * init the connection.
	 * 
	 */
	AuthnServiceConnection(AuthnHelper helper, Bundle args) {
		super();
		// Both fields keep the caller's references, so later changes to that Bundle are visible
		// here.
		this.helper = helper;
		this.values = args;
	}

	/**
	 * @see android.content.ServiceConnection#onServiceConnected(android.content.ComponentName,
	 *      android.os.IBinder)
	 */
	@Override
	public native void onServiceConnected(ComponentName className, IBinder service);

	@Override
	public native void onServiceDisconnected(ComponentName name);

}
