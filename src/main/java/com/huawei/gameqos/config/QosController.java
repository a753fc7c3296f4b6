/*
 * Runs one game QoS acceleration session on a dedicated "qos-main" handler thread. start() first
 * waits for any earlier session to reach STOPPED. It then builds the accelerated session, plus a
 * non-accelerated comparison session outside VIP mode, registers both with the UDP accelerator and
 * posts MSG_START. From then on handleMessage drives the work: start, game parameters,
 * packet/tx/exception reports, the stop notice relayed from the accelerator, and upload results.
 * Each report is written as a JSON file in the log directory and enqueued with the transfer
 * manager; a success deletes the file, a failure retries with growing delay, and files left over
 * are re-enqueued on the next start. stop() blocks until MSG_STOP has set STOPPED and notified
 * stateLock.
 */
package com.huawei.gameqos.config;

import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.huawei.gameqos.api.GameQosService;
import com.huawei.gameqos.api.GameQosStartParameters;
import com.huawei.gameqos.api.NetworkRat;
import com.huawei.gameqos.api.Server;
import com.huawei.gameqos.api.SubscriptionMode;
import com.huawei.gameqos.dependency.Clock;
import com.huawei.gameqos.dependency.DependencyManager;
import com.huawei.gameqos.dependency.AccSession;
import com.huawei.gameqos.dependency.model.DependencyModel;
import com.huawei.gameqos.measure.UdpMeasurer;
import com.huawei.gameqos.net.transfer.TransferManager;
import com.huawei.gameqos.net.transfer.UploadBatch;
import com.huawei.gameqos.net.transfer.UploadTask;
import com.huawei.gameqos.packet.UdpAccelerator;
import com.huawei.gameqos.service.QosServiceMain;
import com.huawei.gameqos.statistics.EventType;
import com.huawei.gameqos.statistics.QosControl;
import com.huawei.gameqos.statistics.StatisticsRecord2;
import com.huawei.logging.Logger2;
import com.huawei.reflect.PermissionUtils2;
import com.huawei.reflect.TextCodec;
import com.huawei.reflect.ThreadPoolManager;
import com.huawei.reflect.WeakAsyncTask;
import com.huawei.reflect.ObservableWorker;
import com.huawei.task.State;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;

public final class QosController extends ObservableWorker implements Handler.Callback, GameQosTuning, GameQosControl {
    /**
     * What codes handled by handleMessage; upload results arrive with the literal code 1026, and
     * the accelerator's observer notices use 769 and 770.
     */
    public static final int MSG_START = 256;
    public static final int MSG_STOP = 512;
    public static final int MSG_WATER_REPORT = 768;
    public static final int MSG_PARAMS = 1024;
    public static final int MSG_PACKET_REPORT = 1280;
    public static final int MSG_EXCEPTION_REPORT = 1536;
    public static final int MSG_TX_WATER_REPORT = 1792;
    public static final String AUTHORIZATION_HEADER = "Authorization";
    public static final String WSSE_HEADER = "X-WSSE";
    public static final String SEPARATOR_LINE = "*********************************************";
    private static final int SDK_VERSION_O = 26;
    private static final String CHARSET_NAME = "utf-8";
    /**
     * Evaluates to 10.0; deleteOldLogs casts it back to a long count of days to get the age limit
     * in milliseconds.
     */
    public static final double LOG_RETENTION_DAYS = TimeUnit.DAYS.toDays(10);
    public static final double LOG_CHECK_INTERVAL = TimeUnit.MINUTES.toDays(1);
    /**
     * Replaced by a fresh thread in start() once the looper has quit, because a quit looper cannot
     * run again.
     */
    private HandlerThread qosThread = new HandlerThread("qos-main");
    private GameQosContext config;
    private Handler handler;
    /**
     * Moves STOPPED to STARTING in start(), to STARTED when the accelerator sends 769, and back to
     * STOPPED in stopAccSessions; start() and stop() both wait on stateLock until it reads
     * STOPPED.
     */
    private State state = State.STOPPED;
    private Object stateLock = new Object();
    private AccSession accSession;
    private AccSession normalAccSession;
    private GameQosListener callback;
    private Map<String, Server> gameServers;
    private UdpMeasurer udpMeasurer;
    private DependencyManager sessionFactory;
    /**
     * Counts packet reports handled after the state became STOPPED; reset to 0 on each MSG_START.
     */
    private int stopCount;
    /**
     * Written on the handler thread when the looper quits and read by start() on the caller's
     * thread, hence volatile.
     */
    private volatile boolean looperQuit;

    /**
     *
     * @param config context
     */
    public QosController(GameQosContext config) {
        // With a null config no thread is started, no session factory is built, and handler stays
        // null.
        this.config = config;
        if (this.config != null) {
            // set time offset
            Clock.getInstance().setTimeOffset(this.config.getTimeOffset());
        }
        if (this.config != null) {
            Logger2.setLoggingEnabled(this.config.isShowLog());
            this.sessionFactory = new DependencyManager(this.config);
            UploadBatch.getInstance().init(this.config);
            this.qosThread.start();
            // The handler below must be bound to this thread's looper, so construction does not go
            // on until the looper exists.
            while (qosThread.getLooper() == null) {
                // wait for initialization
            }
            // Exceptions escaping the looper thread are only logged.
            qosThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable throwable) {
                    Logger2.error("game-qos", throwable.toString());
                }
            });
            // Binding the handler to this object makes handleMessage run on the qos-main thread
            // for every posted message.
            handler = new Handler(qosThread.getLooper(), this);
        }
    }

    public GameQosContext getConfig() {
        return config;
    }

    /**
     *
     * @param config the context
     */
    public void setConfig(GameQosContext config) {
        this.config = config;
    }

    /**
     * start
     *
     * @return true if started success
     */
    @Override
    public boolean start() {
        Logger2.debug("game-qos", SEPARATOR_LINE);
        Logger2.debug("game-qos", "sdk version = " + GameQosService.getVersion() + " build on " + GameQosService.getBuildDate());
        if (this.config != null) {
            Logger2.debug("game-qos", "start mode = " + GameQosService.getStartMode().name() + " subscription mode = " + this.config.getSubscriptionMode().name() + " interfere mode = " + this.config.getInterfereMode().name());
        }
        Logger2.debug("game-qos", SEPARATOR_LINE);

        // wait for previous qos session to be stopped
        synchronized (stateLock) {
            while (state != State.STOPPED) {
                try {
                    Logger2.debug("game-qos", " main sync waiting stopped");
                    stateLock.wait();
                    Logger2.debug("game-qos", " main sync after stopped");
                } catch (InterruptedException e) {
                    return false;
                }
            }
        }

        // MSG_PACKET_REPORT quits the looper after a stop, so the old handler can no longer
        // deliver messages; a new thread and handler replace them here.
        if (looperQuit) {
            qosThread = new HandlerThread("qos-main");
            qosThread.start();
            qosThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable throwable) {
                    Logger2.error("game-qos", throwable.toString());
                }
            });
            handler = new Handler(qosThread.getLooper(), this);
            looperQuit = false;
        }

        // set init state and do start preparation work
        boolean rst = true;
        SubscriptionMode mode = SubscriptionMode.DEFAULT;
        if (this.config != null) {
            mode = this.config.getSubscriptionMode();
            // Each debug start flips the simulation flag, so successive debug starts alternate
            // between the time-bad and lost-packet record types.
            if (this.config.isDebug()) {
                // toggle the simulated record type
                QosControl.getInstance().setEnabled(false);
                boolean simulationExceptionType = QosControl.getInstance().isTimeBadSimulation();
                if (simulationExceptionType) {
                    Logger2.debug("game-qos", "simulation record type : time bad ");
                } else {
                    Logger2.debug("game-qos", "simulation record type : lost packet ");
                }
                QosControl.getInstance().setTimeBadSimulation(!simulationExceptionType);
            }
        }

        if (this.handler != null) {
            // Gives the transfer manager this handler; handleMessage treats code 1026 as an upload
            // result.
            TransferManager.getInstance().setHandler(this.handler);
            // Queued before MSG_START, so leftover report files are re-enqueued on the handler
            // thread before the new session starts.
            handler.obtainMessage(MSG_WATER_REPORT).sendToTarget();
        }
        // VIP mode creates only the accelerated session; otherwise a second, non-accelerated
        // session is attached as the accelerator's secondary listener for comparison.
        if (SubscriptionMode.VIP == mode) {
            this.accSession = new AccSession(this.sessionFactory);
            this.accSession.setAccelerated(true);
            this.accSession.setVipMode();
            UdpAccelerator.getInstance().setPrimaryListener(accSession);
        } else {
            this.accSession = new AccSession(this.sessionFactory);
            this.accSession.setAccelerated(true);
            normalAccSession = new AccSession(sessionFactory);
            UdpAccelerator.getInstance().setPrimaryListener(accSession);
            UdpAccelerator.getInstance().setSecondaryListener(normalAccSession);
        }
        // add observer to wait udp accelerator to started
        UdpAccelerator.getInstance().addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (arg instanceof Message) {
                    Message message = (Message) arg;
                    // 769 marks the session STARTED; this assignment runs on the accelerator's
                    // notifying thread, not under stateLock.
                    if (message.what == 769) {
                        // set started
                        state = State.STARTED;
                        Logger2.debug("game-qos", "main sync started");
                    } else if (message.what == 770) {
                        Logger2.debug("game-qos", "main sync receive stop message from udp manager");
                        UdpAccelerator.getInstance().deleteObserver(this);
                        // pass the counter value to the stopping sessions
                        AtomicInteger atomicInteger = (AtomicInteger) message.obj;
                        accSession.setPacketCount(atomicInteger.get());
                        if (normalAccSession != null) {
                            normalAccSession.setPacketCount(atomicInteger.get());
                        }
                        // send stop message to process do report work
                        if (handler != null) {
                            // The stop work is handed to the handler thread, where stopAccSessions
                            // sets STOPPED and stateLock waiters are woken.
                            handler.obtainMessage(MSG_STOP).sendToTarget();
                        }
                    }
                }
            }
        });
        // send start message to do some work before udp started
        handler.obtainMessage(MSG_START).sendToTarget();
        this.accSession.setHandler(handler);
        if (normalAccSession != null) {
            normalAccSession.setHandler(handler);
        }
        // Set after MSG_START is posted; the observer may later raise it to STARTED.
        state = State.STARTING;
        return rst;
    }

    @Override
    public void sendMessage(String message) {
        // Null messages are dropped; others are parsed on the handler thread by handleStartParams
        // as JSON start parameters.
        if (message != null) {
            Message msg = this.handler.obtainMessage(QosController.MSG_PARAMS);
            msg.obj = message;
            msg.sendToTarget();
        }
    }

    /**
     * Re-enqueues report files left from earlier failed uploads, after first deleting those older
     * than the retention limit; nothing happens without an upload URL or log directory.
     */
    private void restoreFailedReports() {
        if (this.config == null) {
            return;
        }
        String url = this.config.getGameDataUploadUrl();
        if (url == null) {
            return;
        }
        String localDir = getLogDir();
        this.deleteOldLogs(localDir);
        if (localDir == null) {
            return;
        }
        File dir = new File(localDir);
        if (!dir.exists()) {
            return;
        }

        // Accepts names containing ".json", while deleteOldLogs matches names ending in ".json".
        File[] files = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.getName().contains(".json");
            }
        });
        if (files == null) {
            return;
        }
        // count starts at 1 for the first file, so with a maximum of 3 files one to three are
        // enqueued and the fourth returns; a maximum of 0 or the default -1 enqueues none.
        int maxRestoreCount = -1;
        if (this.config != null) {
            maxRestoreCount = this.config.getMaxNetworkFailureRestoreCount();
        }
        int count = 0;
        for (File file : files) {
            Logger2.debug("game-qos", "restore " + file.getAbsolutePath());
            count++;
            if (count > maxRestoreCount) {
                Logger2.debug("game-qos", "the failured business report to many, so just restore a small collection set of previous failured item, max restore count = " + maxRestoreCount);
                // the remaining failed items are not restored
                return;
            }
            BufferedInputStream in = null;
            try {
                in = new BufferedInputStream(new FileInputStream(file));
                // available() is used as the size of the whole file, so the file is read in one
                // call.
                byte[] bs = new byte[in.available()];
                in.read(bs);
                if (bs != null) {
                    UploadTask task = new UploadTask();
                    task.setHeaders(this.buildHeaders());
                    // The file path travels as the attachment, so a later successful upload
                    // deletes this file in handleUploadResult.
                    task.setAttachment(file.getAbsolutePath());
                    task.setUrl(url);
                    task.setType(UploadTask.UploadType.Upload);
                    task.setData(bs);
                    task.setRetryEnabled(true);
                    // Restored reports get at most four retries, handled through
                    // handleUploadResult's delayed re-enqueue.
                    task.setMaxRetryCount(4);
                    TransferManager.getInstance().enqueue(task);
                }
                in.close();
            } catch (FileNotFoundException e) {
                Logger2.error("game-qos", e.toString());
            } catch (IOException e) {
                Logger2.error("game-qos", e.toString());
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        Logger2.error("game-qos", e.toString());
                    }
                }
            }

        }
    }


    /**
     * delete local old logs
     * <p>
     * for some failured data will store to log file, so need check old log in each start
     * </p>
     *
     */
    private void deleteOldLogs(String localDir) {
        if (localDir != null) {
            File dir = new File(localDir);
            if (dir.exists() && dir.isDirectory()) {
                // delete all files before "LOG_RETENTION_DAYS"
                File[] oldFiles = dir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        // A file modified 11 days ago has an age above 864,000,000 ms (10 days)
                        // and is deleted; one modified 9 days ago is kept.
                        long modifiedTime = pathname.lastModified();
                        long currentTime = System.currentTimeMillis();
                        return pathname.getName().endsWith(".json")
                                && (currentTime - modifiedTime > TimeUnit.DAYS.toMillis((long) LOG_RETENTION_DAYS));
                    }
                });
                if (oldFiles != null) {
                    for (File file : oldFiles) {
                        try {
                            // A failed delete is logged and the loop goes on with the next file.
                            if (!file.delete()) {
                                Logger2.error("game-qos", "unable to delete log file " + file.getAbsolutePath());
                            }
                        } catch (SecurityException e) {
                            Logger2.error("game-qos", e.toString());
                        }
                    }
                }
            }
        }
    }

    /**
     * stop accelerating gaming
     *
     * @return boolean true if stopped success
     */
    @Override
    public boolean stop() {
        // Stopping the accelerator should lead to its 770 notice, which posts MSG_STOP; that
        // handler path sets STOPPED and wakes this wait.
        boolean rst = UdpAccelerator.getInstance().stop();
        // detach the handler from the transfer manager
        TransferManager.getInstance().setHandler((Handler) null);
        synchronized (stateLock) {
            while (state != State.STOPPED) {
                try {
                    stateLock.wait();
                    Logger2.debug("game-qos", " sync stopped");
                } catch (InterruptedException e) {
                    // An interrupt only marks the result false; the loop keeps waiting until the
                    // state really is STOPPED.
                    rst = false;
                }
            }
        }
        return rst;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs on the qos-main thread, so these cases never overlap one another; returning false
        // leaves nothing further handled by the Handler.
        switch (msg.what) {
            // start qos
            case MSG_START:
                Logger2.debug("game-qos", "msg qos start");
                if (this.config != null) {
                    Logger2.debug("game-qos", this.config.toString());
                }
                if (accSession != null) {
                    // Resets the packet-report counter that decides when the looper quits after
                    // this session stops.
                    stopCount = 0;
                    accSession.start();
                    if (normalAccSession != null) {
                        normalAccSession.start();
                    }
                    // start udp accelerator
                    UdpAccelerator.getInstance().start(this.config);
                    // measure before start qos
                    ThreadPoolManager.getInstance().getDefaultPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Measuring runs before the start reports, so those reports are built
                            // after any measurement has been started.
                            if (config.isUsingMeasure()) {
                                startUdpMeasuring();
                            }
                            accSession.setDependencyModel((DependencyModel) null);
                            if (normalAccSession != null) {
                                // The non-accelerated session takes the accelerated session's
                                // reference as its start reference, tying the two start reports
                                // together.
                                normalAccSession.setStartReference(accSession.getReference());
                            }
                            Logger2.debug("game-qos", "acc and no acc start report");
                            uploadAccSessionReport(accSession);
                            if (normalAccSession != null) {
                                uploadAccSessionReport(normalAccSession);
                            }
                        }
                    });
                }
                // The listener is told of the start even when no session exists.
                if (this.callback != null) {
                    this.callback.onStarted();
                }
                break;
            case QosController.MSG_PACKET_REPORT:
                if (msg.obj != null) {
                    // The label comes from the record's session: accelerated or not.
                    String type = ((StatisticsRecord2) msg.obj).getSessionRecord().isAccelerated() ? " acc " : " no acc";
                    Logger2.debug("game-qos", type + " packet water report");
                    uploadReport((StatisticsRecord2) msg.obj);
                }
                // once stopped, quit the looper after the second packet report
                if (state == State.STOPPED) {
                    // two message need to process
                    stopCount++;
                    // stopCount is reset to 0 on MSG_START. Once state is STOPPED, each packet
                    // report counts, and the looper quits at the second one. After that no message
                    // on this handler is processed, including delayed upload retries; the next
                    // start() makes a new thread and handler.
                    if (stopCount > 1) {
                        looperQuit = true;
                        handler.getLooper().quit();
                        Logger2.debug("game-qos", "game qos main thread stopped");
                    }
                }
                break;
            case QosController.MSG_WATER_REPORT:
                // Posted once by each start(), before MSG_START.
                restoreFailedReports();
                break;
            case QosController.MSG_TX_WATER_REPORT:
                if (msg.obj != null) {
                    String type = ((StatisticsRecord2) msg.obj).getSessionRecord().isAccelerated() ? " acc " : " no acc";
                    Logger2.debug("game-qos", type + " tx water report");
                    uploadReport((StatisticsRecord2) msg.obj);
                }
                break;
            case QosController.MSG_EXCEPTION_REPORT:
                if (msg.obj != null) {
                    String type = ((StatisticsRecord2) msg.obj).getSessionRecord().isAccelerated() ? " acc " : " no acc";
                    Logger2.debug("game-qos", type + " exception report");
                    uploadReport((StatisticsRecord2) msg.obj);
                }
                break;
            case QosController.MSG_STOP:
                // stop job
                Logger2.debug("game-qos", "msg qos stop");
                // stopAccSessions sets STOPPED before the notifyAll below, so waiters in start()
                // and stop() see the new state when they wake.
                stopAccSessions();
                if (config.isUsingMeasure()) {
                    stopUdpMeasuring();
                }
                synchronized (stateLock) {
                    Logger2.debug("game-qos", " main sync notfiy stopped");
                    // notifyAll must be called while holding stateLock; it wakes both start() and
                    // stop() waiters.
                    stateLock.notifyAll();
                }
                break;
            case QosController.MSG_PARAMS:
                handleStartParams(msg);
                break;
            case 1026:
                handleUploadResult(msg);
                break;
            default:
                break;
        }
        return false;
    }

    private void stopUdpMeasuring() {
        if (udpMeasurer != null) {
            udpMeasurer.finish();
        }
    }

    /**
     * Runs on a pool thread from MSG_START; the measurer singleton and its radio model are set up
     * only on the first call.
     */
    private void startUdpMeasuring() {
        // create the measurer on first use
        if (udpMeasurer == null) {
            udpMeasurer = UdpMeasurer.getInstance();
            DependencyModel dependencyModel = sessionFactory.getRadioModel();
            Logger2.debug("game-qos", "did get radio model on udp measuring");
            udpMeasurer.setRadioModel(dependencyModel);
        }
        // measure only when not in VIP mode
        if (this.config != null && SubscriptionMode.VIP != this.config.getSubscriptionMode()) {
            Server speedServer = new Server(this.config.getGameSpeedServerIp(), this.config.getGameSpeedServerIpPort());
            Server noSpeedServer = new Server(this.config.getGameNoSpeedServerIp(), this.config.getGameNoSpeedServerIpPort());
            udpMeasurer.start(this.config.getContext(), speedServer, noSpeedServer, config.getMeasuredUdpNumber(), this.config.getStatisticsCallBack());
        }
    }

    /**
     * Stops and reports the sessions on a pool thread, then tells the listener and marks STOPPED
     * right away on the handler thread.
     */
    private void stopAccSessions() {
        if (this.accSession != null) {
            // The sessions are captured in finals so a start() that replaces the fields meanwhile
            // does not change what this runnable stops and reports.
            final AccSession stoppingAcc = this.accSession;
            final AccSession stoppingNormal = this.normalAccSession;
            ThreadPoolManager.getInstance().getDefaultPool().execute(new Runnable() {
                @Override
                public void run() {
                    stoppingAcc.stop();
                    if (stoppingNormal != null) {
                        // The non-accelerated session takes the accelerated one's reference before
                        // stopping, mirroring the start-reference link set in MSG_START.
                        stoppingNormal.setStopReference(stoppingAcc.getReference());
                        stoppingNormal.stop();
                    }

                    Logger2.debug("game-qos", "acc and no acc stop report");
                    uploadAccSessionReport(stoppingAcc);
                    if (stoppingNormal != null) {
                        uploadAccSessionReport(stoppingNormal);
                    }
                    if (normalAccSession == stoppingNormal) {
                        normalAccSession = null;
                    }
                    if (accSession == stoppingAcc) {
                        accSession = null;
                    }
                }
            });
        }

        if (this.callback != null) {
            this.callback.onStopped();
        }
        // STOPPED is set before the pooled runnable has stopped and reported the sessions. The
        // session fields are cleared to null only when that runnable ends, and only if a later
        // start() has not replaced them.
        state = State.STOPPED;
    }

    /**
     * Handles JSON start parameters from sendMessage: checks the network type, stores the session
     * id, drops the measure server from the list, sends the QoS request when needed, then updates
     * the game server map.
     */
    private void handleStartParams(Message msg) {
        // stop() clears the transfer manager's handler; it is reattached here so uploads sent from
        // this path report back to this handler.
        if (TransferManager.getInstance().getHandler() == null) {
            TransferManager.getInstance().setHandler(handler);
        }
        String url = null;
        if (this.config != null) {
            url = this.config.getGameQosReqUrl();
        }
        if (url == null) {
            return;
        }
        if (msg == null || msg.what != QosController.MSG_PARAMS) {
            return;
        }
        String args = (String) msg.obj;

        if (args == null) {
            return;
        }
        try {
            // parse params
            GameQosStartParameters startParameters = GameQosStartParameters.fromJson(args);
            // check network rat changed
            boolean stop = this.checkNetworkRat(startParameters);
            // When the network type is not allowed, checkNetworkRat has already asked the service
            // to stop, so none of the parameters are applied.
            if (stop) {
                Logger2.debug("game-qos", "network rat changed: sdk should stop");
                return;
            }
            if (startParameters.getQosSessionId() != null) {
                this.config.setQosSessionId(startParameters.getQosSessionId());
            }
            List<Server> servers = startParameters.getGameServerInfo();
            // remove measure server
            String measureServer = this.config.getGameSpeedServerIp();
            Server rmServer = null;
            // Only the first server whose IP equals the speed-measure IP is removed, so it is not
            // treated as a game server.
            if (measureServer != null && (!measureServer.isEmpty())) {
                for (Server server : servers) {
                    if (measureServer.equals(server.getIp())) {
                        rmServer = server;
                        break;
                    }
                }
            }
            if (rmServer != null) {
                servers.remove(rmServer);
            }

            // The request goes out only when not in seq QoS mode and not in VIP mode, once and
            // without retries or a local file copy.
            if (!this.config.isSeqQos() && SubscriptionMode.VIP != this.config.getSubscriptionMode()) {
                // send req to server about game server
                String reqString = startParameters.getQosReqJsonString();
                Logger2.debug("game-qos", reqString);
                if (reqString != null) {
                    byte[] bytes = reqString.getBytes(TextCodec.utf8Charset());
                    UploadTask task = new UploadTask();
                    task.setHeaders(buildHeaders());
                    task.setType(UploadTask.UploadType.Upload);
                    task.setSynchronous(false);
                    task.setUrl(url);
                    task.setData(bytes);
                    task.setRetryEnabled(false);
                    TransferManager.getInstance().enqueue(task);
                }
            }

            // update game server
            this.updateGameServers(servers);
        } catch (JSONException e) {
            Logger2.error("game-qos", e.toString());
        }
    }

    /**
     * Returns true only when the network type is not allowed; then the whole service is stopped.
     * For an allowed type, a session that is neither starting nor started is restarted through the
     * service main.
     */
    private boolean checkNetworkRat(GameQosStartParameters startParameters) {
        boolean shouldStop = false;
        if (startParameters != null) {
            // check network rat changed
            NetworkRat dmNetworkRat = startParameters.getDmNetworkRat();
            if (NetworkRat.isAllow(dmNetworkRat)) {
                // 4g, check if it is starting state
                if (this.state == State.STARTING || this.state == State.STARTED) {
                    Logger2.debug("game-qos", "network rat changed status is starting or started");
                    shouldStop = false;
                    Logger2.debug("game-qos", "network rat changed[" + dmNetworkRat.name() + "] should stop = " + shouldStop);
                } else {
                    // not starting or started now, so start again
                    Logger2.debug("game-qos", "network rat changed status is not starting or started");
                    shouldStop = false;
                    Logger2.debug("game-qos", "network rat changed[" + dmNetworkRat.name() + "] should stop = " + shouldStop);
                    QosServiceMain.getInstance().restartOnNetworkChange(null);
                }
            } else {
                // not 4g, stop
                shouldStop = true;
                Logger2.debug("game-qos", "network rat is not 4g");
                Logger2.debug("game-qos", "network rat changed[" + dmNetworkRat.name() + "] should stop = " + shouldStop);
                GameQosService.stop(this.config.getContext());
            }

        }
        return shouldStop;
    }

    /**
     * Treats the list as unchanged when it has the same size as the map and every IP is already a
     * key: with map {A,B}, [B,A] or [A,A] counts as unchanged, while [A,C] or [A] counts as
     * changed.
     */
    private void updateGameServers(List<Server> servers) {
        Logger2.debug("game-qos", "update game qos req server ");
        if (this.gameServers == null) {
            this.gameServers = new HashMap<String, Server>();
        }
        List<Server> keepList = new ArrayList<Server>(servers);

        // check ip changed or not
        boolean ipChanged = false;
        if (this.gameServers.size() == keepList.size()) {
            for (Server server : keepList) {
                if (this.gameServers.get(server.getIp()) != null) {
                    continue;
                } else {
                    ipChanged = true;
                    break;
                }
            }
        } else {
            ipChanged = true;
        }

        // On change, the map is rebuilt keyed by IP, so servers with duplicate IPs keep only the
        // last entry, and the config gets its own copy of the list.
        if (ipChanged) {
            this.gameServers.clear();
            for (Server server : keepList) {
                Logger2.debug("game-qos", "server:" + server.toString());
                this.gameServers.put(server.getIp(), server);
            }
            Logger2.debug("game-qos", "game server changed : " + keepList.toString());
            if (this.config != null) {
                this.config.setGameServerInfo(new ArrayList<Server>(keepList));
            }
            this.reportGameServerChange();
        } else {
            Logger2.debug("game-qos", " game server ip does not changed.");
        }
    }

    /**
     * Outside seq QoS mode, runs work() on the default pool through a task holding this controller
     * by a weak reference.
     */
    private void reportGameServerChange() {
        if (this.config != null && (!this.config.isSeqQos())) {
            new WeakAsyncTask<>(new WeakReference<>(this)).executeOnExecutor(ThreadPoolManager.getInstance().getDefaultPool(), new Object());
        }
    }

    @Override
    public Object work(Object param) {
        Logger2.debug("game-qos", " ip change record report");
        StatisticsRecord2 report = new StatisticsRecord2();
        report.setConfig(config);
        report.onEvent(EventType.IP_CHANGE);
        report.applyNetworkInfo(sessionFactory.getAllInfo());
        uploadReport(report);
        return null;
    }

    /**
     * In VIP mode a session that is null or not reportable sends nothing; otherwise its record is
     * saved to a file and enqueued with retries.
     */
    private void uploadAccSessionReport(AccSession session) {
        String url = null;
        SubscriptionMode mode = SubscriptionMode.DEFAULT;
        if (config != null) {
            url = config.getGameDataUploadUrl();
            mode = config.getSubscriptionMode();
        }
        if (url == null) {
            return;
        }
        if (SubscriptionMode.VIP == mode) {
            if (session == null || (!session.isReportable())) {
                return;
            }
        }
        if (session != null) {
            StatisticsRecord2 sessionRecord = session.buildRecord();
            if (sessionRecord != null) {
                byte[] bytes = sessionRecord.toJsonString().getBytes(TextCodec.utf8Charset());
                // The file is written before the upload is enqueued, so a report whose upload
                // never succeeds stays on disk for restoreFailedReports on a later start.
                String filePath = saveToFile(bytes);
                if (bytes != null) {
                    UploadTask task = new UploadTask();
                    task.setHeaders(buildHeaders());
                    task.setType(UploadTask.UploadType.Upload);
                    task.setUrl(url);
                    task.setData(bytes);
                    task.setAttachment(filePath);
                    // The keep-local flag goes with the task; handleUploadResult reads the
                    // config's own flag to decide on the .debug copy.
                    task.setKeepLocalRecord(config.isKeepLocalRecords());
                    task.setRetryEnabled(true);
                    TransferManager.getInstance().enqueue(task);
                }
            }
        }
    }

    /**
     * Uploads any statistics record: it is saved to a file first, and the task carries that path
     * so a success removes the file.
     */
    private void uploadReport(StatisticsRecord2 report) {
        String url = null;
        if (this.config != null) {
            url = this.config.getGameDataUploadUrl();
        }
        if (url == null) {
            return;
        }
        if (report != null) {
            byte[] bytes = report.toJsonString().getBytes(TextCodec.utf8Charset());
            String filePath = saveToFile(bytes);
            if (bytes != null) {
                UploadTask task = new UploadTask();
                task.setType(UploadTask.UploadType.Upload);
                task.setHeaders(buildHeaders());
                task.setUrl(url);
                task.setData(bytes);
                task.setKeepLocalRecord(config.isKeepLocalRecords());
                task.setAttachment(filePath);
                task.setRetryEnabled(true);
                TransferManager.getInstance().enqueue(task);
            }
        }
    }

    /**
     * Builds a new header map per task; in seq QoS mode a CA header is added, and with auth
     * enabled both the Authorization and X-WSSE values come from QosFileHelper. config must be
     * non-null here.
     */
    private HashMap<String, String> buildHeaders() {
        HashMap<String, String> headers = new HashMap<String, String>();
        if (this.config.isSeqQos()) {
            headers.put("CA", "ca");
        }
        if (this.config.isAuthFlag()) {
            // set auth header field
            String authorization = QosFileHelper.createAuthorization();
            String wsse = QosFileHelper.createWsse(this.config.getAuUserName(), this.config.getAuPassword());
            headers.put(AUTHORIZATION_HEADER, authorization);
            headers.put(WSSE_HEADER, wsse);
        }
        return headers;
    }

    /**
     * @param bytes data to file
     * @return report string path
     */
    private String saveToFile(byte[] bytes) {
        String filePath = null;
        BufferedOutputStream out = null;
        if (bytes != null) {
            filePath = buildFilePath();
            Logger2.debug("game-qos", "file save path is " + filePath);
            if (filePath == null) {
                return null;
            }
            File reportFile = new File(filePath);
            // A file at the same path is deleted before writing, so the new report replaces it.
            if (reportFile.exists()) {
                boolean deleted = reportFile.delete();
                if (deleted) {
                    Logger2.debug("game-qos", "delete exitsing file success " + filePath);
                }
            }
            try {
                out = new BufferedOutputStream(new FileOutputStream(reportFile));
                out.write(bytes);
                out.close();
            } catch (IOException e) {
                Logger2.error("game-qos", e.toString());
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        Logger2.error("game-qos", e.toString());
                    }
                }
            }
        }
        return filePath;
    }

    /**
     * Names a report file as the formatted time, an underscore, a random long and ".json" in the
     * log directory, so reports written in the same second still get distinct names.
     */
    private String buildFilePath() {
        if (this.config == null) {
            return null;
        }
        String filePath;
        String logPath = this.getLogDir();
        if (logPath != null) {
            SecureRandom random = new SecureRandom();
            // The five-letter year pattern pads the year with a leading zero to five digits.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyy_MM_dd_HH_mm_ss");
            Date date = new Date();
            long n = random.nextLong();
            // Long.MIN_VALUE minus one wraps to Long.MAX_VALUE, so the suffix is never
            // Long.MIN_VALUE.
            if (n == Long.MIN_VALUE) {
                n = n - 1;
            }
            filePath = logPath + "/" + formatter.format(date) + "_" + n + ".json";
        } else {
            filePath = null;
            Logger2.debug("game-qos", "dir not exists");
        }
        return filePath;
    }

    /**
     * Uses external storage when both read and write permissions are granted, otherwise the app's
     * files directory, and appends the configured data save directory, creating it if needed.
     */
    private String getLogDir() {
        boolean writeExternalAllowed;
        boolean readExternalAllowed;
        if (this.config == null) {
            return null;
        }
        String logPath;
        boolean isDirExists = true;
        writeExternalAllowed = PermissionUtils2.hasWriteExternalStorage(this.config.getContext());
        readExternalAllowed = PermissionUtils2.hasReadExternalStorage(this.config.getContext());
        File rootDir;
        if (writeExternalAllowed && readExternalAllowed) {
            rootDir = Environment.getExternalStorageDirectory();
        } else if (this.config.getContext() != null) {
            rootDir = this.config.getContext().getFilesDir();
        } else {
            rootDir = null;
        }
        if (rootDir != null && rootDir.exists()) {
            File dir = new File(rootDir.getAbsolutePath() + "/" + this.config.getDataSaveDir());
            if (!dir.exists()) {
                isDirExists = dir.mkdirs();
                if (isDirExists) {
                    Logger2.debug("game-qos", "create dir success " + dir);
                }
            }
            // Returns null when the root is missing or the subdirectory could not be created,
            // which in turn disables saving, restoring and pruning of report files.
            if (isDirExists) {
                logPath = dir.getAbsolutePath();
            } else {
                logPath = null;
            }
        } else {
            logPath = null;
            Logger2.debug("game-qos", "root dir is not exits");
        }
        return logPath;
    }

    /**
     * Deletes the file named by the task's attachment, which must be a String path; returns false
     * when there is no attachment, the file is absent or the delete fails.
     */
    private boolean deleteUploadedFile(UploadTask task) {
        if (task == null) {
            return false;
        }
        Object attachment = task.getAttachment();
        boolean rst = false;
        if (attachment != null) {
            String filePath = (String) attachment;
            try {
                File file = new File(filePath);
                if (file.exists()) {
                    // From API level 26 java.nio Files.deleteIfExists is used; older levels fall
                    // back to File.delete.
                    if (Build.VERSION.SDK_INT >= SDK_VERSION_O) {
                        rst = Files.deleteIfExists(file.toPath());
                    } else {
                        rst = file.delete();
                    }
                    if (rst) {
                        rst = true;
                        Logger2.info("game-qos", "delete uploaded file success " + filePath);
                    } else {
                        rst = false;
                        Logger2.info("game-qos", "delete uploaded file failure  " + filePath);
                    }
                }
            } catch (IOException e) {
                Logger2.error("game-qos", e.toString());
            } catch (IllegalArgumentException e) {
                Logger2.error("game-qos", e.toString());
            }

        }
        return rst;
    }

    /**
     * copy an uploaded file to a file with the ".debug" extension
     *
     * @param task task
     */
    private void renameToDebug(UploadTask task) {
        if (task == null) {
            return;
        }
        Object attachment = task.getAttachment();
        if (attachment != null) {
            String filePath = (String) attachment;

            File sourceFile = new File(filePath);
            if (sourceFile.exists()) {
                String originalName = sourceFile.getName();
                // replaceAll takes a regular expression, where the dot matches any character;
                // "r_1.json" becomes "r_1.debug".
                String targetName = (originalName).replaceAll(".json", ".debug");
                String targetFilePath = sourceFile.getParentFile().getAbsolutePath() + "/" + targetName;
                File targetFile = new File(targetFilePath);
                FileOutputStream out = null;
                FileInputStream in = null;
                try {
                    out = new FileOutputStream(targetFile);
                    in = new FileInputStream(sourceFile);
                    // As in restoreFailedReports, available() sizes the buffer for a single read
                    // of the whole file.
                    byte[] bs = new byte[in.available()];
                    in.read(bs);
                    out.write(bs);
                    out.close();
                    out = null;
                    in.close();
                } catch (FileNotFoundException e) {
                    Logger2.error("game-qos", e.toString());
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e1) {
                            Logger2.debug("game-qos", e.toString());
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e1) {
                            Logger2.debug("game-qos", e.toString());
                        }
                    }
                } catch (IOException e) {
                    Logger2.error("game-qos", e.toString());
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e1) {
                            Logger2.debug("game-qos", e.toString());
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e1) {
                            Logger2.debug("game-qos", e.toString());
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles an upload task returned by the transfer manager under code 1026: success removes the
     * local file, failure either schedules a retry or leaves the file for restoreFailedReports.
     */
    private void handleUploadResult(Message message) {
        if (message == null) {
            return;
        }
        if (message.what != 1026) {
            return;
        }
        Object obj = message.obj;
        if (obj == null) {
            return;
        }
        UploadTask task = (UploadTask) obj;
        if (task.isSuccess()) {
            Logger2.debug("game-qos", task.getTaskName() + " upload success " + task.getResponse());
            if (this.config != null) {
                // With local records kept, a .debug copy is made before the .json file is deleted,
                // so deleteOldLogs and restoreFailedReports never pick it up.
                if (this.config.isKeepLocalRecords()) {
                    this.renameToDebug(task);
                }
                this.deleteUploadedFile(task);
            }
        } else {
            Logger2.debug("game-qos", task.getTaskName() + " upload failure " + task.getResponse());
            task.increaseRetryCount();
            Logger2.debug("game-qos", "retry  " + task.getRetryCount());
            // The delay grows with each failure: the first retry waits 5 seconds, the second 10
            // and the third 15.
            final int failureCount = task.getRetryCount();
            if (task.canRetry()) {
                // The retry is posted to this handler, so it runs only while the qos-main looper
                // is still running.
                this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TransferManager.getInstance().enqueue(task);
                    }
                }, TimeUnit.SECONDS.toMillis(5 * failureCount));
            } else {
                // Out of retries, the task is dropped, but its file stays on disk until the next
                // start restores it or it passes the retention limit.
                Logger2.debug("game-qos", "transfered failure");
            }
        }
    }

    public GameQosListener getCallback() {
        return callback;
    }

    public void setCallback(GameQosListener callback) {
        this.callback = callback;
    }

    /**
     * Null before the first start, in VIP mode when none was built, and after a stop's pooled
     * runnable clears it.
     */
    public AccSession getNormalAccSession() {
        return normalAccSession;
    }

    /**
     * Null before the first start and after a stop's pooled runnable clears it, unless a later
     * start() has already replaced it.
     */
    public AccSession getAccSession() {
        return accSession;
    }
}
