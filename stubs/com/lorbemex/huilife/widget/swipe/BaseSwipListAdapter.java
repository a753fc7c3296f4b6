/*
 * Stand-in for the swipe-menu list library (SwipeMenuListView) that the app carried under this package: no
 * registry serves it. An adapter whose rows may be swiped open.
 */
package com.lorbemex.huilife.widget.swipe;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {

    /** Whether the row at this position opens its menu when swiped. */
    public boolean getSwipEnableByPosition(int position) {
        return true;
    }
}
