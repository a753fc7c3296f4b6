/*
 * Presenter for the main harassment view. SetAccount posts the account to the "account" endpoint,
 * stores the returned Type and Usertype with the number in DataShare, and then calls
 * GetInterceptDate. GetInterceptDate first shows intercept statistics cached in a file named after
 * the user number, then posts a request; on success it shows the fresh list and caches it again.
 * Setcode posts to "bosscode" and passes the caller's operation type back to the view with the
 * result. loginProcessflag links the first two: no intercept request is made until an account
 * response, success or failure, has arrived.
 */
package com.evrovan.harasssdk.mvp.main;

import android.content.Context;
import android.widget.Toast;

import com.blankj.utilcode.utils.Utils;
import com.evrovan.harasssdk.base.MvpView;
import com.evrovan.harasssdk.bean.AccountJsonBody;
import com.evrovan.harasssdk.bean.InterceptDataBody;
import com.evrovan.harasssdk.bean.InterceptRe;
import com.evrovan.harasssdk.bean.RqAccount;
import com.evrovan.harasssdk.bean.RqIntercept;
import com.evrovan.harasssdk.bean.RqSetCode;
import com.evrovan.harasssdk.http.ApiClient;
import com.evrovan.harasssdk.http.ApiResponseHandler;
import com.evrovan.harasssdk.util.DataShare;
import com.evrovan.harasssdk.util.FileService;
import com.evrovan.harasssdk.util.SharedPrefUtil;
import com.evrovan.harasssdk.util.ShortCut;
import com.evrovan.jlog.JLog;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.lang.StringEscapeUtils;
import org.json.JSONObject;

public class HarassPresenter implements HarassContact.Presenter {
    private String TAG = HarassPresenter.class.getSimpleName();
    private HarassContact.View mView;
    private final Context mContext;
    private String imei;
    private String registerid;
    private String md5Password;
    private String name;
    //账号请求是否已完成，未完成时不请求拦截数据
    private boolean loginProcessflag = false;
    /**
     * The latest intercept list. The cache read and each successful network reply replace it
     * whole; neither merges into it.
     */
    private ArrayList<InterceptRe> InterceptReDates = new ArrayList<InterceptRe>();

    public HarassPresenter(Context context) {
        this.mContext = context;

    }

    @Override
    public void attach(MvpView view) {
        // Throws ClassCastException if the view does not implement HarassContact.View.
        mView = (HarassContact.View) view;
    }

    @Override
    public void detach() {
        // Network callbacks check mView for null, so replies that arrive after detach skip the
        // view instead of touching a released one.
        mView = null;
    }

    @Override
    public void nameListSet() {

    }

    @Override
    public void voiceSet() {

    }

    @Override
    public void interceptRecords() {

    }

    @Override
    public void searchSet() {

    }

    /**
     * 保存账号
     *
     * @param number     用户名
     * @param type       操作类型，为"2"时附带验证码
     * @param verifyCode 验证码
     */
    @Override
    public void SetAccount(final String number, final String type, String verifyCode) {
        RqAccount account = new RqAccount();
        account.setUserphone(number);
        account.setType(type);
        account.setSystem(SharedPrefUtil.getAndroidVersion(mContext));
        account.setSysteminfo(SharedPrefUtil.getDeviceName(mContext));
        // Only type "2" sends the verification code and shows the loading indicator. finallyDo
        // hides it under the same test, so the two stay paired.
        if (type.equals("2")) {
            mView.showLoading(true);
            account.setCode(verifyCode);
        }


        ApiClient.post(mContext, "account", account, new ApiResponseHandler(mContext, false) {
            @Override
            public void resultSuccess(JSONObject response) {
                super.resultSuccess(response);
                // Set on success and on both failure paths, so GetInterceptDate stops returning
                // early once the account request has finished either way.
                loginProcessflag = true;
                String contentJson = (response.toString());
                // HTML entities in the reply (for example &amp; becoming &) are unescaped before
                // Gson parses it into AccountJsonBody.
                contentJson = StringEscapeUtils.unescapeHtml(contentJson);
                AccountJsonBody body = new Gson().fromJson(contentJson, AccountJsonBody.class);


                JLog.d(TAG, "成功！=Type:" + response.toString());

                DataShare mDataShare = new DataShare(mContext);
                // Type and Usertype come from the body's data object, which this code assumes is
                // present. The user number comes from the caller.
                mDataShare.write("Type", body.getData().getType());
                mDataShare.write("UserNumber", (number));
                mDataShare.write("Usertype", body.getData().getUsertype());


                // Cleared after the three values are written and before the refresh below, which
                // reads the user through ShortCut.getUser.
                ShortCut.currentUser = null; //清空数据
                if (mView != null)
                    mView.RefreshView(type);
                //切换账号后，刷新
                GetInterceptDate();

            }

            @Override
            public void resultFailure(String message) {
                super.resultFailure(message);
                // A message-only failure still marks the account step done and still loads
                // intercept data for the user that ShortCut.getUser returns.
                loginProcessflag = true;
                JLog.i(TAG, "resultFailure  --- getUsernumber：" + ShortCut.getUser(mContext).getUsernumber());
                GetInterceptDate();
            }

            @Override
            public void resultFailure(String code, String content) {
                super.resultFailure(code, content);
                loginProcessflag = true;
                // Code "0005" passes the server's content to the view as result 1. Any other code
                // shows a generic retry toast and reports result 2 with empty text.
                if (code.equals("0005")) {
                    if (mView != null)
                        mView.submitResult(1, content);
                } else {
                    Toast.makeText(Utils.getContext(), "操作失败，请您稍后再试！", Toast.LENGTH_SHORT).show();
                    if (mView != null)
                        mView.submitResult(2, "");
                }

            }

            @Override
            public void finallyDo() {
                super.finallyDo();
                if (type.equals("2"))
                    if (mView != null)
                        mView.showLoading(false);

            }


        });
    }


    @Override
    public void GetInterceptDate() {
        JLog.i(TAG, "getUsernumber：" + ShortCut.getUser(mContext).getUsernumber());
        // Calls made before any account reply are dropped here, not queued.
        if (!loginProcessflag) {
            JLog.i(TAG, "没有执行完成登陆操作！");
            return;
        }


        // Only users whose Type is "1" get data. Among them, a null or empty number, or Usertype
        // "2", stops before the cache read.
        if (ShortCut.getUser(mContext) != null && ShortCut.getUser(mContext).getType().equals("1")) {


            if (ShortCut.getUser(mContext).getUsernumber() == null || ShortCut.getUser(mContext).getUsernumber().equals("") || ShortCut.getUser(mContext).getUsertype().equals("2")) {
                JLog.i(TAG, "用户名为空 ！或4G用户");
                return;
            }
            try {
                // Keeps the part after the slash. indexOf("/") is 10, so substring(11) gives
                // "intercept", and user 123 reads the file "intercept123". The write below builds
                // the same name.
                String file_name = "statistics/intercept".substring("statistics/intercept".indexOf("/") + 1);
                String cacheJson = FileService.readFileSdcardFile(file_name + ShortCut.getUser(mContext).getUsernumber(), mContext);
                // The cached list is shown at once, before the network reply. An IOException is
                // only printed, and the request still goes out.
                if (cacheJson != null && !cacheJson.equals("")) {
                    JLog.i(TAG, "先读缓存-cacheJson： " + cacheJson);
                    InterceptReDates = (ArrayList<InterceptRe>) new Gson().fromJson(cacheJson, InterceptDataBody.class).getData();
                    if (mView != null)
                        mView.refreshInterceptData(InterceptReDates);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            JLog.i(TAG, "网络请求GetInterceptDate-type" + ShortCut.getUser(mContext).getUsernumber());
            RqIntercept intercept = new RqIntercept();
            intercept.setUserphone(ShortCut.getUser(mContext).getUsernumber());
            intercept.setType("1");
            ApiClient.post(mContext, "statistics/intercept", intercept, new ApiResponseHandler(mContext) {
                @Override
                public void resultSuccess(JSONObject response) {
                    super.resultSuccess(response);
                    String contentJson = (response.toString());
                    contentJson = StringEscapeUtils.unescapeHtml(contentJson);
                    InterceptDataBody body = new Gson().fromJson(contentJson, InterceptDataBody.class);


                    JLog.d(TAG, "成功！=Type:" + response.toString());


                    // The cast assumes getData returns an ArrayList.
                    InterceptReDates = (ArrayList<InterceptRe>) body.getData();

                    if (mView != null)
                        mView.refreshInterceptData(InterceptReDates);

                    //写入缓存
                    try {
                        String file_name = "statistics/intercept".substring("statistics/intercept".indexOf("/") + 1);
                        FileService.writeFileSdcardFile(file_name + ShortCut.getUser(mContext).getUsernumber(), contentJson, mContext);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void resultFailure(String message) {
                    super.resultFailure(message);

                }

                @Override
                public void finallyDo() {
                    super.finallyDo();
                    // Hides the loading indicator whatever the outcome.
                    if (mView != null)
                        mView.showLoading(false);

                }
            });


        } else {
            JLog.i(TAG, "未开户，不读缓存");
        }

    }

    @Override
    public void Setcode(final String OpType, String remark) {
        // Shows loading before posting, and finallyDo hides it on every outcome. The request
        // carries the stored user number.
        mView.showLoading(true);
        RqSetCode code = new RqSetCode();
        code.setUserphone(ShortCut.getUser(mContext).getUsernumber());
        ApiClient.post(mContext, "bosscode", code, new ApiResponseHandler(mContext, false) {
            @Override
            public void resultSuccess(JSONObject response) {
                super.resultSuccess(response);
                JLog.d(TAG, "成功！=Type:" + response.toString());
                if (mView != null)
                    mView.submitCodeResult(true, OpType);
            }

            @Override
            public void resultFailure(String message) {
                super.resultFailure(message);
                // A "ReadDb" message is replaced by the generic retry toast. Any other message is
                // shown as received, and the view is told the request failed.
                if (message.equals("ReadDb"))
                    ShortCut.showToast("操作失败，请您稍后再试！", mContext);
                else
                    ShortCut.showToast(message, mContext);
                if (mView != null)
                    mView.submitCodeResult(false, OpType);
            }

            @Override
            public void finallyDo() {
                super.finallyDo();
                if (mView != null)
                    mView.showLoading(false);

            }

        });
    }


    public void start() {

    }
}
