/*
 * Declares the contract between the main call-interception screen and its presenter. View lists
 * the callbacks the presenter uses to push loading state, submission outcomes, verification-code
 * results and intercept statistics back to the screen. Presenter lists the requests the screen
 * makes.
 */
package com.evrovan.harasssdk.mvp.main;

import com.evrovan.harasssdk.base.MvpPresenter;
import com.evrovan.harasssdk.base.MvpView;
import com.evrovan.harasssdk.bean.InterceptRe;

import java.util.ArrayList;

public class HarassContact {
    //view 接口
    interface View extends MvpView{
        void showLoading(boolean show);     //显示加载对话框
        void showAccount(String account);
        void showFailReason(String reason);   //显示失败取消 原因
        void submitResult(int code, String reason);
        void submitCodeResult(boolean success, String type);
        void refreshInterceptData(ArrayList<InterceptRe> interceptRes);
        void RefreshView(String submitType);
        void showProgressDialog(boolean show, String msg);
    }

    //presenter 接口
    interface Presenter extends MvpPresenter{
        /**
         * The activity calls this with type "3" and an empty code when it is created, and with
         * type "2" plus the entered code when the user closes the service.
         */
        void SetAccount(String usernumber, String type, String auth_code);
        void Setcode(String type, String usernumber);
        void interceptRecords();
        void GetInterceptDate();
        void voiceSet();
        void nameListSet();
        void searchSet();
    }
}
