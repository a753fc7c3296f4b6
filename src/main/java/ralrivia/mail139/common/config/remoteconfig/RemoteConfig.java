/*
 * Pulls on/off switches for one phone from the server through ConfigFactory, stores them in
 * ConfigSp and answers later switch lookups from that store. request() picks the phone and the
 * thread, request(phone) does the blocking fetch and replaces the stored set, and the getters only
 * read ConfigSp. Per-account entries are stored as phone_key, so a lookup must use the
 * two-argument getter with the same phone to find them.
 */
package ralrivia.mail139.common.config.remoteconfig;

import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import ralrivia.common.CommonThreadPool;
import ralrivia.common.PEAccount;
import ralrivia.mail139.common.acount.AccountCommon;
import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;
import ralrivia.utils.ThreadUtil;

import java.util.Iterator;
import java.util.List;

public class RemoteConfig {

    /**
     * A switch counts as on only when its stored value equals this exact string; a missing, null
     * or any other value reads as off.
     */
    private static final String ONOFF_OPEN = "1";
    private static final String ONOFF_CLOSE = "-1";


    public static final String Config_key_qqLogin = "qqLogin";
    public static final String Config_key_cloudStorage = "cloudStorage";
    public static final String Config_key_onLineServer = "onLineServer";
    public static final String Config_key_pullService = "pullService";

    /**
     * Replaces the stored switches only when the server returns at least one entry, so a failed or
     * empty fetch keeps the previous values. Entries with an empty key are dropped, and each
     * entry's value field is stored as its switch state.
     */
    @WorkerThread
    public static void request(String phone) {
        List<ConfigFactory.Response> responses = ConfigFactory.requestRemoteConfig(phone);
        if(responses != null && !responses.isEmpty()) {
            // Clearing first removes switches that the server no longer sends.
            ConfigSp.clearAll();

            StringBuilder logStr = new StringBuilder();
            for (Iterator<ConfigFactory.Response> iterator = responses.iterator(); iterator.hasNext();) {
                ConfigFactory.Response response = iterator.next();
                String mobile = response.mobile;
                String key = response.key;
                String onoff = response.value;
                String extras = response.extras;

                if(TextUtils.isEmpty(key)) {
                    continue;
                }
                // An entry with mobile 13800000001 and key pullService is stored as
                // 13800000001_pullService, while an entry without a mobile keeps the bare key.
                if(!TextUtils.isEmpty(mobile)) {
                    key = mobile + "_" + key;
                }
                ConfigSp.putOnOrOff(key, onoff);

                logStr.append(key).append(",");
            }
            LogicLog.i("CommonConfig","服务器返回的配置---- " + logStr.toString());
        }
    }

    /**
     * Uses the first account's phone, or "-" when there is none. On the main thread the blocking
     * fetch moves to the shared pool; on any other thread it runs inline and blocks the caller.
     */
    public static void request() {
        Runnable readConfig = new Runnable() {
            @Override
            public void run() {
                PEAccount first139Account = AccountCommon.getInstance().getFirst139Account();
                RemoteConfig.request(first139Account != null ? first139Account.getPhoneNum() : "-");
            }
        };
        if(ThreadUtil.isMainThread()) {
            CommonThreadPool.getInstance().submit(readConfig);
        } else {
            readConfig.run();
        }
    }

    public static boolean getOnOrOffState(String phone, String key) {
        return TextUtils.equals(ConfigSp.getOnOrOff(phone + "_" + key), ONOFF_OPEN);
    }

    public static boolean getOnOrOffState(String key) {
        return TextUtils.equals(ConfigSp.getOnOrOff(key), ONOFF_OPEN);
    }

    public static String getAttachedParams(String phone, String key) {
        return ConfigSp.getAttachedParams(phone + "_" + key);
    }

    public static String getAttachedParams(String key) {
        return ConfigSp.getAttachedParams(key);
    }

    public static void test() {
        LogUtil.i("RemoteConfig", "13800000001 pullService = " + getOnOrOffState("13800000001", Config_key_pullService));
        LogUtil.i("RemoteConfig", "13800000002 pullService = " + getOnOrOffState("13800000002", Config_key_onLineServer));
        LogUtil.i("RemoteConfig", "cloudStorage = " + getOnOrOffState(Config_key_cloudStorage));
        LogUtil.i("RemoteConfig", "cloudStorage = " + getAttachedParams(Config_key_cloudStorage));
        LogUtil.i("RemoteConfig", "qqLogin = " + getOnOrOffState(Config_key_qqLogin));
        LogUtil.i("RemoteConfig", "13800000002 onLineServer attached Params ="  + getAttachedParams("13800000002", Config_key_onLineServer));
    }
}
