/*
 * Static entry point that starts, stops and requests game QoS. Each call is routed to one of three
 * dispatchers according to the static startMode. startMode is read at every call, so it must be
 * set before start and must stay the same until stop; otherwise stop or reqQos goes to a different
 * dispatcher. The class also holds static flags such as the statistics callback, sequential-QoS
 * and local-records settings. The debug and log settings are passed on to QosServiceMain.
 */
package com.huawei.gameqos.api;

import android.content.Context;

import com.huawei.gameqos.service.GameQosBaseService;
import com.huawei.gameqos.service.GameQosConfig;
import com.huawei.gameqos.service.QosServiceMain;
import com.huawei.gameqos.service.dispatcher.BoundServiceDispatcher;
import com.huawei.gameqos.service.dispatcher.JobDispatcher;
import com.huawei.gameqos.service.dispatcher.LocalDispatcher;
import com.huawei.logging.Logger2;

/**
 * <h1>游戏QoS服务</h1>
 */
public final class GameQosService extends GameQosBaseService {
	private static final String VERSION_1_0_0 = "1.0.0";
	private static final String VERSION_1_0_1 = "1.0.1";
	private static final String VERSION_1_0_2 = "1.0.2";
	private static final String VERSION_1_0_3 = "1.0.3";
	private static final String VERSION_1_1_0 = "1.1.0";
	private static final String VERSION_1_1_1 = "1.1.0";
	private static final String VERSION_1_1_2 = "1.1.2";

	private static final String VERSION_1_1_3 = "1.1.3";


	private static final String VERSION_1_1_4 = "1.1.4";

	private static final String VERSION_1_1_5 = "1.1.5";

	private static final String VERSION_1_1_6 = "1.1.6";
	private static final String VERSION_1_1_7 = "1.1.7";
	private static final String VERSION_1_1_8 = "1.1.8";
	private static final String VERSION_1_1_9 = "1.1.9";
	private static final String VERSION_1_2_1 = "1.2.1";
	private static final String VERSION_1_2_2 = "1.2.2";
	private static final String VERSION_1_2_3 = "1.2.3";
	private static final String VERSION_1_2_4 = "1.2.4";
	private static final String VERSION_1_2_5 = "1.2.5";
	private static final String VERSION_1_2_6 = "1.2.6";
	private static final String VERSION_1_3_0 = "1.3.0";
	private static final String VERSION_1_3_1 = "1.3.1";
	private static final String VERSION_1_3_2 = "1.3.2";
	private static final String VERSION_1_3_3 = "1.3.3";
	private static final String VERSION_1_3_4 = "1.3.4";
	private static final String VERSION_1_3_5 = "1.3.5";
	private static final String VERSION_1_3_6 = "1.3.6";
	private static final String VERSION_1_3_7 = "1.3.7";
	private static final String VERSION_1_3_8 = "1.3.8";

	private static final String VERSION_1_3_9 = "1.3.9";

	private static final String VERSION_1_4_0 = "1.4.0";

	private static final String VERSION_1_4_1 = "1.4.1";
	private static final String VERSION_1_4_2 = VERSION_1_4_1;
	private static StatisticsCallBack statCallback;
	/**
	 * No setter exists, so getVersion returns the VERSION_1_4_1 value.
	 */
	private static String version = VERSION_1_4_1;
	/**
	 * With the default DEFAULT mode, every call goes to LocalDispatcher unless setStartMode or
	 * setServiceMode runs first.
	 */
	private static QosStartMode startMode = QosStartMode.DEFAULT;
	/**
	 * 顺序QoS
	 */
	private static boolean isSeqQos = false;


	/**
	 * Only stored here and read back through isKeepLocalRecords.
	 */
	private static boolean keepLocalRecords = false;

	private boolean isDebug = false;
	private boolean showLog = false;


	/**
	 * Start GameQoS.<br>
	 *
	 * @param context context <br>
	 * @param gameId  game id <br>
	 * @see StatisticsCallBack
	 */
	public final static void start(Context context, String gameId) {
		// The three-argument start takes the same class lock and calls this method; Java locks are
		// reentrant, so the nested call does not block.
		synchronized (GameQosService.class) {
			if (context == null) {
				return;
			}
			// Config and logger are set up before the gameId check, so a null or empty gameId
			// still loads config but starts no dispatcher.
			GameQosConfig.getInstance().load(context.getApplicationContext());
			Logger2.getInstance().init(context);
			if (gameId == null || gameId.isEmpty()) {
				return;
			}
			// A null startMode makes this switch throw NullPointerException.
			switch (startMode) {
				case SERVICE: {
					BoundServiceDispatcher.getInstance().start(context, gameId);
					break;
				}
				// WORKER starts nothing beyond the config and logger setup above.
				case WORKER: {
					break;
				}
				case JOB_SERVICE: {
					JobDispatcher.getInstance().start(context, gameId);
					break;
				}
				// DEFAULT, and any enum value not listed, goes to LocalDispatcher.
				case DEFAULT:
				default: {
					LocalDispatcher.getInstance().start(context, gameId);
				}
			}
		}
	}

	/**
	 * Start GameQoS.<br>
	 *
	 * @param context  context
	 * @param gameId   game id
	 * @param callBack the statistics callback
	 * @see StatisticsCallBack
	 */
	public final static void start(Context context, String gameId, StatisticsCallBack callBack) {
		synchronized (GameQosService.class) {
			// The callback is stored before start runs, so it stays set even when start returns
			// early for a null context or empty gameId.
			statCallback = callBack;
			start(context, gameId);
		}
	}

	/**
	 * Stop GameQoS.
	 */
	public final static void stop(Context context) {
		// Not synchronized and with no null check on context; it is passed to whichever dispatcher
		// matches startMode at this moment.
		switch (startMode) {
			case SERVICE: {
				BoundServiceDispatcher.getInstance().stop(context);
				break;
			}
			case WORKER: {
				break;
			}
			case JOB_SERVICE: {
				JobDispatcher.getInstance().stop(context);
				break;
			}
			case DEFAULT:
			default: {
				LocalDispatcher.getInstance().stop(context);
			}
		}
	}

	/**
	 * Unlike start, this neither loads config nor checks gameId; both arguments reach the
	 * dispatcher as given.
	 */
	public final static void reqQos(Context context, String gameId) {
		switch (startMode) {
			case SERVICE: {
				BoundServiceDispatcher.getInstance().request(context, gameId);
				break;
			}
			case WORKER: {
				break;
			}
			case JOB_SERVICE: {
				JobDispatcher.getInstance().request(context, gameId);
				break;
			}
			case DEFAULT:
			default: {
				LocalDispatcher.getInstance().request(context, gameId);
			}
		}
	}

	/**
	 * Reports QosServiceMain's SDK-enabled state, not the instance field isDebug.
	 */
	public static boolean isDebug() {
		return QosServiceMain.isSdkEnabled();
	}

	public static void setDebug(boolean isDebug) {
		QosServiceMain.setSdkEnabled(isDebug);
	}

	/**
	 * isShowLog, setShowLog and setEnableLog all act on the same QosServiceMain debug flag;
	 * setShowLog needs an instance, while setEnableLog does the same statically.
	 */
	public static boolean isShowLog() {
		return QosServiceMain.isDebugEnabled();
	}

	public void setShowLog(boolean showLog) {
		QosServiceMain.setDebugEnabled(showLog);
	}

	public static void setEnableLog(boolean enableLog) {
		QosServiceMain.setDebugEnabled(enableLog);
	}

	public static StatisticsCallBack getStatCallback() {
		return statCallback;
	}

	public static void setStatCallback(StatisticsCallBack statCallback) {
		GameQosService.statCallback = statCallback;
	}

	/**
	 * A null value is ignored, and any other value is passed to QosServiceMain as the log tag.
	 */
	public static void setLogDir(String logDir) {
		if (logDir != null) {
			QosServiceMain.setLogTag(logDir);
		}
	}


	public static QosStartMode getStartMode() {
		return startMode;
	}

	public static void setStartMode(QosStartMode startMode) {
		GameQosService.startMode = startMode;
	}

	public static boolean isServiceMode() {
		return startMode == QosStartMode.SERVICE;
	}

	/**
	 * Passing false resets the mode to DEFAULT even if it was JOB_SERVICE or WORKER.
	 */
	public static void setServiceMode(boolean isServiceMode) {
		if (isServiceMode) {
			startMode = QosStartMode.SERVICE;
		} else {
			startMode = QosStartMode.DEFAULT;
		}
	}

	public static String getVersion() {
		return version;
	}

	public static void setSeqQos(boolean isSeqQos) {
		GameQosService.isSeqQos = isSeqQos;
	}

	public static boolean isSeqQos() {
		return isSeqQos;
	}

	public static boolean isKeepLocalRecords() {
		return keepLocalRecords;
	}

	public static void setKeepLocalRecords(boolean keepLocalRecords) {
		GameQosService.keepLocalRecords = keepLocalRecords;
	}

	/**
	 * Returns a fixed literal; it is not computed at runtime.
	 */
	public static String getBuildDate() {
		return "2019-01-25 18:00";
	}
}
