/*
 * Runnable that shows the book note at the page's stored down coordinates, then clears its pending
 * long press and tap.
 */
package com.neusoft.html.layout.nodes;

class RefreshTask
    implements Runnable
{

    final PageNode host;

    RefreshTask(PageNode page)
    {
        host = page;
    }

    @Override
    public void run()
    {
        host.showBookNoteAt(host.downX, host.downY);
        host.longPressPending = false;
        host.pendingTap = null;
    }
}
