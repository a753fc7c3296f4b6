/*
 * Contract for one home tab backed by an AdvancedWebView: it exposes the view, refresh and
 * scroll-to-top reload, switches web timers on or off, and accepts a search-data observer.
 */
package com.obletec.miguread.bookstore.interfaces;

import com.obletec.miguread.bookstore.ui.mgbookstoremain.MainWebPageFragment;
import com.obletec.sdk.web.view.AdvancedWebView;

/**
 * Description 首页的分页接口
 */

public interface IHomeWebPage {

    AdvancedWebView getWebView();
    void refresh();
    void scrollTopAndReload();
    void enableWebTimerForAll(boolean isEnable);

    void registerUpdateWebSearchDataObserver(MainWebPageFragment.UpdateWebSearchDataObserver observer);
}
