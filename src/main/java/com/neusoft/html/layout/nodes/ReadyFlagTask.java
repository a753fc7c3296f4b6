/*
 * Runnable that sets the page's selectionActive flag, only when selection is enabled on that page.
 */
package com.neusoft.html.layout.nodes;

class ReadyFlagTask
    implements Runnable
{

    final PageNode host;

    ReadyFlagTask(PageNode page)
    {
        host = page;
    }

    @Override
    public void run()
    {
        if(host.isSelectionEnabled())
            host.selectionActive = true;
    }
}
