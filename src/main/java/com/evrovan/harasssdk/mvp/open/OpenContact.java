/*
 * Defines the contract between the open-account screen and its presenter: the presenter takes
 * account and code requests, and the view gets loading state and results back as an int or boolean
 * code.
 */
package com.evrovan.harasssdk.mvp.open;

import com.evrovan.harasssdk.base.MvpPresenter;
import com.evrovan.harasssdk.base.MvpView;

public class OpenContact {
    interface Presenter extends MvpPresenter {
        void OpenAccount(String number, String type, String voicestatus, String code);

        void Setcode(String number, String opType,String Simulationnumber);
    }

    interface View extends MvpView {
        void showLoading(boolean isLoading);
        void submitResult(int type, String msg);
        void submitCodeResult(boolean flag, String type);
    }
}
