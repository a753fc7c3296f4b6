/*
 * Presenter contract: attach binds a view after creation, detach releases it on destroy.
 */
package com.evrovan.harasssdk.base;

public interface MvpPresenter<V extends MvpView> {
    void attach(V view);
    void detach();
}
