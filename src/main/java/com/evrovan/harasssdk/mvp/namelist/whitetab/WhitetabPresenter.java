/*
 * Loads the white list through the server's "phoneinfo" call and deletes entries through the
 * "phone" call, keeping a local database copy in step. A successful load writes the list to the
 * database before the view is refreshed; a failed load falls back to what the database holds. Each
 * callback checks mView for null, because detach may run before a response arrives, and finallyDo
 * hides the loading indicator.
 */
package com.evrovan.harasssdk.mvp.namelist.whitetab;

import android.content.Context;

import com.evrovan.harasssdk.base.MvpView;
import com.evrovan.harasssdk.bean.PhoneInfoDataBody;
import com.evrovan.harasssdk.bean.RqPhoneList;
import com.evrovan.harasssdk.bean.RqPhoneNode;
import com.evrovan.harasssdk.bean.phoneInfoRe;
import com.evrovan.harasssdk.http.ApiClient;
import com.evrovan.harasssdk.http.ApiResponseHandler;
import com.evrovan.harasssdk.mvp.process.PhoneInfoProcess;
import com.evrovan.harasssdk.util.PhoneInfoDbUtils;
import com.evrovan.harasssdk.util.ShortCut;
import com.evrovan.jlog.JLog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.json.JSONObject;

public class WhitetabPresenter implements WhitetabContact.Presenter {


    private String TAG = WhitetabPresenter.class.getSimpleName();


    private WhitetabContact.View mView;

    private final Context mContext;
    //服务器返回数据
    private ArrayList<phoneInfoRe> IphoneInfoDates =new ArrayList<>();
    private int type_temp;
    private PhoneInfoDbUtils mPhoneInfoDbUtils;

    /**
     * attach must still be called before start or Dellist, since they use mView without a null
     * check.
     */
    public WhitetabPresenter(Context context) {
        mContext = context;
        mPhoneInfoDbUtils= new PhoneInfoDbUtils(mContext);
    }

    public void start() {
        mView.showLoading(true);
    }

    @Override
    public void attach(MvpView view) {
        mView = (WhitetabContact.View) view;
    }

    @Override
    public void detach() {
        mView = null;
    }

    @Override
    public void setType(int type) {
        JLog.i(TAG, "setType-type" + type);
        this.type_temp = type;

    }

    //白名单get数据
    @Override
    public void GetDate(String mUserNumber, String mPhonelist,final int type) {


        // The request carries only the user's number and the query type; the fragment passes "1".
        RqPhoneList phonelist = new RqPhoneList();
        phonelist.setUserphone(mUserNumber);
        phonelist.setQuerytype(mPhonelist);

        ApiClient.post(mContext, "phoneinfo", phonelist, new ApiResponseHandler(mContext,false) {
            @Override
            public void resultSuccess(JSONObject obj) {
                super.resultSuccess(obj);
                // HTML entities in the response text are unescaped before Gson maps it to
                // PhoneInfoDataBody.
                String res = StringEscapeUtils.unescapeHtml(obj.toString());
                PhoneInfoDataBody respData = new Gson().fromJson(res, PhoneInfoDataBody.class);

                JLog.i(TAG, "成功！=Type:" + obj.toString());
               IphoneInfoDates = (ArrayList) respData.getData();
                // The server list, converted to database rows, is written through
                // UpdateAllWhitePhoneInfo before the view is refreshed, so the failure path can
                // read it back later.
                mPhoneInfoDbUtils.UpdateAllWhitePhoneInfo(PhoneInfoProcess.ChangeRqToDb(mContext, IphoneInfoDates));
                JLog.i(TAG, "GetDate-type IphoneInfoDates:" + String.valueOf(IphoneInfoDates));
                if (mView != null) {
                    mView.refreshData(IphoneInfoDates);
                }
            }

            /**
             * 失败是查询本地数据库
             * @param error_response
             */
            @Override
            public void resultFailure(String error_response) {
                super.resultFailure(error_response);
                // When the database query returns null, the view is not refreshed and keeps what
                // it showed.
                if (mPhoneInfoDbUtils.QueryAllWhitePhoneInfo() != null) {
                    IphoneInfoDates = (ArrayList) PhoneInfoProcess.ChangeDbToRq(mContext,mPhoneInfoDbUtils.QueryAllWhitePhoneInfo());
                    if(mView!=null){
                        mView.refreshData(IphoneInfoDates);
                    }
                    }


            }

            @Override
            public void finallyDo() {
                super.finallyDo();
                if(mView!=null){
                    mView.showLoading(false);
                }

            }
        });
    }



    @Override
    public void deteleRecord(int pos) {

    }
    /**
     * 删除记录
     */
    @Override
    public void Dellist(final  List<RqPhoneNode> datas,int type) {
        mView.showLoading(true);

        RqPhoneList rqPhoneList = new RqPhoneList();
        if(!datas.equals("6")) {

            rqPhoneList.setData(datas);
        }
        // The type is sent as text: the fragment passes 4 for a selected delete and 6 for deleting
        // all.
        rqPhoneList.setType(type+"");
        rqPhoneList.setUserphone(ShortCut.getUser(mContext).getUsernumber());
        ApiClient.post(mContext, "phone", rqPhoneList, new ApiResponseHandler(mContext) {

            @Override
            public void resultSuccess(JSONObject obj) {
                super.resultSuccess(obj);
                JLog.d(TAG, "成功！=Type:" + obj.toString());
                if (mView != null) {
                    // The view is told before local rows go; WhiteFragment.submitResult then
                    // removes the flagged entries and fetches again.
                    mView.submitResult(true);
                }
                //删除数据库本地数据
                for (RqPhoneNode mdelect:datas ) {
                mPhoneInfoDbUtils.deleteAllPhoneInfobyUserNumber(mdelect.getPhone());
                }

            }

            @Override
            public void resultFailure(String error_response) {
                super.resultFailure(error_response);
                if (mView != null) {
                    // On failure nothing is removed locally, and the entries keep their "2" flags.
                    mView.submitResult(false);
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

}
