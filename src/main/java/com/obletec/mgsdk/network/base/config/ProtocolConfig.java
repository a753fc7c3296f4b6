/*
 * Decides per key whether a request should use HTTPS by combining a global switch, per-key
 * opt-outs and a minimum Android API level read from ConfigCenter under network.httpsLevel. HTTPS
 * is on by default: the global switch starts true and keys without an entry count as enabled.
 */
package com.obletec.mgsdk.network.base.config;

import android.os.Build;

import com.obletec.mgreadsdkbase.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ProtocolConfig {
    private static ProtocolConfig instance = null;
    private Map<String, Boolean> protocolMap = new HashMap<>();
    private boolean httpsEnable = true;

    private ProtocolConfig() {

    }

    public static ProtocolConfig getInstance() {
        if (instance == null) {
            instance = new ProtocolConfig();
        }

        return instance;
    }

    /**
     * Example: with network.httpsLevel "21", a device on API 19 gets false and one on API 23 gets
     * true; a blank value becomes "0", which every device meets. If reading or parsing the level
     * throws, the exception is swallowed and the key's own setting stands.
     */
    public boolean isHttps(@NotNull String key) {
        boolean valid = false;
        if (httpsEnable) {
            Boolean enable = protocolMap.get(key);
            if (enable == null) {
                enable = true;
            }

            if (enable) {
                try {
                    String configHttpsLevel = ConfigCenter.getInstance().get("network.httpsLevel");
                    if (StringUtil.isBlank(configHttpsLevel)) {
                        configHttpsLevel = "0";
                    }

                    int httpsLevel = Integer.parseInt(configHttpsLevel);
                    if (Build.VERSION.SDK_INT >= httpsLevel) {
                        enable = true;
                    } else {
                        enable = false;
                    }
                } catch (Exception e) {
                }
            }

            valid = enable;
        }

        return valid;
    }

    public void turnOff(@NotNull String key) {
        protocolMap.put(key, false);
    }

    public void turnOn() {
        httpsEnable = true;
    }

    /**
     * Overrides every per-key setting: isHttps returns false for all keys until turnOn is called.
     */
    public void turnOff() {
        httpsEnable = false;
    }
}
