/*
 * Marks its widget as long-pressed when the delayed task runs, unless the widget refuses long
 * presses.
 */
package com.neusoft.html.layout.nodes.widget;

class LongPressTask implements Runnable {
    final InteractiveWidget owner;

    LongPressTask(InteractiveWidget widget) {
        this.owner = widget;
    }

    @Override
    public void run() {
        if (owner.canLongPress()) {
            this.owner.longPressed = true;
        }
    }
}
