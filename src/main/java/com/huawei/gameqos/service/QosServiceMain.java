package com.huawei.gameqos.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.huawei.gameqos.api.GameQosStartParameters;
import com.huawei.gameqos.api.InterfereMode;
import com.huawei.gameqos.api.NetworkRat;
import com.huawei.gameqos.api.StatisticsCallBack;
import com.huawei.gameqos.config.GameQosControl;
import com.huawei.gameqos.config.GameQosController.GameQosBuilder;
import com.huawei.gameqos.measure.UdpMeasurer;
import com.huawei.logging.Logger2;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

/**
 * Singleton that runs every QoS command on one background thread, so agent start, stop and
 * requests never run at the same time.
 */
public final class QosServiceMain {
    public final static String TAG = "service-main";
    public final static String THREAD_NAME = "game-qos-thread";
    public final static int MSG_START = 32769;
    public static final int MSG_STOP = 32770;
    public static final int MSG_QOS_REQUEST = 32771;
    public final static int MSG_HEARTBEAT = 32772;
    public static final int MSG_RESTART = 32773;
    public static final String JOB_CMD_KEY = "job_cmd";
    public static final String PREF_STATUS_NAME = "qos-pre-status";
    public static final String PREF_KEY_SDK_STATUS = "qos-pre-sdk-status";
    public static final String PREF_KEY_PROCESS_ID = "sdk-process-id";
    private Context mContext;
    private Handler mHandler;
    private GameQosControl mAgent;
    private static QosServiceMain sInstance;
    private boolean mRunning;
    private int mPid;
    private Looper mLooper;
    private StatisticsCallBack mStatCallback;
    private String mStartParams;
    private static String sLogTag;
    private static boolean sSdkEnabled;
    private static boolean sDebugEnabled;

    /**
     * The Private Constructor or default constructor for
     * {@code QosServiceMain}.
     */
    private QosServiceMain() {
        HandlerThread thread = new HandlerThread(THREAD_NAME);
        thread.start();

        // Get the HandlerThread's Looper and use it for our Handler
        while (thread.getLooper() == null) {
            //do nothing
        }
        mLooper = thread.getLooper();
        // The handler is built on the worker thread's Looper, so every message below runs on
        // game-qos-thread and not on the sender's thread.
        mHandler = new Handler(mLooper, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                boolean processed = true;
                switch (msg.what) {
                case MSG_START:
                    handleStart((String) msg.obj);
                    break;
                // A restart goes through the same path as a start, so it builds an agent only when
                // none exists; otherwise it just records the new parameters and status.
                case MSG_RESTART:
                    handleStart((String) msg.obj);
                    break;
                case MSG_QOS_REQUEST:
                    handleQosRequest((String) msg.obj);
                    break;
                case MSG_STOP:
                    handleStop();
                    break;
                // Each heartbeat posts the next one 5 seconds later, so once started it keeps
                // running every 5 s, even after it has stopped the agent.
                case MSG_HEARTBEAT:
                    if (!isProcessAlive()) {
                        Logger2.debug(TAG, "process is dead " + mPid);
                        handleStop();
                    } else {
                        Logger2.debug(TAG, "process is alive " + mPid);
                    }
                    Message newMsg = mHandler.obtainMessage(MSG_HEARTBEAT);
                    mHandler.sendMessageDelayed(newMsg,
                            TimeUnit.SECONDS.toMillis(5));
                    break;
                default:
                    // Returning false lets the Handler fall back to its own handleMessage for
                    // unknown codes.
                    processed = false;
                }
                return processed;
            }
        });
    }

    /**
     * Get the singleton instance of this {@code QosServiceMain}.
     * 
     * @return The singleton instance of this {@code QosServiceMain}.
     */
    public static QosServiceMain getInstance() {
        // Creation is guarded by the class lock, so only one worker thread is ever started.
        synchronized (QosServiceMain.class) {
            if (sInstance == null) {
                sInstance = new QosServiceMain();
            }
        }
        return sInstance;
    }

    /**
     * Get the log tag.
     * 
     * @return is the log tag passed to the logger.
     */
    public static String getLogTag() {
        return sLogTag;
    }

    /**
     * Set the log tag and pass it to the logger.
     * 
     * @param logTag is the log tag passed to the logger.
     */
    public static void setLogTag(String logTag) {
        sLogTag = logTag;
        Logger2.setLogDir(sLogTag);
    }

    /**
     * Check if SDK enabled.
     * 
     * @return is true if SDK enabled else false.
     * @see #isDebugEnabled()
     */
    public static boolean isSdkEnabled() {
        return sSdkEnabled;
    }

    /**
     * Set whether enable SDK or not.
     * 
     * @param enable is the flag to enable or disable SDK.
     * @see #setDebugEnabled(boolean)
     */
    public static void setSdkEnabled(boolean enable) {
        sSdkEnabled = enable;
    }

    /**
     * Check if debug enabled.
     * 
     * @return is true if debug enabled else false.
     * @see #isSdkEnabled()
     */
    public static boolean isDebugEnabled() {
        return sDebugEnabled;
    }

    /**
     * Set whether enable debug or not.
     * 
     * @param enable is the flag to enable or disable debug.
     * @see #setSdkEnabled(boolean)
     */
    public static void setDebugEnabled(boolean enable) {
        sDebugEnabled = enable;
    }

    /**
     * Handler method to stop heart beat.
     */
    private void stopHeartbeat() {
        Logger2.debug(TAG, "process heart beat stopped");
        mHandler.removeMessages(MSG_HEARTBEAT);
    }

    /**
     * Handler method to start heart beat.
     */
    private void startHeartbeat() {
        Logger2.debug(TAG, "process heart beat started");
        // Pending heartbeats are removed first so at most one is queued at a time.
        mHandler.removeMessages(MSG_HEARTBEAT);
        Message heartbeatMsg = mHandler.obtainMessage(MSG_HEARTBEAT);
        mHandler.sendMessageDelayed(heartbeatMsg,
                TimeUnit.SECONDS.toMillis(5));
    }

    /**
     * Initialize the context, the logger and load the configuration.
     * 
     * @param context
     *            is the context to initialize.
     */
    public void init(Context context) {
        mContext = context;
        if (mContext != null) {
            // The log directory falls back to "qos" only when setLogTag has not supplied a tag.
            if (sLogTag == null || sLogTag.isEmpty()) {
                Logger2.setLogDir("qos");
            }
            Logger2.getInstance();
            Logger2.getInstance().init(mContext);
            GameQosConfig.getInstance().load(mContext);
        }
    }

    /**
     * Get the handler that processes the service messages.
     * 
     * @return is the handler for the service messages.
     */
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Records the process id and starts the agent with the given start
     * parameters if it is not created yet.
     * 
     * @param params
     *            is the start parameters as a JSON string.
     */
    private final void handleStart(String params) {

        mStartParams = params;
        // The pid of this process is what the heartbeat later looks for among the running
        // processes.
        this.mPid = android.os.Process.myPid();

        // Mode 0 is Context.MODE_PRIVATE. The pid is committed before parsing, so it is stored
        // even if the JSON is invalid.
        SharedPreferences preStatus = mContext.getSharedPreferences(
                PREF_STATUS_NAME, 0);
        SharedPreferences.Editor editorPreStatus;
        editorPreStatus = preStatus.edit();
        editorPreStatus.putInt(PREF_KEY_PROCESS_ID, mPid);
        editorPreStatus.commit();

        try {
            GameQosStartParameters startParams = GameQosStartParameters
                    .fromJson(params);
            // Construct the agent
            if (mAgent == null && startParams != null) {
                GameQosBuilder builder = new GameQosBuilder(mContext);
                builder.applyParameters(startParams);
                builder.setDebug(sSdkEnabled);
                builder.setShowLog(sDebugEnabled);
                builder.setStatisticsCallBack(mStatCallback);

                mAgent = builder.build();
                mAgent.start();
                Logger2.debug(TAG, "handleActionStart:" + params);
            }
            // The stored status is the message code itself, MSG_START here and MSG_STOP in
            // handleStop. It is written only when parsing succeeds, so a JSON error leaves the
            // previous status.
            editorPreStatus.putInt(PREF_KEY_SDK_STATUS, MSG_START);
            editorPreStatus.commit();
        } catch (JSONException e) {
            Logger2.debug(TAG, "" + e.toString());
        }

    }

    /**
     * Records the stopped status and stops the agent if it exists.
     */
    private final void handleStop() {

        Logger2.debug(TAG, "handleActionStop");

        SharedPreferences preStatus = mContext.getSharedPreferences(
                PREF_STATUS_NAME, 0);
        SharedPreferences.Editor editorPreStatus;
        editorPreStatus = preStatus.edit();

        // The stopped status is committed before the agent is stopped.
        editorPreStatus.putInt(PREF_KEY_SDK_STATUS, MSG_STOP);
        editorPreStatus.commit();
 
        if (mAgent != null) {
            mAgent.stop();
            // Clearing the agent lets the next start or restart build a fresh one.
            mAgent = null;
        } else {
            UdpMeasurer udtT = UdpMeasurer.getInstance();
            udtT.notifyUserStats(mContext);
            Logger2.debug(TAG, "handleActionStop gameQosAgent is null");
        }
    }

    /**
     * Passes a QoS request to the agent, or tries a restart when the agent
     * is not created.
     * 
     * @param params
     *            is the quality of service request.
     */
    private final void handleQosRequest(String params) {

        if (mAgent != null) {
            Logger2.debug(TAG, "handleActionQosReq:" + params);
            Logger2.debug(TAG, "agent has created, " + "so send qos requeset");
            mAgent.sendMessage(params);
        } else {
            Logger2.debug(TAG, "agent not created");
            // With no agent, the request is treated as a possible restart using the last start
            // parameters.
            restartOnNetworkChange(params);
        }

    }

    /**
     * Stop the running threads.
     */
    public void stopThread() {
        if (mLooper != null) {
            // After quit, messages sent to this handler are no longer delivered, heartbeats
            // included.
            mLooper.quit();
        }
    }

    /**
     * Check whether current qos process is alive.
     * 
     * @return is true if its alive else false.
     */
    public boolean isProcessAlive() {
        ActivityManager am = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> process = am
                .getRunningAppProcesses();
        if (process != null) {
            // Only the pid recorded by handleStart is checked; before any start it is 0.
            for (ActivityManager.RunningAppProcessInfo processInfo : process) {
                if (mPid == processInfo.pid) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Get the statistics call back interface object which stores the
     * Game-qos info.
     * 
     * @return is the call back object for the API interface.
     */
    public StatisticsCallBack getStatCallback() {
        return mStatCallback;
    }

    /**
     * Set the StatisticsCallBack interface object to store the Game-qos info.
     * 
     * @param statCallback
     *            is the call back object for the API interface.
     */
    public void setStatCallback(StatisticsCallBack statCallback) {
        this.mStatCallback = statCallback;
    }

    /**
     * Restart the Game-QoS when network type changes, for allowed network
     * types only.
     * 
     * @param params
     *            is the input parameters for interface restart.
     */
    public void restartOnNetworkChange(String params) {
        Logger2.debug(TAG, "network rat change restart in qos service main");
        // A null request is ignored.
        if (params != null) {
            try {
                GameQosStartParameters startParams = GameQosStartParameters
                        .fromJson(params);
                NetworkRat currentNetwork = startParams.getDmNetworkRat();
                
                // A restart needs both an allowed network RAT in the request and a previous start;
                // the request itself is not used as the start parameters.
                if (NetworkRat.isAllow(currentNetwork)
                        && mStartParams != null) {
                    GameQosStartParameters startParams2 = GameQosStartParameters
                            .fromJson(mStartParams);
                    // The restart reuses the last start parameters, with the interfere mode
                    // switched to INTERRUPT.
                    startParams2.setInterfereMode(InterfereMode.INTERRUPT);

                    final String cmd = startParams2.getJsonString();

                    // The restart is posted rather than run inline, so it runs after the current
                    // message on the worker thread.
                    Message msg = getHandler().obtainMessage(
                            QosServiceMain.MSG_RESTART);
                    msg.obj = cmd;
                    msg.sendToTarget();
                    Logger2.debug(TAG, "network rat " + currentNetwork.name()
                            + " qos sdk restarted...");
                    Logger2.debug(TAG, "restart parameters : " + cmd);
                } else {
                    Logger2.debug(TAG, "network rat " + currentNetwork.name()
                            + " qos sdk not started, please start game qos "
                            + "sdk first....");
                }
            } catch (JSONException e) {
                Logger2.error(TAG, e.toString());
            }
        }
    }

}
