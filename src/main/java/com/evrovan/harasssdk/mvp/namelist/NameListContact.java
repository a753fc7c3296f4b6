/*
 * Declares the name-list submit action and the view's loading-indicator toggle on top of the
 * shared MVP interfaces.
 */
package com.evrovan.harasssdk.mvp.namelist;

import com.evrovan.harasssdk.base.MvpPresenter;
import com.evrovan.harasssdk.base.MvpView;

public class NameListContact {
    interface Presenter extends MvpPresenter {
        void submit();

    }

    interface View extends MvpView {
        void showLoading(boolean flag);


    }
}
