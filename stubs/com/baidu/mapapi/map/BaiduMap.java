/*
 * Stand-in for the Baidu map SDK's BaiduMap (com.baidu.mapapi), which no registry serves: keeps the map's type, its
 * zoom limits, its status (centre and zoom, the zoom held within the limits) and the overlays added; renders nothing.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private int mapType = MAP_TYPE_NORMAL;
    private float maxZoom = 21;
    private float minZoom = 3;
    private LatLng target;
    private float zoom = 12;
    private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();

    public void setMapType(int type) {
        mapType = type;
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        maxZoom = max;
        minZoom = min;
        zoom = Math.max(minZoom, Math.min(maxZoom, zoom));
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            zoom = Math.max(minZoom, Math.min(maxZoom, update.zoom));
        }
    }

    public MapStatus getMapStatus() {
        return new MapStatus(target, zoom);
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }
}
