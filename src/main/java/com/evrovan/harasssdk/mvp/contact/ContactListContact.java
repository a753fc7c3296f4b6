/*
 * Pairs the presenter and view interfaces of the contact list screen: the presenter loads contacts
 * through InitContact and the view shows them through refreshData and showLoading.
 */
package com.evrovan.harasssdk.mvp.contact;

import com.evrovan.harasssdk.base.MvpPresenter;
import com.evrovan.harasssdk.base.MvpView;
import com.evrovan.harasssdk.bean.ContactInfo;

import java.util.List;

public class ContactListContact {
    interface Presenter extends MvpPresenter {
        void submit();

        void InitContact();
    }

    interface View extends MvpView {

        void showLoading(boolean active);

        void refreshData(List<ContactInfo> contactInfos,boolean isLoading);
    }
}
