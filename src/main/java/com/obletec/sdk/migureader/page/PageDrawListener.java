/*
 * Callback that PageContentView fires when onDraw finishes drawing a page.
 */
package com.obletec.sdk.migureader.page;

public interface PageDrawListener {
    public void onDrawPageEnd();
}
