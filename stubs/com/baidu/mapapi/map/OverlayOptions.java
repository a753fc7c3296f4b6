/*
 * Stand-in for the Baidu map SDK's OverlayOptions (com.baidu.mapapi), which no registry serves: what is drawn over
 * the map.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
