/*
 * Callback for reporting a selected tab index, optionally with a second int.
 */
package com.cmic.numberportable.interfaces;

public interface OnNavTabBarSelectedListener {

    void onTabSelected(int index);

    void onTabSelected(int index, int crease);
}
