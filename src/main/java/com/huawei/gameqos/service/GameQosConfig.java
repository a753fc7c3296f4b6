/*
 * Loads key/value settings once from the config.properties asset, read as UTF-8, into a single
 * shared instance and serves them as strings. A null or absent key gets DEFAULT_VALUE "999999".
 * load must run with a non-null context before either getter is called, because both read
 * properties directly.
 */
package com.huawei.gameqos.service;

import android.content.Context;

import com.huawei.reflect.TextCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * GameQosConfig reads properties from config.properties file.
 */
public class GameQosConfig {
    public final static String CONFIG_FILE = "config.properties";
    public final static String DEFAULT_VALUE = "999999";

    private Properties properties;
    private static GameQosConfig instance = null;

    /**
     * The instance is created on the first call and reused after that.
     */
    public static GameQosConfig getInstance() {
        if (instance == null) {
            instance = new GameQosConfig();
        }
        return instance;
    }

    public void load(Context context) {
        if (context == null) {
            return;
        }

        // Only the first call with a context reads the asset. properties is assigned before the
        // file is opened, so even a failed read leaves an empty set and later calls return here.
        if (properties != null) {
            return;
        }

        InputStreamReader streamReader = null;
        InputStream configInStream = null;
        try {
            properties = new Properties();
            configInStream = context.getAssets().open(CONFIG_FILE);
            if (configInStream != null) {
                streamReader = new InputStreamReader(configInStream, TextCodec.utf8Charset());
                properties.load(streamReader);
            }
        } catch (IOException e) {
        } catch (IllegalArgumentException e) {
        } finally {
            // The reader and the stream are closed separately, and errors while closing are
            // ignored.
            if (streamReader != null) {
                try {
                    streamReader.close();
                } catch (IOException closeStreamError) {
                }
            }
            if (configInStream != null) {
                try {
                    configInStream.close();
                } catch (IOException closeStreamError) {
                }
            }
        }
    }

    public String getProperty(String key) {
        String value = null;
        if (null == key) {
            return DEFAULT_VALUE;
        }

        // Example: a key missing from the file returns "999999" rather than null.
        value = (String) properties.get(key);
        if (null == value) {
            return DEFAULT_VALUE;
        }

        return value;
    }

    /**
     * Gives the same results as getProperty: a null key or a missing entry yields DEFAULT_VALUE.
     */
    public String getStringProperty(String key) {
        if (key == null) {
            return DEFAULT_VALUE;
        }

        final String value = (String) properties.get(key);
        if (value == null) {
            return DEFAULT_VALUE;
        }

        return value;
    }
}
