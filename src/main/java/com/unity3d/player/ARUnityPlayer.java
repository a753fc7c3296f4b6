/*
 * Unity player subclass whose constructors pass straight to UnityPlayer, and whose kill() override
 * has an empty body, so calling kill on this player does nothing.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.ContextWrapper;

public class ARUnityPlayer extends UnityPlayer {
    public ARUnityPlayer(ContextWrapper contextwrapper) {
        super(contextwrapper);
    }

    public ARUnityPlayer(Context context, IUnityPlayerLifecycleEvents iunityplayerlifecycleevents) {
        super(context, iunityplayerlifecycleevents);
    }

    protected void kill() {
    }
}
