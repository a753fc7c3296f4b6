/*
 * Installs itself as the process-wide default uncaught-exception handler, reports each crash, then
 * passes the crash on to the handler that was installed before. init must run first: it stores the
 * context, sets DEBUG, saves the old handler and registers a battery receiver that keeps
 * batteryLevel current. On a crash, reportCrash builds the stack text of the whole cause chain and
 * notifies the optional listener. It then adds an exception record and device fields to the
 * session JSON and asks SessionTime to upload it. A one-second pause comes before handing the
 * crash on.
 */
package com.valrerex.analitics.exception;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.text.format.Formatter;
import android.util.Log;

import com.valrerex.analitics.control.core.FormatJson;
import com.valrerex.analitics.control.core.Logcat;
import com.valrerex.analitics.control.core.SessionTime;
import com.valrerex.analitics.control.helper.MGRuntimeInfoHelper;
import com.valrerex.analitics.domain.DeviceData;
import com.valrerex.analitics.domain.ExceptionData;
import com.valrerex.analitics.exception.listener.CatchExceptionListener;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 应用程序未捕获异常处理器.
 */
public class CrashNewHandler implements Thread.UncaughtExceptionHandler {


    /**
     * Public and mutable. init overwrites it with whether the app is debuggable.
     */
    public static boolean DEBUG = true;

    /**
     * The handler that was installed before init. If it is null, uncaughtException ends after
     * reporting and pausing, with no further handling.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private static volatile CrashNewHandler instance = null;


    private Context context;
    /**
     * Package-private so the battery receiver can write it. It stays 0 until the first battery
     * broadcast arrives.
     */
    int batteryLevel;
    private CrashNewHandler$BatteryReceiver batteryReceiver;
    private FormatJson formatJson;

    private CatchExceptionListener listener;

    /**
     * Returns true only when every step completes, including unregistering the receiver. Any
     * Exception along the way is printed and turned into false, so a failure while reporting does
     * not replace the original crash.
     */
    private boolean reportCrash(Throwable ex) {
        if (ex == null) {
            return false;
        }
        try {
            ex.printStackTrace();
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            Throwable cause = ex;
            // Prints each throwable into the same buffer, starting with ex itself and then
            // following getCause until it reaches null.
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            String exceptionStr = writer.toString();
            printWriter.close();
            Logcat.loge("Catch crash exception info: " + exceptionStr);
            // The listener is optional and gets exactly the text that was just logged.
            if (listener != null) {
                listener.onCrash(exceptionStr);
            }

            // Gets the context through MGRuntimeInfoHelper instead of the field set by init. The
            // fields added below go into the session's own JSON object, which the upload call then
            // sends.
            SessionTime sessionTime = SessionTime.getInstance(MGRuntimeInfoHelper.getApplicationContext());
            formatJson = sessionTime.getJson();
            ExceptionData exceptionData = new ExceptionData();
            // getMessage can be null, and then the name is stored as null.
            exceptionData.setName(ex.getMessage());
            exceptionData.setTimeStamp(String.valueOf(System.currentTimeMillis()));
            exceptionData.setException(exceptionStr);
            formatJson.combineJson(exceptionData);

            final DeviceData model = new DeviceData("phoneMode", android.os.Build.MODEL); //手机型号
            formatJson.updateDeviceInfo(model);
            final DeviceData version = new DeviceData("osversion", String.valueOf(android.os.Build.VERSION.SDK_INT)); // 系统版本号
            formatJson.updateDeviceInfo(version);
            final DeviceData battery = new DeviceData("battery", String.valueOf(batteryLevel)); //电量
            formatJson.updateDeviceInfo(battery);
            // MEMORY
            final DeviceData mem = new DeviceData("memory", getAvailableMemory(context));//内存
            // The memory lookup above uses the context saved by init. Without init it throws, and
            // the catch returns false before the upload is requested.
            formatJson.updateDeviceInfo(mem);

            final DeviceData network = new DeviceData("networkType", sessionTime.getCurrentNetworkType());
            formatJson.updateDeviceInfo(network);
            // The SDK version is a fixed literal and has to be edited here by hand.
            final DeviceData sdk = new DeviceData("sdkversion", "3.2.4.7");// SDK版本号
            formatJson.updateDeviceInfo(sdk);
            // 数据修改完毕

            sessionTime.getUploadJson(true, false);

            // Runs only after the upload call returns. From then on, batteryLevel no longer
            // changes.
            context.unregisterReceiver(batteryReceiver);
            return true;

        } catch (Exception handlerException) {
            handlerException.printStackTrace();
            // 忽略.
        }
        return false;
    }

    /**
     * Builds the same cause-chain text as reportCrash and logs it before returning it.
     */
    private static String stackTraceToString(Throwable ex) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        Throwable cause = ex;
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        String result = writer.toString();
        printWriter.close();
        Logcat.loge("Catch crash exception info: " + result);
        return result;
    }

    /**
     * 单例模式，保证 案例中有且仅有一个CrashNewHandler
     */
    public static CrashNewHandler getInstance() {
        // Takes the class lock on every call, even after creation, so calls from several threads
        // at once still create at most one instance.
        synchronized (CrashNewHandler.class) {
            if (instance == null) {
                instance = new CrashNewHandler();
            }
        }
        return instance;

    }

    //获取已用的运行内存大小(总内存减去可用内存)
    public String getAvailableMemory(Context context) {

        long availableInfoSize = 0;
        try {
            // An IOException leaves the total at 0, which makes the method return "0".
            FileReader fr = new FileReader("/proc/meminfo");

            BufferedReader br = new BufferedReader(fr, 8192); // 使用代码中设置的8k缓存
            String memoryLine = br.readLine(); // 只读取第一行,即总内存MemTotal
            // Splits on runs of whitespace. For example, "MemTotal: 3800000 kB" becomes
            // ["MemTotal:", "3800000", "kB"], so split[1] is the size in kB.
            String[] split = memoryLine.split("\\s+");
            for (String string : split) {
                Log.i(memoryLine, string + "\t");
            }
            // 此处单位是kB,需要转换为B
            availableInfoSize = Integer.valueOf(split[1]);
            // The multiplication is done on a long: 3800000 * 1024 = 3891200000, which would
            // overflow an int.
            availableInfoSize = new Long(availableInfoSize * 1024);
            // 转换为字节B
            br.close();
        } catch (IOException e) {
            // 忽略
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        long subMem = availableInfoSize - info.availMem;
        // Tests the total, not the difference, to decide whether /proc/meminfo was read.
        if (availableInfoSize > 0) {
            String usedMem = Formatter.formatFileSize(context, subMem);
            return usedMem;
        } else
            return "0";
    }

    /**
     * 方法说明： 初始化
     */
    public void init(Context ctx) {
        Logcat.loge("---------CrashNewHandler init:---------");
        context = ctx;
        DEBUG = isDebugVersion(ctx); // 根据应用是否可调试设置DEBUG
        // The old handler has to be read before this one is installed. Reading it afterwards would
        // return this handler, and delegating to it would loop back into uncaughtException.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        IntentFilter batteryIntent = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        batteryReceiver = new CrashNewHandler$BatteryReceiver(this);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver normally gets the current
        // level right after registering.
        ctx.registerReceiver(batteryReceiver, batteryIntent);
    }

    /**
     * 方法说明： 根据应用是否可调试判断是否为debug版本
     */
    public boolean isDebugVersion(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Tests the debuggable bit in the application's flags bitmask.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public void setCatchExceptionListener(CatchExceptionListener listener) {
        this.listener = listener;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Logcat.loge("CrashNewHandler --> Exception start ");
        reportCrash(ex);

        // 稍等片刻，给上面的日志上报留出时间，再交给默认处理器
        try {
            // The pause happens whether reportCrash returned true or false.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Passes the same thread and throwable on unchanged, so the earlier handler sees the
        // original crash.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }


}
