/*
 * Supplies ad data and is told of each exposure with the view involved.
 */
package com.neusoft.html.view.ad;

import android.view.View;

public interface AdManager {
    AdData getAdData();

    void onExposed(AdData adData, View view);


}
