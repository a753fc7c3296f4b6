/*
 * Contract for a service that starts, stops and returns its work as a String.
 */
package com.huawei.task;

import android.content.Context;
import android.os.Handler;

public interface Service2 {

	public boolean start(final Context ctx, final String name,
			final Handler handler);

	public boolean stop();

	public String doWork();

}
