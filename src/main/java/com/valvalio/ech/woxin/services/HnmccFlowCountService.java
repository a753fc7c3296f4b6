/*
 * Records each installed app's daily traffic and splits it into Wi-Fi and mobile totals. On
 * creation the service registers a connectivity receiver and starts a timer. The timer runs at
 * once and then every five minutes: it purges records older than two months and calls
 * countAppFlow, which compares each app's current Tx/Rx counters with the last stored baseline and
 * adds the difference to the bucket of the current network type. Rows are keyed by a yyyyMMdd date
 * string plus the package name, so each app gets a new row each day. The field netConnectType is
 * shared by the timer thread and the receiver. When the receiver sees the type change, it stops
 * the timer, books pending traffic to the old network through dealNetFlowCount, stores the new
 * type and restarts the timer. onDestroy tears this down and starts the service again.
 */
package com.valvalio.ech.woxin.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.valvalio.ech.woxin.db.dao.localdb.FlowCountBean;
import com.valvalio.ech.woxin.db.services.FlowCountManager;
import com.valvalio.ech.woxin.logic.FlowCountLogic;
import com.valvalio.ech.woxin.utils.MyLog;
import com.valvalio.ech.woxin.utils.ResourceUtil;

import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HnmccFlowCountService extends Service {

    private static final String tag = HnmccFlowCountService.class
            .getSimpleName();
    private FlowCountReceiver flowCountReceiver;
    /**
     * Period between counting runs: 1000 * 60 * 5 = 300000 ms, five minutes.
     */
    private final long DELAY_MILL_TIME = 1000 * 60 * 5;
    /**
     * -1 means no type has been recorded yet. The receiver ignores changes while the value is -1,
     * so the first switch is handled only after countAppFlow has seen a connection.
     */
    private int netConnectType = -1;
    /**
     * One Timer is kept while running, and startTimer replaces only its task. stopTimer nulls both
     * fields, so the next startTimer builds a new Timer, because a cancelled Timer cannot schedule
     * again.
     */
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {

        super.onCreate();

        // Receiver registration comes before the first count, so a type change right after start
        // is not missed. It is unregistered in onDestroy.
        registerFlowCountReceiver();
        startTimer();
    }

    /**
     * 
     * 动态的注册网络变化广播接收器
     */
    private void registerFlowCountReceiver() {
        flowCountReceiver = new FlowCountReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(flowCountReceiver, filter);

    }

    @Override
    public void onStart(Intent intent, int startId) {

        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The return value comes from the base implementation. START_STICKY is passed in the flags
        // argument position.
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    /**
     * A cancelled TimerTask cannot be rescheduled, so a fresh task is built each time. Any
     * previous task is cancelled first so that two tasks never run on the same Timer.
     */
    private void startTimer() {
        if (mTimer != null) {
            if (mTimerTask != null) {
                mTimerTask.cancel();
            }
        } else {
            mTimer = new Timer();
        }

        mTimerTask = new TimerTask() {

            @Override
            public void run() {
                // Every exception is caught and logged, because an exception escaping a TimerTask
                // would end the Timer thread and stop all later counts.
                try {
                    // The purge runs only when the manager reports at least one row from two or
                    // more months ago.
                    if (FlowCountManager.getInstance(
                            HnmccFlowCountService.this).getTwoMonAgoDateNum() > 0) {
                        FlowCountManager.getInstance(
                                HnmccFlowCountService.this)
                                .delFrontTwoMonthFlow();
                    }
                    countAppFlow();
                } catch (Exception e) {
                    MyLog.e(tag, e.toString());
                }
            }
        };
        // The first run comes after 1 ms, then every DELAY_MILL_TIME measured from the previous
        // run with fixed delay.
        mTimer.schedule(mTimerTask, 1, DELAY_MILL_TIME);
    }

    /**
     * Cancelling the Timer drops every scheduled task. Both fields are nulled so that startTimer
     * knows it must create a new Timer.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * synchronized on the service, together with dealNetFlowCount, so that a timer run and a
     * network-switch settlement never update the same rows at the same time.
     */
    private synchronized void countAppFlow() {

        List<PackageInfo> listPack = FlowCountLogic.getInstance(this)
                .getInstallPakcageList();

        // Loads only today's rows. A null result is handled by matchAppPackageName returning -1,
        // which sends every app to the insert path.
        List<FlowCountBean> flowCountBeanList = FlowCountManager.getInstance(
                this).queryFlowCountBeanList(getCurTime());

        if (null == listPack) {
            return;
        }

        for (int index = 0; index < listPack.size(); index++) {
            PackageInfo sinPackageInfo = listPack.get(index);
            // Traffic is read by uid, so packages that share a uid report the same counters.
            int appId = sinPackageInfo.applicationInfo.uid;

            int newObjectIndex = -1;
            // The lookup key is the same string stored by setPackageNameCountTime: today's
            // yyyyMMdd followed directly by the package name.
            newObjectIndex = matchAppPackageName(flowCountBeanList,
                    getCurTime() + sinPackageInfo.packageName, index);

            if (-1 != newObjectIndex) {
                FlowCountBean flowCountBean = flowCountBeanList
                        .get(newObjectIndex);
                float incremNetTxFlowData = 0;
                float lastTxFlowData = 0;
                float incremNetRxFlowData = 0;
                float lastRxFlowData = 0;

                // The Wi-Fi bucket is chosen when Wi-Fi is connected now, or when the last
                // recorded type was Wi-Fi. With no connection at all, traffic is credited to the
                // last type seen.
                if (FlowCountLogic.getInstance(this).isWifiConnect() == true
                        || netConnectType == ConnectivityManager.TYPE_WIFI) {
                    netConnectType = ConnectivityManager.TYPE_WIFI;
                    // Raw counters are divided by 1024 and passed through getTwoScale. The stored
                    // baselines use the same scaling, so the differences stay comparable.
                    float curTxFlowData = ResourceUtil
                            .getTwoScale(FlowCountLogic.getInstance(this)
                                    .getAppTxFlow(appId) / 1024);
                    float curRxFlowData = ResourceUtil
                            .getTwoScale(FlowCountLogic.getInstance(this)
                                    .getAppRxFlow(appId) / 1024);
                    lastTxFlowData = flowCountBean.getAppTxFlow();
                    lastRxFlowData = flowCountBean.getAppRxFlow();
                    // 本次流量比上次存储的流量小时，增量记为0
                    if (0 <= curTxFlowData && curTxFlowData < lastTxFlowData) {
                        incremNetTxFlowData = 0;
                    } else {
                        incremNetTxFlowData = curTxFlowData - lastTxFlowData;
                    }
                    if (0 <= curRxFlowData && curRxFlowData < lastRxFlowData) {
                        incremNetRxFlowData = 0;
                    } else {
                        incremNetRxFlowData = curRxFlowData - lastRxFlowData;
                    }
                    float flowRecordTotalTxData = flowCountBean
                            .getAppTxIncremWifiFlow()
                            + incremNetTxFlowData;
                    float flowRecordTotalRxData = flowCountBean
                            .getAppRxIncremWifiFlow()
                            + incremNetRxFlowData;
                    // Saves the current counters as the new baselines and the accumulated Wi-Fi
                    // totals, so the next run measures only traffic after this point.
                    FlowCountManager.getInstance(this).updateWifiFlowData(
                            flowCountBean.getPackageNameCountTime(),
                            curTxFlowData, flowRecordTotalTxData,
                            curRxFlowData, flowRecordTotalRxData);
                } else if (FlowCountLogic.getInstance(this).isMobileConnect() == true
                        || netConnectType == ConnectivityManager.TYPE_MOBILE) {
                    netConnectType = ConnectivityManager.TYPE_MOBILE;
                    float curTxFlowData = ResourceUtil
                            .getTwoScale(FlowCountLogic.getInstance(this)
                                    .getAppTxFlow(appId) / 1024);
                    float curRxFlowData = ResourceUtil
                            .getTwoScale(FlowCountLogic.getInstance(this)
                                    .getAppRxFlow(appId) / 1024);
                    lastTxFlowData = flowCountBean.getAppTxFlow();
                    lastRxFlowData = flowCountBean.getAppRxFlow();
                    // 本次流量比上次存储的流量小时，增量记为0
                    if (0 <= curTxFlowData && curTxFlowData < lastTxFlowData) {
                        incremNetTxFlowData = 0;
                    } else {
                        incremNetTxFlowData = curTxFlowData - lastTxFlowData;
                    }
                    if (0 <= curRxFlowData && curRxFlowData < lastRxFlowData) {
                        incremNetRxFlowData = 0;
                    } else {
                        incremNetRxFlowData = curRxFlowData - lastRxFlowData;
                    }

                    float flowRecordTotalRxData = flowCountBean
                            .getAppRxIncremMobileFlow()
                            + incremNetRxFlowData;
                    float flowRecordTotalTxData = flowCountBean
                            .getAppTxIncremMobileFlow()
                            + incremNetTxFlowData;
                    FlowCountManager.getInstance(this).updateMoblieFlowData(
                            flowCountBean.getPackageNameCountTime(),
                            curTxFlowData, flowRecordTotalTxData,
                            curRxFlowData, flowRecordTotalRxData);
                }
            } else {
                // A row is created only when Wi-Fi or mobile is connected now. Its baselines are
                // the current counters and all four totals start at 0, so traffic before the app's
                // first row is never counted.
                if (FlowCountLogic.getInstance(this).isWifiConnect() == true) {
                    netConnectType = ConnectivityManager.TYPE_WIFI;
                    FlowCountBean newAppFlowCountBean = new FlowCountBean();

                    newAppFlowCountBean.setAppId(appId);
                    newAppFlowCountBean.setAppCountTime(getCurTime());
                    newAppFlowCountBean
                            .setPackageName(sinPackageInfo.packageName);
                    String AppName = sinPackageInfo.applicationInfo.loadLabel(
                            getPackageManager()).toString();
                    newAppFlowCountBean.setAppName(AppName);
                    newAppFlowCountBean.setPackageNameCountTime(getCurTime()
                            + sinPackageInfo.packageName);
                    float nowTxFlowData = ResourceUtil
                            .getTwoScale(FlowCountLogic.getInstance(this)
                                    .getAppTxFlow(appId) / 1024);
                    newAppFlowCountBean.setAppTxFlow(nowTxFlowData);
                    float nowRxFlowData = ResourceUtil
                            .getTwoScale(FlowCountLogic.getInstance(this)
                                    .getAppRxFlow(appId) / 1024);
                    newAppFlowCountBean.setAppRxFlow(nowRxFlowData);
                    newAppFlowCountBean.setAppTxIncremMobileFlow(0);
                    newAppFlowCountBean.setAppRxIncremMobileFlow(0);
                    newAppFlowCountBean.setAppTxIncremWifiFlow(0);
                    newAppFlowCountBean.setAppRxIncremWifiFlow(0);
                    FlowCountManager.getInstance(this).insertFlowCountData(
                            newAppFlowCountBean);
                } else if (FlowCountLogic.getInstance(this).isMobileConnect() == true) {
                    netConnectType = ConnectivityManager.TYPE_MOBILE;
                    FlowCountBean newAppFlowCountBean = new FlowCountBean();

                    newAppFlowCountBean.setAppId(appId);
                    newAppFlowCountBean.setAppCountTime(getCurTime());
                    newAppFlowCountBean
                            .setPackageName(sinPackageInfo.packageName);
                    String AppName = sinPackageInfo.applicationInfo.loadLabel(
                            getPackageManager()).toString();
                    newAppFlowCountBean.setAppName(AppName);
                    newAppFlowCountBean.setPackageNameCountTime(getCurTime()
                            + sinPackageInfo.packageName);
                    float nowTxFlowData = ResourceUtil
                            .getTwoScale(FlowCountLogic.getInstance(this)
                                    .getAppTxFlow(appId) / 1024);
                    newAppFlowCountBean.setAppTxFlow(nowTxFlowData);
                    float nowRxFlowData = ResourceUtil
                            .getTwoScale(FlowCountLogic.getInstance(this)
                                    .getAppRxFlow(appId) / 1024);
                    newAppFlowCountBean.setAppRxFlow(nowRxFlowData);
                    newAppFlowCountBean.setAppTxIncremMobileFlow(0);
                    newAppFlowCountBean.setAppRxIncremMobileFlow(0);
                    newAppFlowCountBean.setAppTxIncremWifiFlow(0);
                    newAppFlowCountBean.setAppRxIncremWifiFlow(0);
                    FlowCountManager.getInstance(this).insertFlowCountData(
                            newAppFlowCountBean);
                }
            }
        }
    }

    /**
     * Linear search comparing the given key with each bean's packageNameCountTime. Returns the
     * first matching position, or -1 for a null list, an empty list or no match.
     */
    private int matchAppPackageName(List<FlowCountBean> objects,
            String appName, int index) {
        if (null == objects) {
            return -1;
        }
        if (objects.isEmpty()) {
            return -1;
        }

        for (int i = 0; i < objects.size(); i++) {
            if (appName.equals(objects.get(i).getPackageNameCountTime())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The receiver exists whenever onCreate has run. The null check guards an onDestroy
        // without onCreate.
        if (null != flowCountReceiver) {
            unregisterReceiver(flowCountReceiver);
        }

        stopTimer();
        // Starts the service again right after teardown, so a new instance runs onCreate and
        // re-registers the receiver and timer.
        selfStartService();
    }

    private void selfStartService() {

        Intent intent = new Intent();
        intent.setClass(this, HnmccFlowCountService.class);
        startService(intent);
    }

    /**
     * Inner class so that it can read and write netConnectType and control the timer of the owning
     * service.
     */
    public class FlowCountReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = mConnectivityManager
                    .getActiveNetworkInfo();
            // A null active network, such as a full disconnect, is ignored. netConnectType keeps
            // the last type, so the next timer runs keep crediting that type.
            if (networkInfo != null) {
                int newType = networkInfo.getType();
                // Reacts only to a real change of type after a type has been recorded.
                if (netConnectType != newType && netConnectType != -1) {
                    // The timer is stopped before settlement and restarted after netConnectType is
                    // updated. The next run, 1 ms later, then starts counting under the new type
                    // from the baselines just saved.
                    stopTimer();
                    try {
                        dealNetFlowCount(newType);
                    } catch (Exception e) {
                        MyLog.e(tag, e.toString());
                    }
                    netConnectType = newType;
                    startTimer();
                }
            }
        }
    }

    /**
     * For each app that already has a row today, books the traffic since its baseline to the
     * network being left. Only Wi-Fi to mobile and mobile to Wi-Fi are handled; other type pairs
     * update nothing. Apps without a row are skipped.
     */
    private synchronized void dealNetFlowCount(int newNetConnectType) {

        List<PackageInfo> listPack = FlowCountLogic.getInstance(this)
                .getInstallPakcageList();

        List<FlowCountBean> flowCountBeanList = FlowCountManager.getInstance(
                this).queryFlowCountBeanList(getCurTime());

        // Ends the settlement when there are no rows for today, because there is nothing to settle
        // against.
        if (flowCountBeanList == null) {
            return;
        }

        for (int index = 0; index < listPack.size(); index++) {
            PackageInfo sinPackageInfo = listPack.get(index);
            int appId = sinPackageInfo.applicationInfo.uid;

            int newObjectIndex = -1;
            newObjectIndex = matchAppPackageName(flowCountBeanList,
                    getCurTime() + sinPackageInfo.packageName, index);

            if (-1 != newObjectIndex) {
                FlowCountBean flowCountBean = flowCountBeanList
                        .get(newObjectIndex);

                float incremNetTxFlowData = 0;
                float lastTxFlowData = 0;
                float incremNetRxFlowData = 0;
                float lastRxFlowData = 0;

                // netConnectType still holds the old type here, because the receiver assigns the
                // new type only after this call returns.
                if (netConnectType == ConnectivityManager.TYPE_WIFI) {
                    if (newNetConnectType == ConnectivityManager.TYPE_MOBILE) {
                        // 连接上wifi, 再连接上移动
                        float curTxFlowData = ResourceUtil
                                .getTwoScale(FlowCountLogic.getInstance(this)
                                        .getAppTxFlow(appId) / 1024);
                        float curRxFlowData = ResourceUtil
                                .getTwoScale(FlowCountLogic.getInstance(this)
                                        .getAppRxFlow(appId) / 1024);
                        lastTxFlowData = flowCountBean.getAppTxFlow();
                        lastRxFlowData = flowCountBean.getAppRxFlow();
                        // 本次流量比上次存储的流量小时，增量记为0
                        if (0 <= curTxFlowData && curTxFlowData < lastTxFlowData) {
                            incremNetTxFlowData = 0;
                        } else {
                            incremNetTxFlowData = curTxFlowData
                                    - lastTxFlowData;
                        }
                        if (0 <= curRxFlowData && curRxFlowData < lastRxFlowData) {
                            incremNetRxFlowData = 0;
                        } else {
                            incremNetRxFlowData = curRxFlowData
                                    - lastRxFlowData;
                        }

                        // The Tx and Rx increments are added to the existing Wi-Fi totals, the
                        // same as a timer run on Wi-Fi would add them.
                        float flowRecordTotalWifiData = flowCountBean
                                .getAppTxIncremWifiFlow() + incremNetTxFlowData;
                        float flowRecordTotalWifiRxData = flowCountBean
                                .getAppRxIncremWifiFlow() + incremNetRxFlowData;

                        FlowCountManager.getInstance(this).updateWifiFlowData(
                                flowCountBean.getPackageNameCountTime(),
                                curTxFlowData, flowRecordTotalWifiData,
                                curRxFlowData, flowRecordTotalWifiRxData);
                    }

                } else if (netConnectType == ConnectivityManager.TYPE_MOBILE) {
                    if (newNetConnectType == ConnectivityManager.TYPE_WIFI) {
                        // 连接上移动, 再连接上wifi
                        float curTxFlowData = ResourceUtil
                                .getTwoScale(FlowCountLogic.getInstance(this)
                                        .getAppTxFlow(appId) / 1024);
                        float curRxFlowData = ResourceUtil
                                .getTwoScale(FlowCountLogic.getInstance(this)
                                        .getAppRxFlow(appId) / 1024);
                        lastTxFlowData = flowCountBean.getAppTxFlow();
                        lastRxFlowData = flowCountBean.getAppRxFlow();
                        // 本次流量比上次存储的流量小时，增量记为0
                        if (0 <= curTxFlowData && curTxFlowData < lastTxFlowData) {
                            incremNetTxFlowData = 0;
                        } else {
                            incremNetTxFlowData = curTxFlowData
                                    - lastTxFlowData;
                        }
                        if (0 <= curRxFlowData && curRxFlowData < lastRxFlowData) {
                            incremNetRxFlowData = 0;
                        } else {
                            incremNetRxFlowData = curRxFlowData
                                    - lastRxFlowData;
                        }
                        float flowRecordTotalRxData = flowCountBean
                                .getAppRxIncremMobileFlow()
                                + incremNetRxFlowData;
                        float flowRecordTotalTxData = flowCountBean
                                .getAppTxIncremMobileFlow()
                                + incremNetTxFlowData;
                        // Baselines are reset to the current counters, so traffic already credited
                        // to mobile is not counted again under Wi-Fi.
                        FlowCountManager.getInstance(this).updateMoblieFlowData(
                                flowCountBean.getPackageNameCountTime(),
                                curTxFlowData, flowRecordTotalTxData,
                                curRxFlowData, flowRecordTotalRxData);
                    }
                }

            }
        }
    }

    /**
     * Builds the yyyyMMdd day key. Calendar.MONTH starts at 0, so 1 is added. Month and day below
     * 10 get a leading "0": month 3 and day 7 give the year followed by "0307".
     */
    private String getCurTime() {
        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        int curMonthTemp = calendar.get(Calendar.MONTH);
        int curMonth = curMonthTemp + 1;
        int curDay = calendar.get(Calendar.DAY_OF_MONTH);
        String curTime = null;
        if (curMonth <= 9 && curDay <= 9) {
            curTime = "" + curYear + "0" + curMonth + "0" + curDay;
        } else if (curMonth <= 9 && curDay > 9) {
            curTime = "" + curYear + "0" + curMonth + curDay;
        } else if (curMonth > 9 && curDay <= 9) {
            curTime = "" + curYear + curMonth + "0" + curDay;
        } else {
            curTime = "" + curYear + curMonth + curDay;
        }

        return curTime;
    }
}
