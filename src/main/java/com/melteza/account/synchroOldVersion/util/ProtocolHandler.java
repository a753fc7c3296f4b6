/*
 * Android Handler subclass that receives request outcomes; HttpTask only ever calls its onError.
 */
package com.melteza.account.synchroOldVersion.util;

import android.os.Handler;

@SuppressWarnings("HardCodedStringLiteral")
public abstract class ProtocolHandler extends Handler {

    abstract public void onSuccess();

    abstract public void onError(Throwable e);
}
