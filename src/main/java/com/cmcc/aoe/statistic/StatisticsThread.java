/*
 * Background thread kept as a single instance. getInstance creates it once and starts it only
 * while its state is NEW. Entries come in through a(AOEStatisticsData), and the fields hold a
 * buffer list, a log file and a static directory and file name. run and the time formatter are
 * native.
 */
package com.cmcc.aoe.statistic;

import android.content.Context;

import com.ali.fixHelper;
import com.cmcc.aoe.connection.AoeUtils;
import com.cmcc.aoe.data.Config;

import java.io.File;
import java.util.ArrayList;

public class StatisticsThread extends Thread {

    private boolean running; // Thread 运行状态
    private ArrayList logs; // 存放将要打印的日志到文件的缓冲
    private File logFile; // 用于打印的日志文件

    private static String logFileName; // 打印的日志文件的文件名
    private static String logDirectory; // 打印的日志文件所在的目录名
    private static int bufferSize; // ArrayList.size()大小
    private static String threadName; // 线程名
    private static StatisticsThread instance; // 此类的单例
    private Context context;

	static {
		fixHelper.fixfunc(new int[] { 16524, 16525, 16526, 16527 });
		// Defaults are set as the class loads, so logDirectory starts under Config.ROOT_PATH until
		// getInstance replaces it.
		initStaticFields();
	}

    /**
     * 构造函数
     */
	private StatisticsThread(Context cxt) {
		context = cxt;
	}

    public native void a(AOEStatisticsData info);

    static void initStaticFields() {
        logFileName = "aoe_statistics.log";
        logDirectory = Config.ROOT_PATH + "statistics/";
        bufferSize = 2048;
        threadName = "AOEStatisticsThread";
        instance = null;
    }

    // 获取单例，未启动时启动线程
	public static synchronized StatisticsThread getInstance(
			Context cxt) {
        // Recomputed on every call, even when the instance already exists, so the directory
        // follows the latest context passed in.
        logDirectory = AoeUtils.getStorageDir(cxt) + "statistics/";
        // The synchronized class lock makes check and create atomic, so concurrent callers share
        // one instance; only the first caller's context is kept.
        if (instance == null) {
            instance = new StatisticsThread(cxt);
        }
        // A finished thread is TERMINATED, not NEW, so it is returned without a restart; this
        // check also stops a second start, which would throw IllegalThreadStateException.
        if (instance.getState() == Thread.State.NEW) {
            instance.start();
        }
        return instance;
    }

    @Override
	public native void run();

    /**
     * 格式化时间字符串
     */
	private native String a(long time);
}
