package com.huawei.sa.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads a properties file from the app's assets.
 */
public final class AssetProperties {
    private AssetProperties() {
    }

    /** The file's properties; empty when the file is missing or unreadable. */
    public static Properties loadProperties(Context context, String fileName) {
        Properties properties = new Properties();
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            properties.load(in);
        } catch (IOException e) {
            LogUtils.d("AssetProperties", fileName + " not loaded: " + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LogUtils.printException(e);
                }
            }
        }
        return properties;
    }
}
