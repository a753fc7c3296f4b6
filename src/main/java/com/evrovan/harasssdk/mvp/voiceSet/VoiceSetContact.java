/*
 * Pairs the voice screen's view callbacks, loading and result, with the presenter's single
 * SetVoice request by user number and type.
 */
package com.evrovan.harasssdk.mvp.voiceSet;

import com.evrovan.harasssdk.base.MvpPresenter;
import com.evrovan.harasssdk.base.MvpView;

/**
 * 语音验证
 */

public class VoiceSetContact {


    interface View extends MvpView {

        void showLoading(boolean loading);

        public void submitResult(boolean success);

    }

    interface Presenter extends MvpPresenter {

       void  SetVoice(String usernumber,String type);
    }
}
