/*
 * Callback for request results; subclasses must handle success, and failure is ignored unless
 * overridden.
 */
package com.obletec.mgsdk.network.base;

import android.os.Bundle;

public abstract class RequestResultListener {
	public abstract void onSuccess(int requestId, String message, Object object, Bundle bundle);
	public void onFailure(int requestId, String message, Object object, Bundle bundle) {}
}
