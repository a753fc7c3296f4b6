/*
 * Sends voice setting requests for VoiceSetActivity and records the outcome. SetVoice posts the
 * number and type to the "voice" endpoint. Type "3" runs silently, while any other type is wrapped
 * in showLoading(true) and showLoading(false). On success the Voicetype entry in DataShare is
 * overwritten and ShortCut.currentUser is cleared before the view is told; on failure only the
 * view is told.
 */
package com.evrovan.harasssdk.mvp.voiceSet;

import android.content.Context;

import com.evrovan.harasssdk.base.MvpView;
import com.evrovan.harasssdk.bean.AccountJsonBody;
import com.evrovan.harasssdk.bean.RqAccount;
import com.evrovan.harasssdk.http.ApiClient;
import com.evrovan.harasssdk.http.ApiResponseHandler;
import com.evrovan.harasssdk.util.DataShare;
import com.evrovan.harasssdk.util.ShortCut;
import com.evrovan.jlog.JLog;
import com.google.gson.Gson;

import org.apache.commons.lang.StringEscapeUtils;
import org.json.JSONObject;

/**
 * 语音验证
 */

public class VoiceSetPresenter implements VoiceSetContact.Presenter {
    private String TAG = VoiceSetPresenter.class.getSimpleName();

    private final Context mContext;

    /**
     * Set by attach and cleared by detach; the reply callbacks check for null, but SetVoice's own
     * showLoading call needs attach to have run.
     */
    private VoiceSetContact.View mView;

    public VoiceSetPresenter(Context context) {
        mContext = context;
    }

    public void start() {

   }

    @Override
    public void attach(MvpView view) {
        mView = (VoiceSetContact.View) view;
    }

    @Override
    public void detach() {
        mView = null;
    }

    @Override
    public void SetVoice(String usernumber,final String type) {
        if(!type.equals("3")){
            mView.showLoading(true);
        }

        RqAccount mRqAccount = new RqAccount();
        mRqAccount.setUserphone(usernumber);//输入号码
        mRqAccount.setType(type);
        ApiClient.post(mContext, "voice", mRqAccount, new ApiResponseHandler(mContext) {
            @Override
            public void resultSuccess(JSONObject jsonObject) {
                super.resultSuccess(jsonObject);

                JLog.d(TAG, "成功！=Voicetype:" + jsonObject.toString());
                // The body is HTML-unescaped before Gson maps it onto AccountJsonBody.
                String msgStr = StringEscapeUtils.unescapeHtml(jsonObject.toString());
                Gson gson = new Gson();
                AccountJsonBody mAccountJsonBody = gson.fromJson(msgStr, AccountJsonBody.class);
                DataShare mDataShare = new DataShare(mContext);
                // For a change the sent type is stored as is; for the "3" query the value comes
                // from the response data's type, so a reply carrying type "1" stores "1".
                if(!type.equals("3")){
                    mDataShare.write("Voicetype",type);
                }else{
                    mDataShare.write("Voicetype",mAccountJsonBody.getData().getType());
                }
                ShortCut.currentUser = null;


                if (mView != null) {
                    mView.submitResult(true);
                }
            }

            @Override
            public void resultFailure(String msg) {
                super.resultFailure(msg);

                if (mView != null) {
                    mView.submitResult(false);
                }

            }

            @Override
            public void finallyDo() {
                super.finallyDo();
                // Mirrors the check before the request, so only calls that showed the loading
                // dialog hide it.
                if(!type.equals("3")) {
                    if (mView != null) {
                        mView.showLoading(false);
                    }
                }

            }
        });

    }


}
