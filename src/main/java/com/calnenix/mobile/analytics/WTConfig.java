/*
 * Resolves every WTCoreConfigSetting from the app's string resources and a persisted key-value
 * store, and derives the collection and RCS URLs from the resolved settings. load assigns every
 * setting at once; setConfig changes one setting at runtime and can persist it. dcApiVersion,
 * dcCollectionUrl and rcsUrl are caches: they are cleared when a setting they depend on changes
 * and rebuilt lazily by their getters. As an Observable, the class notifies observers after each
 * load with null and after each successful known-key setConfig with the changed setting.
 */
package com.calnenix.mobile.analytics;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

class WTConfig extends Observable {
    /**
     * Holds persisted runtime overrides and the last seen package version, under the store name
     * "WTConfig".
     */
    private final WTCoreKvpStore configStore;
    private final Context context;
    /**
     * 0 means not yet computed; getDcApiVersion recomputes for as long as it stays 0.
     */
    private int dcApiVersion;
    private URL dcCollectionUrl;
    private URL rcsUrl;

    protected WTConfig(Context context) {
        this.context = context;
        configStore = new WTCoreKvpStore("WTConfig", context);
        dcApiVersion = 0;
    }

    protected void load() {
        // The version check also records the current version, so it returns true only on the first
        // load after install or after a package version change.
        load(context.getResources(), configStore, checkAndUpdateVersionChange());
    }

    /**
     * Order of precedence for each setting: an "upgrade:"-prefixed resource value, only after a
     * version change; then a valid stored value; then the resource value with any prefix stripped;
     * then the default. Invalid candidates fall through to the next step. Example: resource
     * "upgrade:X" with no version change and nothing stored still yields X.
     */
    protected void load(Resources resources, WTCoreKvpStore store, boolean isVersionChange) {
        for(WTCoreConfigSetting property: WTCoreConfigSetting.values()) {
            String value = getValueFromResources(resources, property);
            if (value != null && value.startsWith("upgrade:")) {
                value = value.substring("upgrade:".length());
                if (isVersionChange && property.validate(value)) {
                    property.setValue(value);
                    continue;
                }
            }
            String storedValue = store.get(property.getKey());
            if (storedValue != null && property.validate(storedValue)) {
                property.setValue(storedValue);
            } else if (value != null && property.validate(value)) {
                property.setValue(value);
            } else {
                // A required setting with no valid value is logged, and it still receives its
                // default.
                if (property.isRequired()) {
                    WTCoreLog.e("No value found for required config: " + property.getKey());
                }
                property.setDefault();
            }
        }
        // All caches are cleared, and the API version is computed before the collection URL
        // because the URL format depends on it. rcsUrl is left to be built on demand.
        dcApiVersion = 0;
        dcCollectionUrl = null;
        rcsUrl = null;
        dcApiVersion = getDcApiVersion();
        dcCollectionUrl = getCollectionUrl();
        notifyConfigChange(null);
    }

    /**
     * Unknown keys skip validation and keep success true, so with persist they are still stored. A
     * known key clears only the caches built from it: the collection base clears the version and
     * the collection URL; DCSID and account GUID clear both URLs (the transmission ID); DEBUG
     * clears the collection URL (the verbose query); the RCS base clears rcsUrl.
     */
    protected boolean setConfig(String key, String value, boolean persist) {
        WTCoreConfigSetting property = WTCoreConfigSetting.getEnum(key);
        boolean success = true;
        if (property != null) {
            success  = property.setValue(value);
            if (success) {
                if (key.equals(WTCoreConfigSetting.COLLECTION_URL_BASE.getKey())) {
                    dcApiVersion = 0;
                    dcCollectionUrl = null;
                } else if (key.equals(WTCoreConfigSetting.DCSID.getKey())) {
                    dcCollectionUrl = null;
                    rcsUrl = null;
                } else if (key.equals(WTCoreConfigSetting.ACCOUNT_GUID.getKey())) {
                    dcCollectionUrl = null;
                    rcsUrl = null;
                } else if (key.equals(WTCoreConfigSetting.DEBUG.getKey())) {
                    dcCollectionUrl = null;
                } else if (key.equals(WTCoreConfigSetting.RCS_URL_BASE.getKey())) {
                    rcsUrl = null;
                }
                notifyConfigChange(property);
            }
        }
        // A value that fails validation is never persisted.
        if (persist && success) {
            configStore.set(key, value);
        }
        return success;
    }

    private String getValueFromResources(Resources resources, WTCoreConfigSetting property) {
        String value = null;
        // Looks for a string resource in the app's own package named exactly as the setting key;
        // an id of 0 means no such resource exists, and the method returns null.
        int resId = resources.getIdentifier(context.getPackageName()+":string/"+property.getKey(), null, null);
        if (resId != 0) {
            value = resources.getString(resId);
        }
        return value;
    }

    private boolean checkAndUpdateVersionChange() {
        String currentVersion = WTCorePackageUtils.getPackageVersion(context);
        if (configStore.contains("previous_package_version")
                && configStore.get("previous_package_version").equals(currentVersion)) {
            return false;
        }
        configStore.set("previous_package_version", currentVersion);
        return true;
    }

    private void notifyConfigChange(WTCoreConfigSetting changedProperty) {
        // notifyObservers only calls observers after setChanged, and clearChanged resets that flag
        // afterwards.
        setChanged();
        notifyObservers(changedProperty);
        clearChanged();
    }

    /**
     * Gives 3 for an http(s) base whose path starts with "/ots/api/rest-" and ends with "/".
     * Otherwise it takes the last path segment whose text after the first character appears inside
     * "0123456789"; for example, "/dcs/v2/" gives 2. It falls back to 1 when no segment matches. A
     * parse error leaves 0, so the next call retries.
     */
    protected int getDcApiVersion() {
        if (dcApiVersion == 0) {
            try {
                String baseUrl = (String)WTCoreConfigSetting.COLLECTION_URL_BASE.getParsedValue();
                URL url = new URL(baseUrl);
                if (url.getProtocol().toLowerCase().startsWith("http")
                        && url.getPath().toLowerCase().startsWith("/ots/api/rest-")
                        && url.toString().endsWith("/")) {
                    dcApiVersion = 3;
                } else {
                    String[] pathParts = url.getPath().split("/");
                    for (String pathPart : pathParts) {
                        if (pathPart.length() >= 2 && "0123456789".indexOf(pathPart.substring(1)) != -1) {
                            dcApiVersion = Integer.valueOf(pathPart.substring(1));
                        }
                    }
                    if (dcApiVersion == 0) {
                        dcApiVersion = 1;
                    }
                }
            } catch (Exception e) {
                WTCoreLog.e("Error parsing URL collection version", e);
            }
        }
        return dcApiVersion;
    }

    /**
     * Uses defaultVal only when the version cannot be computed.
     */
    protected void setDcApiVersion(int defaultVal) {
        int current = getDcApiVersion();
        dcApiVersion = (current != 0)? current: defaultVal;
    }

    @NonNull
    protected URL getCollectionUrl()  {
        if (dcCollectionUrl == null)  {
            try  {
                int api = getDcApiVersion();
                String urlString;
                switch (api) {
                    case 1:
                        urlString = WTCoreConfigSetting.COLLECTION_URL_BASE.getParsedValue() +
                                getTransmissionID() + "/event.svc" +
                                (((Boolean) WTCoreConfigSetting.DEBUG.getParsedValue()) ? "?dcsverbose=true" : "");
                        dcCollectionUrl = new URL(urlString);
                        break;
                    case 2:
                        urlString = WTCoreConfigSetting.COLLECTION_URL_BASE.getParsedValue() +
                                getTransmissionID() +
                                (((Boolean) WTCoreConfigSetting.DEBUG.getParsedValue()) ? "?dcsverbose=true" : "");
                        dcCollectionUrl = new URL(urlString);
                        break;
                    case 3:
                        urlString = (String)WTCoreConfigSetting.COLLECTION_URL_BASE.getParsedValue();
                        dcCollectionUrl = new URL(urlString);
                        break;
                    default:
                        WTCoreLog.e("Unsupported DCAPI version: " + api);
                        break;
                }
            }  catch (Exception e)  {
                WTCoreLog.e("Error parsing collection URL", e);
            }
        }
        return dcCollectionUrl;
    }


    /**
     * The base (RCS base + transmission ID + "/") is cached. libVersion L and offset Z are
     * resolved against it as "L?Z", becoming the last path segment and the query. Errors return
     * null.
     */
    protected URL getRcsUrl(String libVersion, String timezoneOffset)  {
        if (rcsUrl == null)  {
            try  {
                String rcsBaseUrl =  WTCoreConfigSetting.RCS_URL_BASE.getParsedValue() + getTransmissionID() + "/";
                rcsUrl = new URL(rcsBaseUrl);
            }  catch (Exception e)  {
                WTCoreLog.e("Error parsing collection URL", e);
                return null;
            }
        }

        try  {
            String qs = libVersion + "?" + timezoneOffset;
            return new URL(rcsUrl, qs);
        }  catch (MalformedURLException e)  {
            WTCoreLog.e("Error building RCS URL", e);
            return null;
        }
    }

    /**
     * A known setting returns its parsed value; an unknown key returns the raw string persisted by
     * setConfig, or null if none was stored.
     */
    protected Object getConfigValue(String key) {
        Object value = null;
        WTCoreConfigSetting property = WTCoreConfigSetting.getEnum(key);
        if (property != null) {
            value = property.getParsedValue();
        } else if (configStore.contains(key)) {
            value = configStore.get(key);
        }
        return value;
    }


    /**
     * Builds a new map on each call, holding parsed values keyed by setting key.
     */
    protected Map<String,Object> getAll() {
        Map<String,Object> currentConfig = new HashMap<>();
        for(WTCoreConfigSetting property: WTCoreConfigSetting.values()) {
            currentConfig.put(property.getKey(), property.getParsedValue());
        }
        return currentConfig;
    }

    @Nullable
    protected Object getOptimizeValueForKey(String key) {
        WTCoreConfigSetting property = WTCoreConfigSetting.getEnum(key);
        if (property == null)
            return null;

        Object returnVal = property.getValue();
        return returnVal;
    }

    @Nullable
    private String getTransmissionID()  {
        String retVal = (String)WTCoreConfigSetting.DCSID.getParsedValue();
        if (retVal == null || retVal.length() == 0) {
            retVal = (String) WTCoreConfigSetting.ACCOUNT_GUID.getParsedValue();
        }
        if (retVal == null || retVal.length() == 0)  {
            WTCoreLog.e("You must have either a DCSID or Account GUID configured");
        }

        return retVal;
    }
}
