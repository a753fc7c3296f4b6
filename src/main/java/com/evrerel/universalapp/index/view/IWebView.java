/*
 * Callbacks a web page host view exposes to its controller: loading or reloading URLs, showing
 * title and progress, clearing or hiding the view, showing an error view and reporting network
 * state.
 */
package com.evrerel.universalapp.index.view;

public interface IWebView {

    public abstract void reload();

    public abstract void openUrl(String str);

    public abstract void updateTitle(String str);

    public abstract void updateProgress(int i);

    public abstract void canGoback();

    public abstract void clearWebView();

    public abstract void hidden();

    public abstract void stopLoadingAndClear(boolean isReloadView);

    public void showErrorView(boolean isGotoIndex, boolean isReloadView);

    public boolean getNetWorkState();

}
