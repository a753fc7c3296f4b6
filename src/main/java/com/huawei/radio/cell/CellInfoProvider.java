/*
 * Singleton that gathers serving-cell identity and radio signal readings from TelephonyManager,
 * partly through reflection. attach must run first: it resets the cached readings, stores the
 * context and TelephonyManager, and posts a message to a background radio thread, whose handler
 * builds a PhoneStateListener and passes it to NetworkOperatorManager.updateListener. The
 * listener's signal callback fills the dbm, snr, rsrq and asu fields, then unregisters itself and
 * wakes any thread blocked in waitForSync; start later clears the listener and drops the context.
 * Cell identity comes from two sources: getAllCellInfo results, which fetchCellInfos accumulates
 * and caches and parseCellInfo reduces to one CellInfo2, and CellLocation, from which getCid,
 * getRncId and getGlobalCellId split or rejoin cell id bits according to the network type. A
 * shared cdma flag is written by the listener, parseCellInfo and getCid, and it changes how later
 * readings are taken.
 */
package com.huawei.radio.cell;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.huawei.logging.Logger2;
import com.huawei.task.Lifecycle2;
import com.huawei.reflect.PermissionUtils2;
import com.huawei.reflect.ReflectUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CellInfoProvider implements Lifecycle2, TelephonyConstants {

    /**
     * Wait timeout while waiting for the phone state listener.
     */
    public static final long POLL_INTERVAL_MS = 1000L;

    /**
     * Message code handled by messageHandler on the radio thread; each one makes a fresh
     * PhoneStateListener, and start removes any that are still queued.
     */
    public static final int MSG_CELL_INFO_UPDATE = 0x800;

    public static final int MSG_SIGNAL_UPDATE = 0x801;

    /**
     * Blacklisted models, sorted for binary search.
     */
    private static final String[] BLACKLISTED_MODELS =
            new String[] { "ATH-AL00", "AUM-AL00", "JAT-AL00" };

    /**
     * Created lazily under the class lock in getInstance; the listener also locks on it while it
     * applies the CDMA overrides.
     */
    private static CellInfoProvider sInstance = null;

    /**
     * Current network type
     */
    private int networkType = -1;
    private int dataType = -1;

    /**
     * Current mobile network country code
     */
    private int mcc = -1;

    /**
     * Current mobile network operator code
     */
    private int mnc = -1;
    /**
     * -9999 is the sentinel for no reading; attach resets these fields to it, and the listener
     * writes it back when a value falls out of range.
     */
    private int dbm = -9999;
    private int lteRsrq = -9999;
    private int asuLevel = -9999;
    private int snr = -9999;
    private int spareValue = -9999;

    /**
     * Accumulates every CellInfo seen since start or first use; because it is a HashSet, entries
     * that are equal collapse instead of piling up.
     */
    private Set<CellInfo> cellInfos;
    /**
     * Holds the last non-empty getAllCellInfo result, so getCellInfo has something to parse when
     * the accumulated set is empty.
     */
    private Set<CellInfo> cachedCellInfos = new HashSet<>();

    /**
     * Status of already collected cell info.
     */
    private volatile boolean syncDone;

    /**
     * Current signal quality
     */
    private int signalQuality = -9999;

    /**
     * If it connected <b>CDMA</b>, then it is <b>true</b>, else <b>false</b>
     */
    private boolean cdma = false;

    /**
     * Non-null only between attach and start; attach skips its whole setup while this is set, so
     * attach runs once per start.
     */
    private Context context;

    private TelephonyManager telephonyManager;

    private Object syncLock = new Object();

    /**
     * Started in the constructor, so its looper exists before attach builds messageHandler on it.
     */
    private HandlerThread radioThread = new HandlerThread("radio-thread");

    /**
     * Created once in attach and kept across later attach calls, because the radio thread is never
     * restarted.
     */
    private Handler messageHandler;

    /**
     * Constructor.
     */
    private CellInfoProvider() {
        // Starting the thread here means it runs from the first getInstance call until the process
        // ends.
        radioThread.start();
    }

    /**
     * Get instance
     *
     * @return instance of {@link CellInfoProvider}
     */
    public static CellInfoProvider getInstance() {
        // Check and create happen under the same class lock, so concurrent first calls still get a
        // single instance and a single radio thread.
        synchronized (CellInfoProvider.class) {
            if (sInstance == null) {
                sInstance = new CellInfoProvider();
            }

            return sInstance;
        }
    }

    /**
     * Check model is supported or not.
     *
     * @return true or false.
     */
    private static boolean isSupportedDevice() {
        boolean result = false;
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        // Support needs the lower-cased manufacturer to contain a fixed substring, and the model
        // must not be in the blacklist.
        result = manufacturer.contains("huawei");

        String model = Build.MODEL.toUpperCase();
        // binarySearch is only correct because BLACKLISTED_MODELS is sorted; the model is
        // upper-cased to match the entries, and any index of zero or more means a hit.
        int resultIndex = Arrays.binarySearch(BLACKLISTED_MODELS, model);
        result = resultIndex >= 0 ? false : result;
        return result;
    }

    /**
     * Wait for syncronizer.
     */
    public void waitForSync() {
        synchronized (syncLock) {
            try {
                // The flag is forced true after the first timed wait, so the loop ends after at
                // most one POLL_INTERVAL_MS wait, whether or not notifySync arrived. An interrupt
                // also ends the wait quietly.
                while (!syncDone) {
                    Logger2.debug("radio-rf", "phone state listenr waiting for syncronizer");
                    syncLock.wait(POLL_INTERVAL_MS);
                    syncDone = true;
                }
                Logger2.debug("radio-rf", "phone state listener wake up from syncronizer");
            } catch (InterruptedException ex) {
                // interrupted: stop waiting
            }
        }
    }

    /**
     * Notify to stop syncronizer waiting.
     */
    public void notifySync() {
        Logger2.debug("radio-rf", "radio info notify syncronizer...");
        synchronized (syncLock) {
            // notify wakes only one thread waiting on syncLock; waiters that are not woken still
            // return when their timed wait runs out.
            syncLock.notify();
        }
    }

    @Override
    public void attach(Context context) {
        // Reset and setup run only while no context is held, that is, on first use or after start
        // has cleared it.
        if (this.context == null) {
            networkType = -1;
            dataType = -1;
            mcc = -1;
            mnc = -1;
            dbm = -9999;
            lteRsrq = -9999;
            asuLevel = -9999;
            snr = -9999;
            spareValue = -9999;
            signalQuality = -9999;
            cdma = false;
            // Cleared so that waitForSync blocks until this attach's listener reports a signal
            // change.
            syncDone = false;
            this.context = context;
            telephonyManager = (TelephonyManager) this.context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            NetworkOperatorManager.getInstance().attach(context);

            // Wait for radioThread looper
            while (radioThread.getLooper() == null);

            if (messageHandler == null) {
                // The callback runs on the radio thread, so the PhoneStateListener is created
                // there; a listener built with the default constructor delivers its callbacks on
                // the looper of the thread that created it.
                messageHandler = new Handler(radioThread.getLooper(), new Handler.Callback() {

                    @Override
                    public boolean handleMessage(Message msg) {
                        if (msg.what == MSG_CELL_INFO_UPDATE) {
                            NetworkOperatorManager.getInstance()
                                    .updateListener(createPhoneStateListener());
                        }

                        return true;
                    }
                });
            }

            // Posting, instead of building the listener inline, keeps listener creation and its
            // callbacks on the radio thread rather than the caller's.
            messageHandler.obtainMessage(MSG_CELL_INFO_UPDATE).sendToTarget();
        }
    }

    @Override
    public void start() {
        // The stop-side work runs only after an attach; context is cleared in every case, which
        // re-arms attach.
        if (context != null) {
            if (messageHandler != null) {
                // Drops a listener-creation request still queued from attach, so no listener is
                // registered after this point.
                messageHandler.removeMessages(MSG_CELL_INFO_UPDATE);
            }
            // A fresh set means cell infos from the previous session are not parsed again.
            cellInfos = new HashSet<>();

            NetworkOperatorManager.getInstance().start();

            // Passing null replaces the current listener in NetworkOperatorManager.
            NetworkOperatorManager.getInstance().updateListener(null);
            // Marks sync done so a later waitForSync returns at once.
            syncDone = true;
        }
        context = null;
    }

    /**
     * Create cell info if it available.
     *
     * @return instance of {@link CellInfo2}
     */
    public CellInfo2 getCellInfo() {
        CellInfo2 cellInfo2 = new CellInfo2();

        // When the set exists, fetchCellInfos returns that same object, so the addAll below adds
        // the set to itself.
        Set<CellInfo> cellInfos = this.fetchCellInfos();

        if (this.cellInfos == null) {
            this.cellInfos = new HashSet<>();
        }

        if (cellInfos != null) {
            this.cellInfos.addAll(cellInfos);
        }

        // Falls back to the last non-empty scan when nothing has been collected, for example when
        // the latest getAllCellInfo returned an empty list.
        if (this.cellInfos != null && this.cellInfos.size() == 0) {
            Logger2.debug("radio-rf", "adding cell info list from cell info list cached");
            Logger2.debug("radio-rf", "cell info ist cached size : " + cachedCellInfos.size());

            this.cellInfos.addAll(cachedCellInfos);
        }

        // With nothing to parse, the caller gets a default CellInfo2 whose values were never set.
        if (this.cellInfos != null && this.cellInfos.size() > 0) {
            cellInfo2 = parseCellInfo(this.cellInfos);
        } else {
            Logger2.debug("radio-rf", "get cell in returns null or empty...");
        }

        return cellInfo2;
    }

    private CellInfo2 parseCellInfo(Set<CellInfo> cellInfos) {
        CellInfo2 cellInfo2 = new CellInfo2();
        int tac = -1;
        int cellIdentitiy = -1;
        int mnc = -1;
        int mcc = -1;
        // Unmasked cid from CellLocation, or -1 when no location is available; it is compared to
        // each scanned cell's CI, CID or base station id.
        long currentCid = getCellId(); // get current registered cid
        Logger2.debug("radio-rf", "cell id current = " + currentCid);

        // The stored operator code, with mnc zero-padded to two digits: mcc 460 and mnc 1 give
        // "46001". The fields are only as fresh as the last getMcc, getMnc or getNetworkOperator
        // call.
        String netOper = this.mcc + String.format("%02d", this.mnc);

        for (CellInfo cellInfo : cellInfos) {
            Logger2.debug("radio-rf", "*********************************************************");
            Logger2.debug("radio-rf", cellInfo.toString());
            Logger2.debug("radio-rf", "*********************************************************");
            // Neighbour cells are skipped; only cells reported as registered can supply the
            // result.
            if (!cellInfo.isRegistered()) { // only registered network
                continue;
            }

            if (cellInfo instanceof CellInfoLte) {
                CellInfoLte lte = (CellInfoLte) cellInfo;
                mcc = lte.getCellIdentity().getMcc();
                mnc = lte.getCellIdentity().getMnc();
                cellIdentitiy = lte.getCellIdentity().getCi();
                tac = lte.getCellIdentity().getTac();
                this.cdma = false;
            }

            else if (cellInfo instanceof CellInfoWcdma) {
                CellInfoWcdma wcdma = (CellInfoWcdma) cellInfo;
                mcc = wcdma.getCellIdentity().getMcc();
                mnc = wcdma.getCellIdentity().getMnc();
                cellIdentitiy = wcdma.getCellIdentity().getCid();
                tac = wcdma.getCellIdentity().getLac();
                this.cdma = false;
            }

            else if (cellInfo instanceof CellInfoCdma) {
                CellInfoCdma cdma = (CellInfoCdma) cellInfo;
                // For CDMA cells the system id is stored as mnc and mcc keeps its previous value;
                // the operator check below compares with the field this.mnc instead.
                mnc = cdma.getCellIdentity().getSystemId();
                cellIdentitiy = cdma.getCellIdentity().getBasestationId();
                tac = cdma.getCellIdentity().getNetworkId();
                this.cdma = true;
            }

            else if (cellInfo instanceof CellInfoGsm) {
                CellInfoGsm gsm = (CellInfoGsm) cellInfo;
                mcc = gsm.getCellIdentity().getMcc();
                mnc = gsm.getCellIdentity().getMnc();
                cellIdentitiy = gsm.getCellIdentity().getCid();
                tac = gsm.getCellIdentity().getLac();
                this.cdma = false;
            }

            /**
             * Check current Cell Id matched scanned Cell Id; when the current
             * Cell Id is -1, match by mcc + mnc combination instead.
             */
            if (currentCid == cellIdentitiy) {
                // A match stops the loop with this cell's values. Without a match, the values of
                // the last registered cell visited remain, and HashSet iteration order is not
                // defined.
                Logger2.debug("radio-rf", "detected current matched scanned...");
                break;

            }
            else if (-1l == currentCid && mcc == 460) {
                // China
                String networkOperator = this.cdma ? String.valueOf(mcc) + String.format("%02d", this.mnc)
                        : String.valueOf(mcc) + String.format("%02d", mnc);

                // Reached only when no current cid was available and the scanned mcc is 460; the
                // cell is taken when its mcc and padded mnc equal the stored operator code.
                if (netOper.equals(networkOperator)) {
                    Logger2.debug("radio-rf", "mcc mnc mached :" + netOper);
                    break;
                }
            }
        }

        // A scanned mcc of -1, as when only CDMA cells were registered, falls back to the stored
        // mcc.
        mcc = mcc == -1 ? this.mcc : mcc;

        cellInfo2.setTac(tac);
        // setRadioAccessType receives mcc and then mnc, in that order.
        cellInfo2.setRadioAccessType(mcc);
        cellInfo2.setRadioAccessType(mnc);
        // Passes the cdma flag as it stood after the last cell examined.
        cellInfo2.setInvalid(this.cdma);
        cellInfo2.setCellIdentity(cellIdentitiy);

        Logger2.debug("radio-rf", "ci = " + cellIdentitiy + " tac = " + tac + " mcc = " + mcc
                + " mnc = " + mnc);

        return cellInfo2;
    }

    /**
     * Check signal strength singnal is registered.
     */
    private void checkLteSignal(CellInfoLte cellInfo) {
        if (cellInfo instanceof CellInfoLte) {
            CellInfoLte lte = cellInfo;
            if (lte.getCellSignalStrength() != null) {
                if (lte.isRegistered()) {

                }
            }
        }
    }

    /**
     * Create phone state listener
     *
     * @return instance of {@link PhoneStateListener}
     */
    private PhoneStateListener createPhoneStateListener() {
        // Each listener acts on one signal change: the callback stores the readings and then
        // unregisters the listener.
        PhoneStateListener listener = new PhoneStateListener() {
            private void stopListening() {
                // Setting the flag first means the branch below always runs: the listener stops
                // listening with LISTEN_NONE and any waitForSync caller is woken.
                syncDone = true;

                if (syncDone) {
                    telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
                    notifySync();
                }
            }

            @Override
            public void onCellInfoChanged(List<CellInfo> cellInfos) {
                super.onCellInfoChanged(cellInfos);

                // Only the cdma flag is updated here; when several registered cells are listed,
                // the last one decides it.
                if (cellInfos != null) {
                    for (CellInfo cellInfo : cellInfos) {
                        if (cellInfo.isRegistered()) {
                            if (cellInfo instanceof CellInfoLte) {
                                CellInfoLte lte = (CellInfoLte) cellInfo;
                                cdma = false;
                            }

                            else if (cellInfo instanceof CellInfoWcdma) {
                                CellInfoWcdma wcdma = (CellInfoWcdma) cellInfo;
                                cdma = false;

                            }

                            else if (cellInfo instanceof CellInfoCdma) {
                                CellInfoCdma cdmaInfo = (CellInfoCdma) cellInfo;
                                cdma = true;

                            }

                            else if (cellInfo instanceof CellInfoGsm) {
                                CellInfoGsm gsm = (CellInfoGsm) cellInfo;
                                cdma = false;

                            }
                        }
                    }
                }
            }

            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                Logger2.debug("radio-rf",
                        "on signal changed " + signalStrength.toString());
                try {
                    logSignalStrength(signalStrength);
                } catch (RuntimeException ex) {
                    Logger2.debug("radio-rf",
                            "on signal changed " + signalStrength.toString());
                } catch (Exception ex) {
                    Logger2.debug("radio-rf",
                            "on signal changed " + signalStrength.toString());
                }
                // Readings come through ReflectUtils by method name; the generic values are stored
                // first, and the CDMA block below may replace dbm and snr.
                dbm = ReflectUtils.getIntMethodResult(SignalStrength.class, signalStrength,
                        "getDbm");
                int snrTmp = ReflectUtils.getIntMethodResult(SignalStrength.class, signalStrength,
                        "getLteRssnr");

                // An LTE RSSNR of -1 or 0, or one above 500, is treated as missing, and the WCDMA
                // Ec/Io is read instead.
                snrTmp = (snrTmp == -1 || snrTmp == 0 || snrTmp > 500)
                        ? ReflectUtils.getIntMethodResult(SignalStrength.class, signalStrength,
                        "getWcdmaEcio")
                        : snrTmp;

                boolean supportedDevice = isSupportedDevice();
                // On supported devices the value is scaled by ten before the range check: 12
                // becomes 120 and is kept, while -25 becomes -250 and turns into -9999. Other
                // devices keep the raw value if it lies between -200 and 500.
                snr = supportedDevice ? (snrTmp * 10 > 500 || snrTmp * 10 < -200) ? -9999 : snrTmp * 10
                        : (snrTmp > 500 || snrTmp < -200) ? -9999 : snrTmp;

                lteRsrq = ReflectUtils.getIntMethodResult(SignalStrength.class, signalStrength,
                        "getLteRsrq");
                // Integer.MAX_VALUE stands for an unavailable RSRQ and is mapped to the -9999
                // sentinel.
                lteRsrq = lteRsrq >= Integer.MAX_VALUE ? -9999 : lteRsrq;

                asuLevel = ReflectUtils.getIntMethodResult(SignalStrength.class, signalStrength,
                        "getAsuLevel");

                synchronized (sInstance) {
                    if (cdma) {
                       // When connected to CDMA, the CDMA dBm and Ec/Io replace the generic values
                       // read above; this uses a tighter upper bound of 300 after scaling, and on
                       // unsupported devices the raw Ec/Io is not range-checked.
                       dbm = ReflectUtils.getIntMethodResult(SignalStrength.class, signalStrength,
                                "getCdmaDbm");
                        snrTmp = ReflectUtils.getIntMethodResult(SignalStrength.class,
                                signalStrength, "getCdmaEcio");
                        snr = supportedDevice ? (snrTmp * 10 > 300 || snrTmp * 10 < -200) ? -9999
                                : snrTmp * 10 : snrTmp;
                    }
                }

                // Unregistering here makes this listener act on one signal change only; attach has
                // to run again to collect new readings.
                stopListening();

            }
        };

        return listener;
    }

    private void logSignalStrength(SignalStrength signalStrength) {
        int netType = 0;
        // The readings are taken by position from SignalStrength.toString() split on spaces; a
        // shorter string throws ArrayIndexOutOfBoundsException, which the caller catches as a
        // RuntimeException. The parsed values are only logged.
        String[] fields = signalStrength.toString().split(" ");

        // The type from NetworkOperatorManager selects the field positions: type 6, type 1, type
        // 2, or none for anything else.
        netType = NetworkOperatorManager.getInstance().updateNetworkType();

        long ss = -9999L;
        long rsrp = ss;
        long rsrq = ss;
        long sinr = ss;

        // The values are parsed only when isGsm() is true; otherwise all four stay at -9999.
        if (signalStrength.isGsm()) {
            // 3G, 4G
            if (6 == netType) {
                Logger2.debug("radio-rf", "4g");
                // Positions 8 to 11 are read for type 6; parseNumber gives -9999 for a field that
                // does not parse.
                ss = parseNumber(fields[8], 10);
                rsrp = parseNumber(fields[9], 10);
                rsrq = parseNumber(fields[10], 10);
                sinr = parseNumber(fields[11], 10);
            }

            else {
                switch (netType) {
                    case 1:
                        Logger2.debug("radio-rf", "3g");
                        ss = parseNumber(fields[1], 10);
                        netType = NetworkOperatorManager.getInstance()
                                .getNetworkType();
                        // The EVDO network types take the SINR-like value from position 6, and
                        // other types take it from position 4.
                        sinr = TelephonyManager.NETWORK_TYPE_EVDO_0 == netType
                                || TelephonyManager.NETWORK_TYPE_EVDO_A == netType
                                || TelephonyManager.NETWORK_TYPE_EVDO_B == netType
                                ? parseNumber(fields[6], 10)
                                : parseNumber(fields[4], 10);
                        // This field is parsed in base 16, after any "0x" prefix has been removed.
                        rsrp = parseNumber(fields[14], 16);
                        rsrq = -9999L;
                        break;
                    case 2:
                        Logger2.debug("radio-rf", "2g");
                        ss = parseNumber(fields[1], 10);
                        rsrp = parseNumber(fields[1], 10);
                        rsrq = -9999L;
                        sinr = -9999L;
                        break;
                    // For unknown types, rsrp, rsrq and sinr are reset while ss keeps its initial
                    // -9999.
                    default:
                        // Not handle currently
                        Logger2.debug("radio-rf", "unknown");
                        rsrp = -9999L;
                        rsrq = -9999L;
                        sinr = -9999L;
                        break;
                }
            }
        }

        Logger2.debug("radio-rf",
                "[ss,rsrp,rsrq,sinr]:[" + ss + "," + rsrp + "," + rsrq + "," + sinr + "]");

    }

    private long parseNumber(String number, int radix) {
        long result = -9999L;

        try {
            if (number != null) {
                // replace removes every "0x" in the string, not just the prefix; "0x1F" in base 16
                // gives 31. Null or unparsable input returns -9999.
                result = number.startsWith("0x") ? Long.parseLong(number.replace("0x", ""), radix)
                        : Long.parseLong(number, radix);
            }

        } catch (NumberFormatException e) {
            Logger2.debug("radio-rf", e.toString());
        }

        return result;
    }

    /**
     * Get Cell Id(CI), This method uses cell location for retrieve cell id. If
     * you need more cell info, use {@link CellInfoProvider#fetchCellInfos()}
     */
    public int getCid() {
        int cid = -1;
        CellLocation cellLocation = getCellLocation();

        // For GSM or UMTS the cid is masked below by network type; CDMA returns the base station
        // id unmasked and sets the cdma flag.
        if (cellLocation instanceof GsmCellLocation) {
            GsmCellLocation gcl = (GsmCellLocation) cellLocation;
            cid = gcl.getCid();

        } else if (cellLocation instanceof CdmaCellLocation) {
            // The cdma flag set here stays true until a listener callback or parseCellInfo clears
            // it.
            CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
            cid = cdmaCellLocation.getBaseStationId();
            cdma = true;
            return cid;

        } else if (cellLocation == null) {
            // if it does'nt have coarse location permission, or cell location
            // isn't available, then it return null
            return -1;
        }

        // A location of any other CellLocation subclass leaves cid at -1, and the mask below then
        // turns it into 0xFFFF or 0xFF.
        int networkType = NetworkOperatorManager.getInstance()
                .updateNetworkType();
        // Keeps the low bits that getRncId leaves out: cid 0x12345678 gives 0x5678 for types other
        // than 6 and 0x78 for type 6. A type of -1 leaves the cid unmasked.
        if (-1 != networkType && 6 != networkType) {
            cid = cid & 0xFFFF;

        } else if (-1 != networkType) {
            cid = cid & 0xFF;
        }

        return cid;
    }

    public int getRncId() {
        int cid = -1;
        CellLocation cellLocation = getCellLocation();

        if (cellLocation instanceof GsmCellLocation) {
            GsmCellLocation gcl = (GsmCellLocation) cellLocation;
            cid = gcl.getCid();

        } else if (cellLocation instanceof CdmaCellLocation) {
            // CDMA has no RNC part, so 0 is returned; unlike -1, it does not make getGlobalCellId
            // give up.
            return 0;
        }

        else if (cellLocation == null) {
            return -1;
        }

        int networkType = NetworkOperatorManager.getInstance()
                .updateNetworkType();
        // Takes the bits above the ones getCid keeps. Example: cid 0x12345678 gives 0x1234 for
        // types other than 6, and 0x123456 for type 6.
        if (-1 != networkType && 6 != networkType) {
            cid = (cid >> 16) & 0xFFFF;

        } else if (-1 != networkType && 6 == networkType) {
            cid = (cid >> 8) & 0xFFFFF;
        }

        return cid;
    }

    public int getLac() {
        int lac = -1;
        CellLocation cellLocation = getCellLocation();

        // Returns the GSM LAC or the CDMA network id; when no location is available it stays -1.
        if (cellLocation instanceof GsmCellLocation) {
            GsmCellLocation gcl = (GsmCellLocation) cellLocation;
            lac = gcl.getLac();
        } else if (cellLocation instanceof CdmaCellLocation) {
            CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
            lac = cdmaCellLocation.getNetworkId();
        }

        return lac;
    }

    public long getGlobalCellId() {
        long globalCellId = -1;

        long rncId = getRncId();
        long cid = getCid();

        // Either part being unavailable makes the global id unavailable too.
        if (-1 == rncId || -1 == cid) {
            return globalCellId;
        }

        int networkType = NetworkOperatorManager.getInstance()
                .updateNetworkType();

        switch (networkType) {
            case -1:
                globalCellId = -1;
                break;

            case 6:
                // Rejoins the two halves split by getRncId and getCid. Example: rncId 0x123456
                // and cid 0x78 give 0x12345678.
                globalCellId = (rncId << 8) + cid;
                break;

            case 1:
            case 2:
                // Types 1 and 2 use a 16-bit split: rncId 0x1234 and cid 0x5678 give 0x12345678.
                globalCellId = (rncId << 16) + cid;
                break;

            default:
                globalCellId = -1;
                break;
        }

        // Results of 0xFFFFFFFF or more are treated as invalid and returned as -1.
        globalCellId = globalCellId < 0xFFFFFFFFL ? globalCellId : -1;

        return globalCellId;
    }

    /**
     * Get current cell id.
     *
     * @return cell id.
     */
    public long getCellId() {
        // Unlike getCid, the value is not masked, so it can be compared directly with the CI or
        // CID from getAllCellInfo in parseCellInfo.
        int cid = -1;
        CellLocation cellLocation = getCellLocation();

        if (cellLocation instanceof GsmCellLocation) {
            GsmCellLocation gcl = (GsmCellLocation) cellLocation;
            cid = gcl.getCid();
        }

        else if (cellLocation instanceof CdmaCellLocation) {
            CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
            cid = cdmaCellLocation.getBaseStationId();
        }

        return cid;
    }

    /**
     * Get Current cell location
     *
     * @return instance of {@link CellLocation}
     */
    private CellLocation getCellLocation() {
        CellLocation cellLocation = null;

        // Without coarse location permission no location is looked up, and every caller then takes
        // its -1 path.
        if (!PermissionUtils2.hasCoarseLocation(context)) {
            return null;
        }

        CellLocation defaultCellLocation = telephonyManager != null
                ? telephonyManager.getCellLocation() : null;

        // The subscription lookup is tried only below API 24 and only for one brand string; every
        // other device goes straight to the multi-SIM lookup.
        if ((Build.VERSION.SDK_INT < 24)
                && (Build.BRAND.toLowerCase().contains("samsung"))) {
            cellLocation = getSubscriptionCellLocation();
        }

        if (cellLocation == null) {
            cellLocation = getMsimCellLocation();
        }

        // The per-subscription location is used only when NetworkOperatorManager reports multi-SIM
        // active; otherwise the plain TelephonyManager location is returned, even when an
        // alternative was found.
        return cellLocation != null
                && NetworkOperatorManager.getInstance().isMultiSimActive()
                ? cellLocation : defaultCellLocation;

    }

    /**
     * Get cell location for SumSung devices
     *
     * @return instance of {@link CellLocation}
     */
    public CellLocation getSubscriptionCellLocation() {
        CellLocation cellLocation = null;

        // Reflection chain: SubscriptionManager.from(context), then the default data subscription
        // info, then its id, and finally TelephonyManager.getCellLocationBySubId with that id.
        Object obj1 = ReflectUtils.invokeStaticMethod("android.telephony.SubscriptionManager",
                "from", new Class[] { Context.class }, new Object[] { context });

        Object subInfo = ReflectUtils.invokeMethodByName("android.telephony.SubscriptionManager",
                obj1,
                "getDefaultDataSubscriptionInfo", null, null);

        Object subId = null;

        if (subInfo != null) {
            subId = ReflectUtils.invokeMethodByName("android.telephony.SubscriptionInfo", subInfo,
                    "getSubscriptionId", null, null);

        }

        cellLocation = (CellLocation) ReflectUtils.invokeMethodByName("android.telephony.TelephonyManager",
                telephonyManager,
                "getCellLocationBySubId", new Class[] { Integer.class },
                new Object[] { subId != null ? subId : null });

        return cellLocation;
    }

    /**
     * Retrieve cell location from MSim manager.
     *
     * @return instance of {@link CellLocation}
     */
    public CellLocation getMsimCellLocation() {
        CellLocation cellLocation = null;

        Object msimTelephonyManager = getMsimTelephonyManager();

        if (msimTelephonyManager == null) {
            return cellLocation;
        }

        // Reads the preferred data subscription id and asks the multi-SIM manager for that
        // subscription's cell location.
        int subId = ReflectUtils.getIntMethodResult(msimTelephonyManager.getClass(),
                getMsimTelephonyManager(),
                "getPreferredDataSubscription");

        cellLocation = (CellLocation) ReflectUtils.invokeMethodByName(
                "android.telephony.MSimTelephonyManager",
                msimTelephonyManager,
                "getCellLocation", new Class[] { int.class }, new Object[] { subId });

        return cellLocation;
    }

    private Object getMsimTelephonyManager() {
        Object obj = null;

        try {
            // Looked up by name through reflection; any exception, including the class being
            // absent, gives null, and callers then fall back to the standard TelephonyManager.
            Class<?> clazz = Class.forName("android.telephony.MSimTelephonyManager");
            Method m0 = clazz.getMethod("getDefault");
            obj = m0.invoke(null);
        } catch (Exception e) {
            obj = null;
        }

        return obj;
    }

    /**
     * Get Re (dbm)
     *
     * @return dbm value
     */
    public int getDbm() {
        return dbm;
    }

    /**
     * Get snr (EcIo when CDMA connected)
     */
    public int getSnr() {
        return snr;
    }

    /**
     * Get spare value
     */
    public int getSpareValue() {
        return spareValue;
    }

    /**
     * Get signal quality
     */
    public int getSignalQuality() {
        return signalQuality;
    }

    /**
     * Retrieve Asu current level from SignalStrength.
     *
     * @return asu level.
     */
    public int getAsuLevel() {
        return asuLevel;
    }

    /**
     * Get Reference signal received quality for LTE signal strength
     *
     * @return rsrq
     */
    public int getLteRsrq() {
        return lteRsrq;
    }

    /**
     * Create radio information
     */
    public Set<CellInfo> fetchCellInfos() {
        // With permission, each non-null scan is merged into the accumulated set; without it, the
        // set is returned as it is, which can be null if nothing created it yet.
        if (PermissionUtils2.hasCoarseLocation(context)) {
            List<CellInfo> cellInfoList = telephonyManager.getAllCellInfo();

            if (cellInfoList != null) {
                if (cellInfos == null) {
                    cellInfos = new HashSet<CellInfo>();
                }

                // Only a non-empty scan replaces the cache, so an empty scan keeps the previous
                // cells available as a fallback.
                if ( cellInfoList != null && cellInfoList.size() > 0) {
                    cachedCellInfos.clear();
                    cachedCellInfos.addAll(cellInfoList);
                }

                cellInfos.addAll(cellInfoList);

            }
        } // Application does not have location permission.
        else {
            Logger2.debug("radio-rf",
                    "get cell info does not have coarse location or fine location permission.");
        }

        // Returns the live field, not a copy; getCellInfo relies on this object when it merges.
        return cellInfos;
    }

    /**
     * Get network operator.
     *
     * @return network operator
     */
    public String getNetworkOperator() {
        String networkOperator = "";
        Object msimTelephonyManager = getMsimTelephonyManager();
        // Below API 24 without a multi-SIM manager, the code is built from the default data
        // subscription's mcc and mnc, which also overwrite the stored fields; mcc 460 and mnc 1
        // give "46001".
        if (Build.VERSION.SDK_INT < 24 && msimTelephonyManager == null) {
            Object snsInt = ReflectUtils.invokeStaticMethod("android.telephony.SubscriptionManager",
                    "from", new Class[] { Context.class }, new Object[] { context });
            Object scanInfo = ReflectUtils.invokeMethodByName("android.telephony.SubscriptionManager",
                    snsInt, "getDefaultDataSubscriptionInfo", null, null);
            if (scanInfo != null) {
                Object mccTmp = ReflectUtils.invokeMethodByName("android.telephony.SubscriptionInfo",
                        scanInfo, "getMcc", null, null);
                if (mccTmp != null) {
                    mcc = (int) mccTmp;
                    Object mncTmp = ReflectUtils.invokeMethodByName(
                            "android.telephony.SubscriptionInfo", scanInfo, "getMnc", null, null);
                    if (mncTmp != null) {
                        mnc = (int) mncTmp;
                        networkOperator = mcc + "" + (mnc >= 10 ? mnc : "0" + mnc);
                    }
                }
            } else {
                networkOperator = telephonyManager.getNetworkOperator();
            }
        } else if (msimTelephonyManager != null) {
            // With a multi-SIM manager, the operator of the default data subscription is queried;
            // a subscription id of -1 skips the query and leaves the string empty.
            int subsID = NetworkOperatorManager.getInstance().getDefaultDataSubId(context);
            if (subsID != -1) {
                Object noAgent = ReflectUtils.invokeMethodByName("android.telephony.MSimTelephonyManager",
                        msimTelephonyManager, "getNetworkOperator", new Class[] { int.class }, new Object[] { subsID });
                if (noAgent != null) {
                    networkOperator = String.valueOf(noAgent);
                }
            }
        }
        // Any path that produced null or an empty string, including API 24 and later without a
        // multi-SIM manager, falls back to TelephonyManager.getNetworkOperator().
        if (networkOperator == null) {
            networkOperator = telephonyManager.getNetworkOperator();
        } else if (networkOperator.isEmpty()) {
            networkOperator = telephonyManager.getNetworkOperator();
        }

        return networkOperator;
    }

    private void setCellInfoRate(int rateInMs) {
        try {
            // Reaches the internal telephony interface through reflection and sets its cell info
            // list rate in milliseconds; the listed reflection exceptions are swallowed, and any
            // other exception propagates.
            Method getITelephony = telephonyManager.getClass().getDeclaredMethod("getITelephony");
            getITelephony.setAccessible(true);
            Object telephony = getITelephony.invoke(telephonyManager);
            Method setCellInfoListRate = telephony.getClass().getDeclaredMethod("setCellInfoListRate",
                    int.class);
            setCellInfoListRate.setAccessible(true);
            setCellInfoListRate.invoke(telephony, rateInMs);
        } catch (NoSuchMethodException
                | IllegalAccessException
                | InvocationTargetException e) {
            // ignored
        }
    }

    public boolean isSyncDone() {
        return syncDone;
    }

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getMcc() {
        // Each call refreshes the stored mcc from NetworkOperatorManager; parseCellInfo reads that
        // stored value to build its operator code.
        mcc = NetworkOperatorManager.getInstance().getMcc();
        return mcc;
    }

    public void setMcc(int mcc) {
        this.mcc = mcc;
    }

    public int getMnc() {
        // Each call refreshes the stored mnc as well; parseCellInfo pads it to two digits.
        mnc = NetworkOperatorManager.getInstance().getMnc();
        return mnc;
    }

    public void setMnc(int mnc) {
        this.mnc = mnc;
    }

    public String getOperatorName(String networkOperator) {
        String operatorName = "Unkown";

        if (networkOperator != null) {
            if (!networkOperator.isEmpty()) {
                try {
                    // A non-numeric code is discarded and replaced by TelephonyManager's operator;
                    // an empty string is kept and therefore matches nothing in the table below.
                    Integer.parseInt(networkOperator);
                } catch (NumberFormatException nfe) {
                    Logger2.debug("radio-rf", nfe.toString());
                    networkOperator = null;
                }
            }
        }

        if (networkOperator == null) {
            networkOperator = telephonyManager.getNetworkOperator();
        }

        if (networkOperator != null) {
            // Matches the code against a fixed table of five-digit codes; any other code, or a
            // null one, returns the default name.
            if (networkOperator.equals("46000") || networkOperator.equals("46002")
                    || networkOperator.equals("46007")) {
                operatorName = "China Mobile";

            } else if (networkOperator.equals("46001")) {
                operatorName = "China Unicom";

            } else if (networkOperator.equals("46003") || networkOperator.equals("46011")) {
                operatorName = "China Telecom";

            } else if (networkOperator.equals("28601")) {
                operatorName = "Turkcell";

            } else if (networkOperator.equals("28602")) {
                operatorName = "Vodafone";

            } else if (networkOperator.equals("28603")) {
                operatorName = "Avea";
            }
        }

        return operatorName;
    }

    protected short toShort(int value) {
        // Keeps the low 16 bits and reinterprets them as signed: 0x12345 gives 0x2345, and 0xFFFF
        // gives -1.
        return (short) (value & 0xffff);
    }
}
