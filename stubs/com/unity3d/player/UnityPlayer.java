package com.unity3d.player;

import android.content.Context;
import android.content.ContextWrapper;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's player view (the engine is not rebuilt): an empty view whose
 * pause and resume only track the state; kill() is the hook subclasses may override.
 */
public class UnityPlayer extends FrameLayout {
    private final IUnityPlayerLifecycleEvents lifecycleEvents;
    private boolean paused;

    public UnityPlayer(ContextWrapper contextWrapper) {
        this(contextWrapper, null);
    }

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(context);
        this.lifecycleEvents = lifecycleEvents;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void quit() {
        kill();
        if (lifecycleEvents != null) {
            lifecycleEvents.onUnityPlayerQuitted();
        }
    }

    protected void kill() {
    }
}
