/*
 * Host hooks for starting login, starting sharing and checking login state.
 */
package com.obletec.mgprotocol.callbacks;

import android.app.Activity;

public interface IMgReadCallBack {

    void startLogin(Activity activity);

    void startShare();

    boolean isLogin();
}
