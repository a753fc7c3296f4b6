/*
 * Stand-in for the Baidu map SDK's MapView (com.baidu.mapapi), which no registry serves: the map renderer can't be
 * had, so this is an empty view that holds the map's state (its BaiduMap) and draws no tiles.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
