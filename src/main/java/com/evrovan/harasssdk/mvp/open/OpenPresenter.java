/*
 * Sends the open-account and verification-code requests for OpenActivity through ApiClient and
 * reports each outcome to the attached view. OpenAccount posts the number, type, voice, code and
 * device details to "account", and on success saves the returned account fields in DataShare.
 * Setcode posts the number to "bosscode". The callbacks check mView for null, because detach sets
 * it to null.
 */
package com.evrovan.harasssdk.mvp.open;

import android.content.Context;
import android.widget.Toast;

import com.blankj.utilcode.utils.Utils;
import com.evrovan.harasssdk.base.MvpView;
import com.evrovan.harasssdk.bean.AccountJsonBody;
import com.evrovan.harasssdk.bean.RqAccount;
import com.evrovan.harasssdk.bean.RqSetCode;
import com.evrovan.harasssdk.http.ApiClient;
import com.evrovan.harasssdk.http.ApiResponseHandler;
import com.evrovan.harasssdk.util.DataShare;
import com.evrovan.harasssdk.util.SharedPrefUtil;
import com.evrovan.harasssdk.util.ShortCut;
import com.evrovan.jlog.JLog;
import com.google.gson.Gson;

import org.apache.commons.lang.StringEscapeUtils;
import org.json.JSONObject;

public class OpenPresenter implements OpenContact.Presenter {
    private String TAG = OpenPresenter.class.getSimpleName();
    private OpenContact.View mView;
    private final Context mContext;

    public OpenPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void attach(MvpView view) {
        mView = (OpenContact.View) view;
    }

    @Override
    public void detach() {
        mView = null;
    }


    @Override
    public void OpenAccount(final String number,final String type,final String voice,String code) {
        // mView is used here without a check, so attach must have run before a request starts.
        mView.showLoading(true);
        RqAccount builder = new RqAccount();
        builder.setUserphone(number);
        builder.setType(type);
        builder.setVoice(voice);
        builder.setCode(code);
        builder.setSystem("Android " + SharedPrefUtil.getAndroidVersion(mContext));
        builder.setSysteminfo(SharedPrefUtil.getDeviceName(mContext));
        ApiClient.post(mContext, "account", builder, new ApiResponseHandler(mContext,false) {

            @Override
            public void resultSuccess(JSONObject data) {
                super.resultSuccess(data);
                JLog.d(TAG, "成功！=Type:" + data.toString());
                // The payload is HTML-unescaped before Gson parses it, so an entity such as &quot;
                // inside the text becomes a plain quote first.
                final String re =  StringEscapeUtils.unescapeHtml(data.toString());
                Gson gson=new Gson();
                AccountJsonBody accountJsonBody=gson.fromJson(re,AccountJsonBody.class);
                //保存账户数据
                DataShare share=new DataShare(mContext);
                // Type and Usertype come from the server reply, while UserNumber and Voicetype
                // store the values this request sent.
                share.write("Type", accountJsonBody.getData().getType());
                share.write("UserNumber", number);
                share.write("Usertype", accountJsonBody.getData().getUsertype());
                share.write("Voicetype", voice);
                ShortCut.currentUser=null;
                if (mView!=null) {
                    mView.submitResult(0,"");
                }
            }
            @Override
            public void resultFailure(String errorMessage) {
                super.resultFailure(errorMessage);
            }

            @Override
            public void resultFailure(String errorCode, String errorMessage) {
                super.resultFailure(errorCode, errorMessage);
                if (mView!=null) {
                    // Code "0005" shows the server message in the view's one-button dialog. Every
                    // other code gets a generic toast and result 2.
                    if (errorCode.equals("0005")) {
                        mView.submitResult(1, errorMessage);
                    } else {
                        Toast.makeText(Utils.getContext(), "操作失败，请您稍后再试！", Toast.LENGTH_SHORT).show();
                        mView.submitResult(2, "");
                    }
                    mView.showLoading(false);
                }
            }

            @Override
            public void finallyDo() {
                super.finallyDo();
                if (mView!=null) {
                    mView.showLoading(false);
                }
            }

        });
    }

    @Override
    public void Setcode(String number,final String OpType,String Simulationnumber) {
        mView.showLoading(true);
        RqSetCode builder = new RqSetCode();
        builder.setUserphone(number);
        ApiClient.post(mContext, "bosscode", builder, new ApiResponseHandler(mContext,false) {
            @Override
            public void resultSuccess(JSONObject data) {
                super.resultSuccess(data);
                JLog.d(TAG, "成功！=Type:" + data.toString());
                if (mView!=null) {
                    mView.submitCodeResult(true,OpType);
                }
            }
            @Override
            public void resultFailure(String errorMessage) {
                super.resultFailure(errorMessage);
                // The "ReadDb" message is replaced with the generic failure text, and any other
                // message is shown as received.
                if (errorMessage.equals("ReadDb")) {
                    ShortCut.showToast("操作失败，请您稍后再试！", mContext);
                } else {
                    ShortCut.showToast(errorMessage, mContext);
                }
                if (mView!=null) {
                    mView.submitCodeResult(false,OpType);
                }
            }

            @Override
            public void finallyDo() {
                super.finallyDo();
                if (mView!=null) {
                    mView.showLoading(false);
                }
            }
        });
    }


    /**
     * Called from OpenActivity.onCreate, and it does no work.
     */
    public void start() {

    }
}
