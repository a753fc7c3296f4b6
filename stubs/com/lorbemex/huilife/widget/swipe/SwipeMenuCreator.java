/*
 * Stand-in for the swipe-menu list library (SwipeMenuListView) that the app carried under this package: no
 * registry serves it. Fills the menu of each row.
 */
package com.lorbemex.huilife.widget.swipe;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
