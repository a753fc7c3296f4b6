/*
 * Callback reporting that a wheel's value changed, with old and new values.
 */
package com.valvalio.ech.woxin.ui.widget.wheel;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
