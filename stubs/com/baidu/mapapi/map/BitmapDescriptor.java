/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor (com.baidu.mapapi), which no registry serves: a marker's icon,
 * kept as the view it is made from.
 */
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
    final View view;

    BitmapDescriptor(View view) {
        this.view = view;
    }
}
