/*
 * A Handler bound to the main looper, so posted work runs on the UI thread whichever thread
 * creates it.
 */
package com.neusoft.reader.page;

import android.os.Handler;
import android.os.Looper;

public class UIHandler extends Handler {

	public UIHandler() {
		super(Looper.getMainLooper());
	}
}
