package com.neusoft.html.view.gestrue;

/**
 * NONE between gestures, DRAG with one finger, ZOOM once two fingers are down.
 */
enum TouchMode {
    NONE, DRAG, ZOOM;
}
