/*
 * Loads and deletes the current user's blacklist through the HTTP API and keeps a local database
 * copy in step. A load posts to phoneinfo, replaces the cached blacklist with the result and
 * passes the rows to the view; if the request fails, the cached rows are shown instead. A delete
 * posts the chosen numbers to phone, reports the result through submitResult and then removes each
 * number from the local cache. Every view callback is guarded by a null check, because detach can
 * clear the view before a response arrives.
 */
package com.evrovan.harasssdk.mvp.namelist.blacktab;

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

public class BlackPresenter implements BlackContact.Presenter{

    private String TAG=BlackPresenter.class.getSimpleName();
    /**
     * Holds the last loaded rows and is replaced on each load response.
     */
    private ArrayList<phoneInfoRe> IphoneInfoDates=new ArrayList<>();
    private BlackContact.View mView;
    private final Context mContext;
    private PhoneInfoDbUtils mPhoneInfoDbUtils;
    private int type_temp;

    public BlackPresenter(Context context) {
        this.mContext = context;
        mPhoneInfoDbUtils=new PhoneInfoDbUtils(mContext);
    }

    public void start() {
        // attach must have run first, because mView is only set there.
        mView.showLoading(true);
    }

    @Override
    public void attach(MvpView view) {
        mView = (BlackContact.View) view;
    }

    @Override
    public void detach() {
        mView = null;
    }
    @Override
    public void setType(int type) {
        JLog.i(TAG,"setType-type"+type);
        type_temp = type;
    }

    @Override
    public void GetDate(String phoneNumber, String Type, int addOrRefresh) {
        JLog.i(TAG,"GetDate-type");
        RqPhoneList rqPhoneList=new RqPhoneList();
        rqPhoneList.setUserphone(phoneNumber);
        rqPhoneList.setQuerytype(Type);
        ApiClient.post(mContext, "phoneinfo", rqPhoneList,new ApiResponseHandler(mContext,false){
            @Override
            public void resultSuccess(JSONObject jsonObject) {
                super.resultSuccess(jsonObject);
                // HTML entities in the JSON text are decoded before Gson parses it, so escaped
                // characters reach the beans as plain text.
                String temp = StringEscapeUtils.unescapeHtml(jsonObject.toString());
                PhoneInfoDataBody phoneInfoData = new Gson().fromJson(temp, PhoneInfoDataBody.class);
                JLog.d(TAG,"成功！=Type:"+jsonObject.toString());
                //解析查询返回的结果
                IphoneInfoDates = (ArrayList<phoneInfoRe>) phoneInfoData.getData();
                //全部更新操作
                mPhoneInfoDbUtils.UpdateAllBlackPhoneInfo(PhoneInfoProcess.ChangeRqToDb(mContext,IphoneInfoDates));
                if (mView != null) {
                    mView.refreshData(IphoneInfoDates);
                }

            }

            @Override
            public void resultFailure(String s) {
                super.resultFailure(s);
                // Cached rows are used only when the query returns non-null; otherwise the view is
                // not refreshed.
                if(mPhoneInfoDbUtils.QueryAllBlackPhoneInfo()!=null){
                    JLog.d(TAG,"失败读缓存！=Usernumber:"+ShortCut.getUser(mContext).getUsernumber());
                    IphoneInfoDates = (ArrayList<phoneInfoRe>) PhoneInfoProcess.ChangeDbToRq(mContext,mPhoneInfoDbUtils.QueryAllBlackPhoneInfo());
                    if (mView != null) {
                        mView.refreshData(IphoneInfoDates);
                    }
                }

            }

            @Override
            public void finallyDo() {
                // Closes the loading dialog once the request has ended.
                super.finallyDo();
                if (mView != null) {
                    mView.showLoading(false);
                }
            }
        });
    }

    @Override
    public void Dellist(final List<RqPhoneNode> nodes, int dotype) {
        if (mView != null) {
            mView.showLoading(true);
        }
        RqPhoneList rqPhoneList = new RqPhoneList();
        if(!nodes.equals("5")){
            rqPhoneList.setData(nodes);
        }
        // dotype is sent as text, so the fragment's 2 or 5 becomes "2" or "5".
        rqPhoneList.setType(""+dotype);
        rqPhoneList.setUserphone(ShortCut.getUser(mContext).getUsernumber());
        ApiClient.post(mContext, "phone", rqPhoneList, new ApiResponseHandler(mContext) {
            @Override
            public void resultSuccess(JSONObject jsonObject) {
                super.resultSuccess(jsonObject);
                JLog.d(TAG, "成功！=Type:" + jsonObject.toString());
                if (mView != null) {
                    // The view is told first, and then each sent number is removed from the local
                    // cache by phone.
                    mView.submitResult(true);
                }
                // 同步删除本地缓存
                for (RqPhoneNode phoneNodeDatas : nodes) {
                    String removePhoneNode = phoneNodeDatas.getPhone();
                    mPhoneInfoDbUtils.deleteAllPhoneInfobyUserNumber(removePhoneNode);
                }
            }

            @Override
            public void resultFailure(String errorMsg) {
                super.resultFailure(errorMsg);
                if (mView != null) {
                    // On failure the local cache is left untouched.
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



    @Override
    public void deteleRecord(int position) {

    }
}
