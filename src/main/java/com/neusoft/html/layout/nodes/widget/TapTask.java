/*
 * Delivers a deferred tap at the press position, then clears pending-tap state so the next press
 * starts fresh.
 */
package com.neusoft.html.layout.nodes.widget;

class TapTask implements Runnable {
    final InteractiveWidget owner;

    TapTask(InteractiveWidget widget) {
        this.owner = widget;
    }

    @Override
    public void run() {
        this.owner.onClick(this.owner.downX, this.owner.downY);
        this.owner.tapPending = false;
        this.owner.tapTask = null;
    }
}
