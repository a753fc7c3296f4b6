/*
 * Defines the contract for the add-to-blocklist screen: the presenter submits rows and requests or
 * checks codes, and the view receives loading state, code replies and submit results.
 */
package com.evrovan.harasssdk.mvp.add;

import com.evrovan.harasssdk.base.MvpPresenter;
import com.evrovan.harasssdk.base.MvpView;
import com.evrovan.harasssdk.bean.RqPhoneNode;

import java.util.List;

public class AddContact {

    interface View extends MvpView {
        void submitResult(boolean flag,boolean dialogfalg);//提交结果
        void showLoading(boolean flag);//显示加载框
        void submitCodeResult(boolean flag,String Optype);
    }

    interface Presenter extends MvpPresenter {
        void Addlist(List<RqPhoneNode> adlist, int op);//提交请求
        void Setcode(String Optype,String code);//获取或校验验证码
    }
}
