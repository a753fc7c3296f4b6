/*
 * Loads the call log through ShortCut and hands a fresh copy of each entry to the attached view.
 * InitRecord does this only when ShortCut.isreadOverCallLog() is true, and attach must come first
 * because refreshData is called on mView. Both lists are static, so every presenter instance
 * shares them.
 */
package com.evrovan.harasssdk.mvp.record;

import android.content.Context;

import com.evrovan.harasssdk.base.MvpView;
import com.evrovan.harasssdk.bean.CallInfo;
import com.evrovan.harasssdk.util.ShortCut;
import com.evrovan.jlog.JLog;

import java.util.ArrayList;

public class RecordListPresenter implements RecordListContact.Presenter {

    private String TAG = RecordListPresenter.class.getSimpleName();
    private RecordListContact.View mView;
    private final Context mContext;
    /**
     * 从本地获取数据
     */
    public static ArrayList<CallInfo> Datecities = new ArrayList<CallInfo>();
    /**
     * Holds the copies passed to the view; it is cleared at the start of each load so entries do
     * not pile up across loads.
     */
    public static ArrayList<CallInfo> DatecitiesTemp = new ArrayList<CallInfo>();

    public RecordListPresenter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void attach(MvpView iView) {
        mView = (RecordListContact.View) iView;
    }

    @Override
    public void detach() {
        mView = null;
    }

    @Override
    public void InitRecord() {
        JLog.i(TAG, TAG + "- - -开始加载数据InitContact");

        if (DatecitiesTemp != null)
            DatecitiesTemp.clear();

        if (ShortCut.isreadOverCallLog()) {
            Datecities = (ArrayList<CallInfo>) ShortCut.GetCallLog();
            if (Datecities != null && Datecities.size() != 0) {
                for (CallInfo d : Datecities) {
                    JLog.i(TAG, "contacttemp:" + d.toString());
                    // Copies only type, name, date and number, so selection flags set on screen
                    // land on these copies and never on the Datecities entries.
                    CallInfo tempCallInfo = new CallInfo();
                    tempCallInfo.setType(d.getType());
                    tempCallInfo.setName(d.getName());
                    tempCallInfo.setDate(d.getDate());
                    tempCallInfo.setNumber(d.getNumber());
                    DatecitiesTemp.add(tempCallInfo);
                }
                // Called only when the log has at least one entry; an empty or null log leaves the
                // view as it was.
                mView.refreshData(DatecitiesTemp);
            } else {
                JLog.i(TAG, TAG + "- - -读取联系人为空");
            }
            JLog.i(TAG, TAG + "- - -加载数据InitContact完成");
        }
    }

    public void start() {

    }

    @Override
    public void submit() {

    }
}
