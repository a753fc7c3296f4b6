/*
 * Declares the view and presenter contracts for the call-record screen: the presenter loads
 * records, and the view shows them and toggles a loading dialog.
 */
package com.evrovan.harasssdk.mvp.record;

import com.evrovan.harasssdk.base.MvpPresenter;
import com.evrovan.harasssdk.base.MvpView;
import com.evrovan.harasssdk.bean.CallInfo;

import java.util.List;

public class RecordListContact {

    interface View extends MvpView {

        void refreshData(List<CallInfo> list);

        void showLoading(boolean show);
    }

    interface Presenter extends MvpPresenter {
        void submit();

        void InitRecord();
    }
}
