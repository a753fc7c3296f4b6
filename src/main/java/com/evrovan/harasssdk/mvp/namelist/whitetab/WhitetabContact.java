/*
 * Declares the contract between the white-list tab fragment and its presenter: the presenter loads
 * and deletes entries, and the view shows loading, the loaded list and the delete result.
 */
package com.evrovan.harasssdk.mvp.namelist.whitetab;

import com.evrovan.harasssdk.base.MvpPresenter;
import com.evrovan.harasssdk.base.MvpView;
import com.evrovan.harasssdk.bean.RqPhoneNode;
import com.evrovan.harasssdk.bean.phoneInfoRe;

import java.util.List;

public class WhitetabContact {
    interface Presenter extends MvpPresenter {
        void setType(int type);
        void GetDate(String mUserNumber, String mPhonelist,int type);
        void deteleRecord(int pos);

         void Dellist(List<RqPhoneNode> mRqPhoneNodelist,int type);

    }

    interface View extends MvpView {

        void showLoading(boolean isShow);

        void refreshData(List<phoneInfoRe> datas);
        void submitResult(boolean result);
    }

}
