/*
 * Runs a timed UDP probe run against up to two servers, one flagged as accelerated and one not, on
 * a background thread owned by a lazily created single instance. start replaces any earlier run
 * and opens a UdpMeasure session for each server with a non-empty IP. It then feeds each session
 * numbered ProbePacket objects over about three seconds while reporting status strings. finish
 * stops the sessions and emits JSON statistics through the callback and a broadcast. Separately,
 * saveStat caches the first end statistics for each flag, and notifyUserStats delivers the
 * accelerated and unaccelerated ones together.
 */
package com.huawei.gameqos.measure;

import android.content.Context;
import android.content.Intent;

import com.huawei.reflect.NetworkUtil2;
import com.huawei.gameqos.QosService;
import com.huawei.gameqos.api.GameQosAware;
import com.huawei.gameqos.api.GameQosService;
import com.huawei.gameqos.api.Server;
import com.huawei.gameqos.api.StatisticsCallBack;
import com.huawei.gameqos.dependency.model.DependencyModel;
import com.huawei.logging.Logger2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Udp 性能测试
 *
 */
public final class UdpMeasurer implements QosService, GameQosAware {
  static final String START_MSG = "开始网络诊断";

  static final String STAGE_1_MSG = "正在进行第一次网络诊断";

  static final String STAGE_2_MSG = "正在进行第二次网络诊断";

  static final String STAGE_3_MSG = "正在进行第三次网络诊断";

  static final String STAGE_4_MSG = "正在进行第四次网络诊断";

  static final String STAGE_5_MSG = "正在进行第五次网络诊断";

  static final String STAGE_6_MSG = "正在进行第六次网络诊断";

  static final String STAGE_7_MSG = "正在进行第七次网络诊断";

  static final String STAGE_8_MSG = "正在进行第八次网络诊断";

  static final String[] STAGE_MSGS = new String[]{STAGE_1_MSG, STAGE_2_MSG, STAGE_3_MSG, STAGE_4_MSG,
          STAGE_5_MSG, STAGE_6_MSG, STAGE_7_MSG, STAGE_8_MSG};

  static final String RETURN_RESULT_MSG = "正在返回诊断结果";

  static final String RESULT_RETURNED_MSG = "诊断结果返回成功";

  public static final String ACC_KEY = "k_acc";
  public static final String NO_ACC_KEY = "k_no_acc";


  private static final String LOG_TAG = "udp-measuring";
  /**
   * Shared instance, created on first use by getInstance under the class lock.
   */
  private static UdpMeasurer instance;
  private StatisticsCallBack callback;
  /**
   * Per-run statistics; start replaces both with fresh objects, so an earlier run's packets are
   * not carried over.
   */
  private MeasureStatistics accStats = new MeasureStatistics();
  private MeasureStatistics noAccStats = new MeasureStatistics();
  private UdpMeasure accSession = null;
  private UdpMeasure noAccSession = null;
  /**
   * Probes per run; start sets it to the caller's count, falling back to 40 when the count is zero
   * or negative.
   */
  private int packetCount = 40;
  /**
   * Thread of the latest run; start overwrites it, and finish checks whether it is alive before
   * emitting results.
   */
  private Thread measureThread;
  private DependencyModel radioModel;
  private Context context;
  /**
   * First end statistics for each flag, keyed by ACC_KEY or NO_ACC_KEY; saveStat fills it and
   * notifyUserStats reads it.
   */
  private Map<String , String> statCache = new HashMap<String, String>();

  private UdpMeasurer() {
  }

  public static UdpMeasurer getInstance() {
    synchronized (UdpMeasurer.class) {
      if (instance == null) {
        instance = new UdpMeasurer();
      }
      return instance;
    }
  }

  public StatisticsCallBack getCallback() {
    return callback;
  }

  /**
   * Returns at once; the caller's callback is installed only when the new thread begins, after any
   * earlier run has ended.
   */
  public void start(Context context, final Server primaryServer, final Server secondaryServer,
                    final int count, final StatisticsCallBack callback) {
    this.context = context;
    if (context != null) {
      Logger2.getInstance().init(context);
    }
    // The earlier thread is interrupted, and the new thread waits for it to end before it starts
    // measuring. An interrupt only cuts short its current sleep, because both sleeps swallow it.
    if (measureThread != null) {
      measureThread.interrupt();
      measureThread.isAlive();
    }
    // Captured before measureThread is replaced, so the new thread waits on the old run and not on
    // itself.
    final Thread previousThread = measureThread;
    measureThread = new Thread(new Runnable() {
      public void run() {
        // Joins in a loop because an interrupt of the new thread would otherwise end the wait
        // while the earlier run is still alive.
        while (previousThread != null && previousThread.isAlive()) {
          try {
            previousThread.join();
          } catch (InterruptedException e) {
          }
        }
        Logger2.debug(LOG_TAG, "udp performance measuring start ...");
        UdpMeasurer.this.callback = callback;
        reportStatus(START_MSG);
        accStats = new MeasureStatistics();
        noAccStats = new MeasureStatistics();
        accSession = null;
        noAccSession = null;
        packetCount = count;
        if (packetCount <= 0) {
          packetCount = 40;
        }
        // A session is created only for a server whose IP is non-null and non-empty; otherwise it
        // stays null and is skipped both in the loop and in finish.
        if (primaryServer.getIp() != null){
          if(!primaryServer.getIp().isEmpty()){
            accSession = new UdpMeasure(primaryServer.getIp(), primaryServer.getPort());
            accSession.setEnabled(true);
            accStats.setAccFlag(true);
            accStats.setHost(primaryServer.getIp());
            accStats.setPort(primaryServer.getPort());
            accSession.start(false);
          }
        }
        if (secondaryServer.getIp() != null){
          if(!secondaryServer.getIp().isEmpty()){
            noAccSession = new UdpMeasure(secondaryServer.getIp(), secondaryServer.getPort());
            noAccSession.setEnabled(false);
            noAccStats.setAccFlag(false);
            noAccStats.setHost(secondaryServer.getIp());
            noAccStats.setPort(secondaryServer.getPort());
            noAccSession.start(false);
          }
        }
        // Spreads the probes over three seconds: with the default 40 packets each sleep is 3000 /
        // 40 = 75 ms, and counts above 3000 give an interval of 0.
        long interval = TimeUnit.SECONDS.toMillis(3) / packetCount;
        // Probe ids run from 1000 to 999 + packetCount. With 40 packets, ids 1000, 1005, …, 1035
        // pass the five-step test, so all eight stage messages are shown; a count of 10 shows only
        // two.
        for (int i = 1000, m = 0; i < (1000 + packetCount); i++) {
          // one status message per five packets, as long as stage messages remain
          if (i % 5 == 0 && m < STAGE_MSGS.length) {
            reportStatus(STAGE_MSGS[m]);
            m++;
          }

          if (accSession != null) {
            // The stats object and the session share this packet instance; the other session gets
            // a separate instance with the same id.
            ProbePacket packet = new ProbePacket(i);
            accStats.addPacket(packet);
            accSession.addProbe(packet);
          }
          if (noAccSession != null) {
            ProbePacket packet = new ProbePacket(i);
            noAccStats.addPacket(packet);
            noAccSession.addProbe(packet);
          }
          try {
            Thread.sleep(interval);
          } catch (InterruptedException e) {
          }
        }
        reportStatus(RETURN_RESULT_MSG);
        // Waits two seconds after the last probe; finish sits in finally, so results are still
        // emitted when this sleep is interrupted.
        try {
          Thread.sleep(TimeUnit.SECONDS.toMillis(2));
        } catch (InterruptedException e) {
        } finally {
          finish();
        }
      }
    });
    // Only logs the error; a run that throws before reaching finish emits no results.
    measureThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
      public void uncaughtException(Thread t, Throwable e) {
        Logger2.error(LOG_TAG, e.toString());
      }
    });
    measureThread.start();
  }

  /**
   * Uses the callback of the current run; until a run installs one, messages are only logged.
   */
  private void reportStatus(String msg) {
    Logger2.debug(LOG_TAG, "report status : " + msg);
    if (callback != null) {
      callback.onStatus(msg);
    } else {
      Logger2.debug(LOG_TAG, "report status : no callback");
    }
  }

  public void finish() {
    Logger2.debug(LOG_TAG, "udp performance measuring end ...");
    // Results are emitted only while measureThread is alive; calls made after the run's thread has
    // ended return here without reporting.
    if (measureThread == null || measureThread.isAlive() == false) {
      return;
    }
    reportStatus(RESULT_RETURNED_MSG);
    // Wi-Fi state and radio info are read once and attached to both reports.
    boolean hasWifi = false;
    if (context != null) {
      hasWifi = NetworkUtil2.isWifiConnected(context);
    }
    JSONObject radioJsonObject = null;
    if (radioModel != null) {
      if (radioModel.getRadioInfo() != null) {
        radioJsonObject = radioModel.getRadioInfo().toJson();
      } else {
        Logger2.debug(LOG_TAG, "radio is null");
      }
    } else {
      Logger2.debug(LOG_TAG, "radio model is null");
    }
    // The accelerated report goes out first: the session is stopped, its statistics are
    // accumulated and serialized, and the JSON is passed to callback.onStart and broadcast with
    // the stat action.
    if (accSession != null) {
      accSession.stop();
      accStats.accumulate();
      JSONObject jo = accStats.toJson();
      if (radioJsonObject != null) {
        accStats.putJson(jo, "RADIO_INFO", radioJsonObject);
      }
      accStats.putJson(jo, "K_STAT_HAS_WIFI", hasWifi ? "1" : "0");
      String stat = jo.toString();
      if (callback != null) {
        Logger2.debug(LOG_TAG, stat);

        callback.onStart(stat);
      } else {
        Logger2.debug(LOG_TAG, "udp performance measuring acc stat callback is null");
      }
      if (context != null) {
        Intent intent = new Intent("com.huawei.gameqos.action.stat");
        intent.putExtra("com.huawei.gameqos.extra.stat" , stat);
        context.sendBroadcast(intent);
      }
    }
    // The same steps for the unaccelerated session produce a second, separate report.
    if (noAccSession != null) {
      noAccSession.stop();
      noAccStats.accumulate();
      JSONObject jo = noAccStats.toJson();
      if (radioJsonObject != null) {
        accStats.putJson(jo, "RADIO_INFO", radioJsonObject);
      }
      accStats.putJson(jo, "K_STAT_HAS_WIFI", hasWifi ? "1" : "0");
      String stat = jo.toString();
      if (callback != null) {
        Logger2.debug(LOG_TAG, stat);
        callback.onStart(stat);
      } else {
        Logger2.debug(LOG_TAG, "udp performance measuring no acc stat callback is null");
      }
      if (context != null) {
        Intent intent = new Intent("com.huawei.gameqos.action.stat");
        intent.putExtra("com.huawei.gameqos.extra.stat" , stat);
        context.sendBroadcast(intent);
      }
    }
  }

  public DependencyModel getRadioModel() {
    return radioModel;
  }

  public void setRadioModel(DependencyModel radioModel) {
    this.radioModel = radioModel;
  }

  /**
   * Keeps only the first non-empty stat for each flag: once ACC_KEY holds a value, further
   * accelerated stats are ignored, and likewise for NO_ACC_KEY. A null or empty stat stores
   * nothing, so a later call can still fill that slot.
   */
  public void saveStat(String stat , boolean accFlag){
    if(statCache.get(ACC_KEY) != null && accFlag){
      Logger2.debug("game-qos" , "is not first end acc");
      return;
    }
    if(statCache.get(NO_ACC_KEY) != null && !accFlag){
      Logger2.debug("game-qos" , "is not first end no acc");
      return;
    }
    Logger2.debug("game-qos" , "log firt end statistics " + accFlag + ":" + stat);
    if(stat != null && !stat.isEmpty()){
      if(accFlag) {
        statCache.put(ACC_KEY , stat);
      }else{
        statCache.put(NO_ACC_KEY , stat);
      }
    }
  }
  /**
   * Does nothing until both flags have a cached stat and GameQosService returns a callback. Then
   * onEnd receives the accelerated stat before the other, and each is also broadcast with the
   * stat_end action. The cache is left as it is, so a repeat call sends the same pair again.
   */
  public void notifyUserStats(Context context){
    if(statCache == null || context == null){
      return;
    }
    String accStat = null;
    String noAccStat = null;

    accStat = statCache.get(ACC_KEY);
    noAccStat = statCache.get(NO_ACC_KEY);

    Logger2.debug("game-qos" , "notify user acc " );
    Logger2.debug("game-qos" , "notify user no acc");

    if(accStat == null || noAccStat == null){
      return;
    }
    StatisticsCallBack callBack = GameQosService.getStatCallback();
    if(callBack != null ){
      Logger2.debug("game-qos","notify user callback " + "end");
      callBack.onEnd(accStat);
      callBack.onEnd(noAccStat);

      Logger2.debug("game-qos" , "notify user send statistics acc end " + accStat);
      Intent intent = new Intent("com.huawei.gameqos.action.stat_end");
      intent.putExtra("com.huawei.gameqos.extra.stat" , accStat);
      context.sendBroadcast(intent);

      Logger2.debug("game-qos" , "notify user send statistics no acc end " + noAccStat);
      Intent intent2 = new Intent("com.huawei.gameqos.action.stat_end");
      intent2.putExtra("com.huawei.gameqos.extra.stat" , noAccStat);
      context.sendBroadcast(intent2);
    }

  }

}
