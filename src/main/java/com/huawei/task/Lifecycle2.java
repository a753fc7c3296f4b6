/*
 * Contract for a component that is given a Context and then started.
 */
package com.huawei.task;

import android.content.Context;

public interface Lifecycle2 {

	public void attach(Context context);

	public void start();

}
