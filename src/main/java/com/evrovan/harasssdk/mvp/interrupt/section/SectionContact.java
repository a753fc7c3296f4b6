/*
 * Pairs a presenter, which loads records for a section code, with a view that shows loading state
 * and receives the record list.
 */
package com.evrovan.harasssdk.mvp.interrupt.section;

import com.evrovan.harasssdk.base.MvpPresenter;
import com.evrovan.harasssdk.base.MvpView;
import com.evrovan.harasssdk.bean.InterceptRe;

import java.util.List;

public class SectionContact {

    interface Presenter extends MvpPresenter {
        void GetDate(int type);
    }

    interface View extends MvpView {
        void showLoading(boolean pullUpLoading);

        void refreshData(List<InterceptRe> str);
    }
}
