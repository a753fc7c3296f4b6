/*
 * Stand-in for the Baidu map SDK's SDKInitializer (com.baidu.mapapi), which no registry serves:
 * the map SDK has no native engine or key check to load here, so initializing does nothing.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
