/*
 * Static entry point that stores the host application, main number, channel code and password,
 * then starts the SDK's background work. init checks and saves permissions and records the display
 * metrics. It then starts a 20-second timer, queries contacts on a separate thread, registers a
 * PhoneReceiver once per Application instance, and posts an auto-register request. A successful
 * registration stores authCode and calls updateVice, which runs UpdateViceInfo with
 * updateViceHandler; that handler reacts to the result codes by deleting cancelling numbers and
 * broadcasting ACTION_UPDATE_VICE. Everything lives in static fields, and most methods dereference
 * app, so init must run before them.
 */
package com.cmic.numberportable.sdk;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.cmic.numberportable.bean.DeviceDensity;
import com.cmic.numberportable.bean.event.TagEvent;
import com.cmic.numberportable.constants.Constant;
import com.cmic.numberportable.log.Log;
import com.cmic.numberportable.log.LogLevel;
import com.cmic.numberportable.net.SDKHttpController;
import com.cmic.numberportable.net.request.AutoRegisterRequest;
import com.cmic.numberportable.net.response.AutoRegisterResponse;
import com.cmic.numberportable.observer.ContactObserver;
import com.cmic.numberportable.observer.SmsContentObserver;
import com.cmic.numberportable.provider.ContactInfoProvider;
import com.cmic.numberportable.provider.GuideProvider;
import com.cmic.numberportable.provider.ViceNumberProvider;
import com.cmic.numberportable.receiver.PhoneReceiver;
import com.cmic.numberportable.utils.PermissionsChecker;
import com.cmic.numberportable.utils.PhoneUtil;
import com.cmic.numberportable.utils.SettingUtil;
import com.cmic.numberportable.utils.Utils;
import com.cmic.numberportable.vice.UpdateViceInfo;

import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class HdhSDK {
    public static final String RESPONSE_SUCCESS = "0000";
    private static final String TAG = HdhSDK.class.getSimpleName();
    private static final String HDH_MAIN_ACTIVITY = "com.cmic.numberportable.sdk.HdhMainActivity";
    public static SmsContentObserver smsContentObserver;
    public static ContactObserver contactObserver;
    /**
     * Set from the auto-register response in register's onSuccess and reset to null by
     * clearSIMData during exit.
     */
    public static String authCode;
    public static String passWord;
    /**
     * Replaced with a new Timer on every startTime call, which happens once per init.
     */
    static Timer timers;
    static String mainNumber;
    static String channelCode;
    private static Application app;
    /**
     * Holds the Application the PhoneReceiver was last registered with; init compares it by
     * reference to decide whether to register again.
     */
    private static Application phoneReceiverApp;
    private static boolean isUpdateViceFinish;
    private static int isUpdateViceSuccess;
    private static LinkedList<long[]> sendingMsgsList = new LinkedList<>();
    /**
     * Passed to PermissionsChecker at init so the result for call log and contacts access is saved
     * before any work runs.
     */
    private static String[] permissions = new String[]{Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS};

    /**
     * The no-argument Handler binds to the Looper of whichever thread first loads this class, so
     * UpdateViceInfo's messages are handled on that thread.
     */
    static Handler updateViceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what and msg.arg1 are codes sent by UpdateViceInfo. Codes 0 and 4 remove
            // cancelling numbers, and codes 4 and 1 broadcast ACTION_UPDATE_VICE. Code 6 and any
            // unlisted code are ignored.
            switch (msg.what) {
                case 0:
                    // For code 0, only these two arg1 values clear the cancelling numbers; any
                    // other arg1 leaves the data untouched and sends no broadcast.
                    if (msg.arg1 == -100000 || msg.arg1 == -100200) {
                        ViceNumberProvider.deleteAllCanclingNumber(app);
                    }
                    break;
                case 4:
                    ViceNumberProvider.deleteAllCanclingNumber(app);
                    Intent intent1 = new Intent();
                    intent1.setAction("ACTION_UPDATE_VICE");
                    app.sendBroadcast(intent1);
                    break;
                case 6:
                    break;
                case 1:
                    Intent intent = new Intent();
                    intent.setAction("ACTION_UPDATE_VICE");
                    app.sendBroadcast(intent);
                    break;
            }
        }
    };

    public static String getChannelCode() {
        return channelCode;
    }

    public static Application getApp() {
        return app;
    }

    /**
     * 初始化SDK.
     *
     * @param application 全局的application，用于创建context
     * @param channelCode 渠道编号
     * @param mainNumber  主号号码
     */
    public static void init(Application application, String channelCode, String mainNumber, String passWord) {
        HdhSDK.app = application;
        HdhSDK.mainNumber = mainNumber;
        HdhSDK.channelCode = channelCode;
        HdhSDK.passWord = passWord;
        // Uses the application context, so the check does not depend on any Activity being alive.
        PermissionsChecker.checkAndSavePermission(application.getApplicationContext(), permissions);
        getDeviceDensity(app);
        startTime(HdhSDK.app);
        // The contact query runs off the calling thread, so init returns without waiting for it;
        // the thread reads app, which was assigned above.
        new ContactThread().start();
        // PhoneReceiver只有带Context的构造方法，在此为每个application注册一次
        if (phoneReceiverApp != application) {
            IntentFilter phoneFilter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            phoneFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
            application.registerReceiver(new PhoneReceiver(application), phoneFilter);
            phoneReceiverApp = application;
        }
        // Runs last because its success callback calls updateVice, which needs app, channelCode
        // and mainNumber already set.
        register();
    }

    public static void exit() {
        try {
            // Copies the current main number into the kept slot before clearSIMData blanks it;
            // reversing the two calls would save an empty string instead.
            SettingUtil.saveKeepedMainNumber(app.getApplicationContext(), SettingUtil.getMainNumber(app.getApplicationContext()));
            clearSIMData();
            // Notifies listeners that the vice-number data was cleared. Any exception, including
            // one from calling exit before init, is printed and swallowed.
            Intent intent = new Intent("ACTION_UPDATE_VICE");
            app.getApplicationContext().sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除SDK内部存储的数据包括：
     * <br/><br/>
     * 1.所有副号信息（即{@code ViceNumberProvider}中所有数据）；
     * <br/><br/>
     * 2.保存的主号；
     * <br/><br/>
     * 3.鉴权码（authCode变量）。
     */
    private static void clearSIMData() {
        ViceNumberProvider.deleteAll(app.getApplicationContext());
        // Stores an empty string rather than null as the cleared main number.
        SettingUtil.saveMainNumber(app.getApplicationContext(), "");
        authCode = null;
    }

    /**
     * 获取屏幕密度和尺寸
     */
    private static void getDeviceDensity(Application application) {
        WindowManager manager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // Fills metrics with the default display's size and density. The values are then copied
        // into static DeviceDensity fields and PhoneUtil.nowWidth for other classes to read.
        manager.getDefaultDisplay().getMetrics(metrics);
        DeviceDensity.DENSITY = metrics.density;
        DeviceDensity.DPI = metrics.densityDpi;
        DeviceDensity.SCREEN_HEIGHT = metrics.heightPixels;
        DeviceDensity.SCREEN_WIDTH = metrics.widthPixels;
        PhoneUtil.nowWidth = metrics.widthPixels;
        Log.d(TAG, DeviceDensity.print());
    }

    /**
     * 开启定时器
     * 每20s检查一次副号定时开关
     * 到达设定时间时更新副号信息
     */
    private static void startTime(final Application application) {
        timers = new Timer();
        timers.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    // Each tick checks up to three schedules in order. Each schedule has an
                    // on-switch, a weekday cycle string and an "HHMM;HHMM" time pair, and an open
                    // or close time that matches the current hour and minute calls updateVice.
                    Time time = new Time();
                    /* 取当前时间 */
                    time.setToNow();
                    // Time.weekDay counts Sunday as 0, so this maps Monday to Sunday onto 1 to 7.
                    // Cycle character weekday-1 is then Monday at index 0 through Sunday at index
                    // 6; for example, "1111100" enables Monday to Friday only.
                    int weekday = time.weekDay == 0 ? 7 : time.weekDay;
                    int hour = time.hour; // 0~23
                    int minute = time.minute;
                    boolean fuhaoFirstOpen = GuideProvider.getFuhaoOpenOffOnTime1(application);
                    if (fuhaoFirstOpen) {
                        String fuhaoFirstOpenCycle = GuideProvider.getFuhaoOpenOffCycle1(application);
                        // A cycle string shorter than 7 characters makes charAt throw on later
                        // weekdays, and the catch below ends the tick.
                        if (fuhaoFirstOpenCycle != null && !fuhaoFirstOpenCycle.equals("") && String.valueOf(fuhaoFirstOpenCycle.charAt(weekday - 1)).equals("1")) {
                            String times = GuideProvider.getFuhaoOpenOffTime1(application);
                            // Expects a value like "0830;1800" (open 08:30, close 18:00). A value
                            // with nothing after ';' splits into one element, so openTime[1]
                            // throws and the catch ends this tick.
                            String[] openTime = times.split(";");
                            String openTimes = openTime[0];
                            String colseTimes = openTime[1];
                            if (openTimes != null && !openTimes.equals("")) {
                                int openHours = Integer.parseInt(openTimes.substring(0, 2));
                                int openMinutes = Integer.parseInt(openTimes.substring(2, 4));
                                if (openHours == hour) {
                                    int goalTime = openMinutes - minute;
                                    // goalTime is an int, so this holds only when goalTime is 0,
                                    // meaning the current minute equals the configured minute.
                                    // With a 20 s period, about three ticks fall in that minute,
                                    // so updateVice can be reached several times per matching
                                    // minute.
                                    if (-1 < goalTime && goalTime < 1) {
                                        updateVice();
                                        // Returning after a first-schedule match skips the close
                                        // time and schedules 2 and 3 for this tick.
                                        return;
                                    }
                                }
                            }
                            if (colseTimes != null && !colseTimes.equals("")) {
                                int closeHours = Integer.parseInt(colseTimes.substring(0, 2));
                                int closeMinutes = Integer.parseInt(colseTimes.substring(2, 4));
                                if (closeHours == hour) {
                                    int goalTime = closeMinutes - minute;
                                    if (-1 < goalTime && goalTime < 1) {
                                        updateVice();
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    boolean fuhaoSecondOpen = GuideProvider.getFuhaoOpenOffOnTime2(application);
                    if (fuhaoSecondOpen) {
                        String fuhaoSecondOpenCycle = GuideProvider.getFuhaoOpenOffCycle2(application);
                        if (fuhaoSecondOpenCycle != null && !fuhaoSecondOpenCycle.equals("") && String.valueOf(fuhaoSecondOpenCycle.charAt(weekday - 1)).equals("1")) {
                            String times = GuideProvider.getFuhaoOpenOffTime2(application);
                            String[] openTime = times.split(";");
                            String openTimes = openTime[0];
                            String colseTimes = openTime[1];
                            if (openTimes != null && !openTimes.equals("")) {
                                int openHours = Integer.parseInt(openTimes.substring(0, 2));
                                int openMinutes = Integer.parseInt(openTimes.substring(2, 4));
                                if (openHours == hour) {
                                    int goalTime = openMinutes - minute;
                                    if (-1 < goalTime && goalTime < 1) {
                                        // Unlike the first schedule, an open-time match here does
                                        // not return, so this schedule's close time and schedule 3
                                        // are still checked in the same tick.
                                        updateVice();
                                    }
                                }
                            }
                            if (colseTimes != null && !colseTimes.equals("")) {
                                int closeHours = Integer.parseInt(colseTimes.substring(0, 2));
                                int closeMinutes = Integer.parseInt(colseTimes.substring(2, 4));
                                if (closeHours == hour) {
                                    int goalTime = closeMinutes - minute;
                                    if (-1 < goalTime && goalTime < 1) {
                                        updateVice();
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    boolean fuhaoThirdOpen = GuideProvider.getFuhaoOpenOffOnTime3(application);
                    if (fuhaoThirdOpen) {
                        String fuhaoThirdOpenCycle = GuideProvider.getFuhaoOpenOffCycle3(application);
                        if (fuhaoThirdOpenCycle != null && !fuhaoThirdOpenCycle.equals("") && String.valueOf(fuhaoThirdOpenCycle.charAt(weekday - 1)).equals("1")) {
                            String times = GuideProvider.getFuhaoOpenOffTime3(application);
                            String[] openTime = times.split(";");
                            String openTimes = openTime[0];
                            String colseTimes = openTime[1];
                            if (openTimes != null && !openTimes.equals("")) {
                                int openHours = Integer.parseInt(openTimes.substring(0, 2));
                                int openMinutes = Integer.parseInt(openTimes.substring(2, 4));
                                if (openHours == hour) {
                                    int goalTime = openMinutes - minute;
                                    if (-1 < goalTime && goalTime < 1) {
                                        updateVice();
                                    }
                                }
                            }
                            if (colseTimes != null && !colseTimes.equals("")) {
                                int closeHours = Integer.parseInt(colseTimes.substring(0, 2));
                                int closeMinutes = Integer.parseInt(colseTimes.substring(2, 4));
                                if (closeHours == hour) {
                                    int goalTime = closeMinutes - minute;
                                    if (-1 < goalTime && goalTime < 1) {
                                        updateVice();
                                        return;
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Catching inside run keeps the Timer thread alive, because an uncaught
                    // exception would terminate it and stop all later ticks; a bad value only
                    // loses the current tick.
                    e.printStackTrace();
                }
            }
        }, 10, 20 * 1000);
    }

    /**
     * 自动注册
     */
    private static void register() {
        // Posts the main number through the controller built with the stored password. The result
        // arrives through the callback, and both outcomes are announced as TagEvents on the
        // default EventBus.
        SDKHttpController.getDefault(app.getApplicationContext(), passWord).postAutoRegisterRequest(mainNumber, new AutoRegisterRequest.AutoRegisterCallback() {
            @Override
            public void onSuccess(AutoRegisterResponse response) {
                // authCode is assigned before updateVice so the update started here can see it.
                authCode = response.getAuthcode();
                updateVice();
                TagEvent event = new TagEvent("register_success");
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFailure(String msg) {
                TagEvent event = new TagEvent("register_failed");
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * 启动主界面
     *
     * @param packageName 包名
     */
    public static void startHdhActivity(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setComponent(new ComponentName(packageName, HDH_MAIN_ACTIVITY));
        // NEW_TASK is required because the activity is started from the Application context rather
        // than an Activity. EXCLUDE_FROM_RECENTS keeps it out of the recent-tasks list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // The activity class name is fixed, so packageName must be a package that contains
        // HDH_MAIN_ACTIVITY.
        app.startActivity(intent);
    }

    public static void updateVice() {
        // Called from registration success and from the timer. The instance reports completion
        // through updateViceHandler.
        UpdateViceInfo instance = UpdateViceInfo.getInstance(app, channelCode, mainNumber, updateViceHandler);
        // A new run starts only when the previous one has reported isFinish, so overlapping timer
        // ticks do not start parallel updates.
        if (instance.isFinish) {
            instance.execute();
        }
        // This broadcast is sent whether or not a new update was started.
        Intent intent = new Intent("android.intent.action.UPDATE_FUHAO_STATE");
        intent.putExtra("isUpdate", true);
        app.sendBroadcast(intent);
    }

    public static String getPackageName() {
        return Utils.getPackageName(app.getApplicationContext());
    }

    public static String getSerialNumber() {
        return Utils.getSerialNumber(app.getApplicationContext());
    }

    public static void initLog(boolean isEnableLog, boolean isSaveLog, LogLevel level) {
        Log.setEnableLog(isEnableLog);
        // The single isEnableLog flag turns on both logging and printing; isSaveLog separately
        // controls writing to the file.
        Log.setEnablePrintLog(isEnableLog);
        Log.setEnableSaveLog(isSaveLog);
        Log.setLogLevel(level);
        // Caps the log file at 10 485 760 bytes (10 MiB).
        Log.setMaxLogFileLength(1024 * 1024 * 10);
        Log.setLogFilePath(Constant.getCacheRootPath() + "/log.txt");
        Log.i(TAG, "log init success");
    }

    public static String getMainNumber() {
        return mainNumber;
    }

    public static int getIsUpdateViceSuccess() {
        return isUpdateViceSuccess;
    }

    public static void setIsUpdateViceSuccess(int isUpdateViceSuccess) {
        HdhSDK.isUpdateViceSuccess = isUpdateViceSuccess;
    }

    public static boolean isUpdateViceFinish() {
        return isUpdateViceFinish;
    }

    public static void setUpdateViceFinish(boolean updateViceFinish) {
        isUpdateViceFinish = updateViceFinish;
    }

    public static SmsContentObserver getSmsContentObserver() {
        return smsContentObserver;
    }

    public static void addSendingMsgsListAtLast(long[] msgId) {
        sendingMsgsList.addLast(msgId);
    }

    /**
     * Runs the contact-table query for login on its own thread; it depends on app having been set
     * by init before start.
     */
    private static class ContactThread extends Thread {
        @Override
        public void run() {
            super.run();
            new ContactInfoProvider().queryAllInContactsTableForLogin(app);
        }
    }
}
