/*
 * Sends the add screen's phone-list submissions and SMS-code requests to the server through
 * ApiClient.post, and reports each outcome back to the attached view. attach must come before
 * Addlist or Setcode, because both call mView without a null check. Every callback tests mView for
 * null, because a response can arrive after detach has cleared it. Each request turns loading on
 * in the view before posting, and finallyDo turns it off again.
 */
package com.evrovan.harasssdk.mvp.add;

import android.content.Context;

import com.evrovan.harasssdk.base.MvpView;
import com.evrovan.harasssdk.bean.JsonBody;
import com.evrovan.harasssdk.bean.RqPhoneList;
import com.evrovan.harasssdk.bean.RqPhoneNode;
import com.evrovan.harasssdk.bean.RqSetCode;
import com.evrovan.harasssdk.http.ApiClient;
import com.evrovan.harasssdk.http.ApiResponseHandler;
import com.evrovan.harasssdk.util.ShortCut;
import com.evrovan.jlog.JLog;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;

public class AddPresenter implements AddContact.Presenter {

    /**
     * Set by attach and cleared by detach; the response callbacks skip the view whenever this is
     * null.
     */
    private AddContact.View mView;
    private String TAG = AddPresenter.class.getSimpleName();
    /**
     * Used to look up the current user, to post requests and to show toasts.
     */
    private final Context mContext;

    public AddPresenter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void attach(MvpView view) {
        // The cast throws ClassCastException if the view does not implement AddContact.View.
        mView = (AddContact.View) view;
    }

    @Override
    public void detach() {
        mView = null;
    }

    @Override
    public void Addlist(List<RqPhoneNode> phonelist, int opType) {
        mView.showLoading(true);
        RqPhoneList requestBody = new RqPhoneList();
        requestBody.setData(phonelist);
        requestBody.setType(""+opType);

        requestBody.setUserphone(ShortCut.getUser(mContext).getUsernumber());
        ApiClient.post(mContext, "phone", requestBody, new ApiResponseHandler(mContext, false) {
            @Override
            public void resultSuccess(JSONObject result) {
                super.resultSuccess(result);
                JLog.i(TAG, "Presenter" + "成功！= result:" + result.toString());
                String str = result.toString();
                Gson gson = new Gson();
                // The whole response is parsed with Gson into JsonBody, only so that its code can
                // be read.
                JsonBody tempbody = gson.fromJson(str, JsonBody.class);
                if (mView == null) {
                    return;
                }
                // A null or empty code counts as a plain success. "0000" gives submitResult(true,
                // false) and "0003" gives submitResult(true, true). Any other non-empty code
                // reports nothing, so the view only sees loading switched off in finallyDo.
                if (tempbody.getCode() != null && !tempbody.getCode().equals("")) {
                    if (tempbody.getCode().equals("0000")) {
                        mView.submitResult(true, false);
                    } else if (tempbody.getCode().equals("0003")) {
                        mView.submitResult(true, true);
                    }
                } else {
                    mView.submitResult(true, false);
                }
            }
            @Override
            public void resultFailure(String msg) {
                super.resultFailure(msg);
                // The message "ReadDb" is replaced by a generic try-again-later toast, and any
                // other message is shown as it is. A null msg would throw here.
                if(msg.equals("ReadDb")){
                    ShortCut.showToast("操作失败，请您稍后再试！",mContext);
                }else{
                    ShortCut.showToast(msg,mContext);
                }
                if (mView != null) {
                    mView.submitResult(false, false);
                }

            }
            @Override
            public void finallyDo() {
                super.finallyDo();
                if (mView != null) {
                    mView.showLoading(false);
                }
            }
        });
    }
    @Override
    public void Setcode(final String opType, String smsCode) {
        mView.showLoading(true);
        RqSetCode requestBody = new RqSetCode();
        requestBody.setSmscode(smsCode);
        requestBody.setType(opType);
        requestBody.setUserphone(ShortCut.getUser(mContext).getUsernumber());
        ApiClient.post(mContext, "code", requestBody, new ApiResponseHandler(mContext, false) {

            @Override
            public void resultSuccess(JSONObject result) {
                super.resultSuccess(result);
                JLog.d(TAG, "成功！=Type:" + result.toString());
                if (mView != null) {
                    mView.submitCodeResult(true, opType);
                }
            }

            @Override
            public void resultFailure(String msg) {
                super.resultFailure(msg);
                if(msg.equals("ReadDb")){
                    ShortCut.showToast("操作失败，请您稍后再试！",mContext);
                }else{
                    ShortCut.showToast(msg,mContext);
                }
                if (mView != null) {
                    mView.submitCodeResult(false, opType);
                }

            }

            @Override
            public void finallyDo() {
                super.finallyDo();
                if (mView != null) {
                    mView.showLoading(false);
                }
            }

        });
    }

    /**
     * Does nothing; the activity calls it once in onCreate.
     */
    public void start() {

    }
}
