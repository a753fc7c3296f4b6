/*
 * Stand-in for the Baidu map SDK's MapStatusUpdate (com.baidu.mapapi), which no registry serves: a change of the map's
 * centre or of its zoom.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    final LatLng target;
    final Float zoom;

    MapStatusUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
