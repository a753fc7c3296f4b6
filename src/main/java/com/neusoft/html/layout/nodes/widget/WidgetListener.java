/*
 * Callback a clickable widget invokes with itself when clicked.
 */
package com.neusoft.html.layout.nodes.widget;

public interface WidgetListener {

    void onWidgetClick(InteractiveWidget widget);
}
