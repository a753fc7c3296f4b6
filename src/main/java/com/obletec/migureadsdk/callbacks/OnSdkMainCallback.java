/*
 * Callback that the main provider forwards tab switches and home-page requests to.
 */
package com.obletec.migureadsdk.callbacks;

import android.app.Activity;

public interface OnSdkMainCallback {

    void changeTab(int tabIndex);

    void gotoHomePage(Activity activity);
}
