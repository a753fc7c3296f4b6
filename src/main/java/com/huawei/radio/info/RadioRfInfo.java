/*
 * Produces a JSON snapshot of serving cell, signal and operator data, through one shared instance.
 * doWork serializes queries with a one-permit semaphore and reuses the last JSON for up to 2
 * seconds. Otherwise it attaches CellInfoProvider, waits for its sync, and merges values from the
 * provider, NetworkOperatorManager and the shared CellInfo2 before caching the text. When no SIM
 * slot reports a usable state, every field becomes a sentinel. cancelTask frees the permit and
 * restarts the provider on a pool thread.
 */
package com.huawei.radio.info;

import android.os.Looper;
import android.os.SystemProperties;

import com.huawei.task.TimedTask;
import com.huawei.reflect.ThreadPoolManager;
import com.huawei.logging.Logger2;
import com.huawei.radio.cell.CellInfo2;
import com.huawei.radio.cell.CellInfoProvider;
import com.huawei.radio.cell.NetworkOperatorManager;

import java.text.DecimalFormat;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class RadioRfInfo extends TimedTask implements RadioKeys {
    /**
     * Created lazily by startTimer under the class lock; all callers share it and its cache.
     */
    private static RadioRfInfo instance;

    private String cachedResult;

    /**
     * One permit, so at most one doWork queries at a time; each exit path releases it.
     */
    private Semaphore queryLock;

    /**
     * Set when a fresh query starts, so the 2-second window counts from then.
     */
    private long lastQueryTime;

    private static final int CACHE_TIMEOUT_MS = (int) TimeUnit.SECONDS.toMillis(2);

    public static RadioRfInfo startTimer() {
        synchronized (RadioRfInfo.class) {
            if (null == instance) {
                instance = new RadioRfInfo();
            }
        }
        return instance;
    }

    private RadioRfInfo() {
        queryLock = new Semaphore(1);
        logTag = "radio-rf";
    }

    @Override
    public String doWork() {
        try {
            Logger2.debug(logTag, "semaphore acquire");
            queryLock.acquire();
            Logger2.debug(logTag, "semaphore acquired");
        } catch (InterruptedException e) {
            // ignoring
        }

        String resultStr = null;
        if (null != context) {
            long currentTime = System.currentTimeMillis();
            // A cache hit needs all three: age within 2,000 ms, a cached value, and the inherited
            // isReady(). Example: last query at 10,000 ms, now 11,500 gives 1,500, so the cached
            // JSON is returned after releasing the permit.
            if (currentTime - lastQueryTime <= CACHE_TIMEOUT_MS && null != cachedResult
                && isReady()) {
                Logger2.debug(logTag, "cache:" + cachedResult);
                queryLock.release();
                return cachedResult;
            }

            lastQueryTime = System.currentTimeMillis();
            CellInfoProvider.getInstance().attach(context);
            JSONObject jsonObject = new JSONObject();

            try {
                if (!CellInfoProvider.getInstance().isSyncDone()) {
                    Logger2.debug(logTag, "phone state listener blocked by syncronizer...");
                    CellInfoProvider.getInstance().waitForSync();
                    Logger2.debug(logTag, "phone state listener wake up by syncronizer...");
                } else {
                    Logger2.debug(logTag, "phone state listener has finished listening...");
                }

                int mcc2 = CellInfoProvider.getInstance().getMcc();
                int mnc2 = CellInfoProvider.getInstance().getMnc();
                int networkType = NetworkOperatorManager.getInstance().getNetworkType();
                String mobileDataNetworkTypeCategory = NetworkOperatorManager.getInstance().getNetworkGeneration();

                CellInfo2 cellInfo = CellInfoProvider.getInstance().getCellInfo();
                // Written into the shared CellInfo2 before the identity is decoded, since
                // getEnodebId and getLocalCellId branch on the access type.
                cellInfo.setNetworkType(networkType);
                cellInfo.setRadioAccessType(NetworkOperatorManager.getInstance().updateNetworkType());
                cellInfo.setMobileDataNetworkCategory(mobileDataNetworkTypeCategory);

                long cellIdentity = cellInfo.getCellIdentity();
                int tac = cellInfo.getPci();
                int enodebId = cellInfo.getEnodebId();
                int localCellId = cellInfo.getLocalCellId();

                // An identity of -1, the CellInfo2 default, switches all four values to the
                // provider's own fields.
                if (-1L == cellIdentity) {
                    Logger2.debug(logTag, "cell id is -1, using phone state listenner's computing value.");
                    cellIdentity = CellInfoProvider.getInstance().getGlobalCellId();
                    tac = CellInfoProvider.getInstance().getLac();
                    enodebId = CellInfoProvider.getInstance().getRncId();
                    localCellId = CellInfoProvider.getInstance().getCid();
                }

                String operatorName = NetworkOperatorManager.getInstance().getOperator();
                String operatorFullName = "";
                // Runs only with both codes known; DecimalFormat pads them, so mcc 460 and mnc 1
                // give "46001" for the operator lookup.
                if (-1 != mcc2 && -1 != mnc2) {
                    DecimalFormat mccFormat = new DecimalFormat("000");
                    DecimalFormat mncFormat = new DecimalFormat("00");
                    String mcc = mccFormat.format(mcc2);
                    String mnc = mncFormat.format(mnc2);
                    String plmn = mcc + mnc;
                    operatorFullName = CellInfoProvider.getInstance().getOperatorName(plmn);
                }

                int signalStrengthValue = CellInfoProvider.getInstance().getDbm();
                int rsrq = CellInfoProvider.getInstance().getLteRsrq();
                int sinr = CellInfoProvider.getInstance().getSnr();

                // With no ready SIM slot every field is overridden: ids and codes to -1, signal
                // readings to -9999, plmn to empty and text fields to "Unkown".
                if (!isSimReady()) {
                    mcc2 = -1;
                    mnc2 = -1;
                    cellIdentity = -1L;
                    tac = -1;
                    enodebId = -1;
                    localCellId = -1;
                    rsrq = INVALID_VALUE;
                    sinr = INVALID_VALUE;
                    signalStrengthValue = INVALID_VALUE;
                    operatorName = "";
                    networkType = -1;
                    mobileDataNetworkTypeCategory = "Unkown";
                    operatorFullName = "Unkown";
                }

                putJsonValue(jsonObject, MCC, mcc2);
                putJsonValue(jsonObject, MNC, mnc2);
                putJsonValue(jsonObject, TAC, tac);
                putJsonValue(jsonObject, CELL_ID, cellIdentity);
                putJsonValue(jsonObject, ENODEB_ID, enodebId);
                putJsonValue(jsonObject, LOCAL_CELL_ID, localCellId);
                putJsonValue(jsonObject, RSRP, signalStrengthValue);
                putJsonValue(jsonObject, RSRQ, rsrq);
                putJsonValue(jsonObject, SINR, sinr);
                putJsonValue(jsonObject, PLMN, operatorName);
                putJsonValue(jsonObject, MOBILE_DATA_NETWORK_TYPE, networkType);
                putJsonValue(jsonObject, MOBILE_DATA_NETWORK_TYPE_CATEGORY, mobileDataNetworkTypeCategory);
                putJsonValue(jsonObject, NETWORK_PLMN_OPERATOR_NAME, operatorFullName);
                // Indented by four spaces; only a successful build replaces cachedResult, so an
                // exception keeps the previous cache and returns null.
                resultStr = jsonObject.toString(4);

                cachedResult = resultStr;

                Logger2.debug(logTag, "radio rf = " + cachedResult);
            } catch (JSONException e) {
                Logger2.debug(logTag, "" + e.toString());
            } catch (RuntimeException e) {
                Logger2.debug(logTag, e.toString());
            }
        }

        queryLock.release();
        Logger2.debug(logTag, "semaphore released");

        return resultStr;
    }

    @Override
    public void cancelTask() {
        Logger2.debug(logTag,
            "is main thread " + (Looper.getMainLooper() == Looper.myLooper()));
        queryLock.release();
        Logger2.debug(logTag, "cancel task semaphore released");
        ThreadPoolManager.getInstance().getDefaultPool().submit(new Runnable() {
            @Override
            public void run() {
                CellInfoProvider.getInstance().start();
            }
        });
        super.cancelTask();
    }

    /**
     * Splits the gsm.sim.state property on commas, one entry per slot, and returns true at the
     * first slot reading READY, NOT_READY or LOADED, ignoring case. Example: "ABSENT,LOADED" is
     * true at slot 1; "ABSENT,ABSENT" or an empty property is false.
     */
    public boolean isSimReady() {
        boolean isSimReady = false;
        String simStates = SystemProperties.get("gsm.sim.state", "");
        if (simStates != null) {
            String[] simSlots = simStates.split(",");
            if (simSlots.length > 0) {
                int simSlotsLength = simSlots.length;
                for (int i = 0; i < simSlotsLength; i++) {
                    if (simSlots.length > i) {
                        String simStatus = simSlots[i];

                        Logger2.debug(logTag, "isSimStateReadyorNotReady() : simSlot = "
                            + i + ", simState = " + simStatus);

                        if (simStatus.equalsIgnoreCase("READY")
                            || simStatus.equalsIgnoreCase("NOT_READY")
                            || simStatus.equalsIgnoreCase("LOADED")) {
                            isSimReady = true;
                            break;
                        }
                    }
                }
            }
        }

        return isSimReady;
    }
}
