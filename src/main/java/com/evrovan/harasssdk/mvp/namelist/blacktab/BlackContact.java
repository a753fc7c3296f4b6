/*
 * Declares the contract between the blacklist tab's view and presenter: the presenter loads and
 * deletes entries, and the view shows loading state, rows and delete results.
 */
package com.evrovan.harasssdk.mvp.namelist.blacktab;

import com.evrovan.harasssdk.base.MvpPresenter;
import com.evrovan.harasssdk.base.MvpView;
import com.evrovan.harasssdk.bean.RqPhoneNode;
import com.evrovan.harasssdk.bean.phoneInfoRe;

import java.util.List;

public class BlackContact {

    interface View extends MvpView {
        /**
         * 显示加载对话框
         *
         * @param pullToRefresh 显示
         */
        void showLoading(boolean pullToRefresh);

        void refreshData(List<phoneInfoRe> data);
        void submitResult(boolean result);

    }

    interface Presenter extends MvpPresenter {

        void setType(int  type);
        void GetDate(String phoneNumber,String Type,int addOrRefresh);

        /**
         * The type is sent as the request's operation type: the fragment uses 2 for selected rows
         * and 5 for all rows.
         */
        void Dellist(List<RqPhoneNode> m, int type);

        void deteleRecord(int position);//删除单条

    }
}
