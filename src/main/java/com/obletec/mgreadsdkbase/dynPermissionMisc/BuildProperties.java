package com.obletec.mgreadsdkbase.dynPermissionMisc;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Snapshot of /system/build.prop taken when the instance is created. A missing or unreadable file
 * leaves it empty rather than throwing.
 */
public class BuildProperties {

    private final Properties mProperties;

    private BuildProperties() throws IOException {
        mProperties = new Properties();

        // Read from the /system/build.prop file
        File file = new File(Environment.getRootDirectory(), "build.prop");
        // A missing file yields an empty Properties, so lookups return null or the default.
        if (file != null && file.exists()) {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                mProperties.load(inputStream);
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Check to see if the build properties contain the given key
     *
     * @return true if the build properties contain the given key
     */
    public boolean containsKey(final Object key) {
        if (mProperties != null) {
            return mProperties.containsKey(key);
        } else {
            return false;
        }
    }

    /**
     * Check to see if the build properties contain the given value
     *
     * @return true if the build properties contain the given value
     */
    public boolean containsValue(final Object value) {
        if (mProperties != null) {
            return mProperties.containsValue(value);
        } else {
            return false;
        }
    }

    /**
     * Get key-value tuples for the build properties.
     *
     * @return a set of key-value pairs for the build properties
     */
    public Set<Map.Entry<Object, Object>> entrySet() {
        if (mProperties != null) {
            // entrySet, keySet and values are live views backed by the Properties table, so
            // changes through them alter this instance.
            return mProperties.entrySet();
        } else {
            return null;
        }
    }

    /**
     * Get the value for the given key.
     *
     * @return an object for the given key, or null
     */
    public String getProperty(final String key) {
        if (mProperties != null) {
            return mProperties.getProperty(key);
        } else {
            return null;
        }
    }

    /**
     * Gets the value for the given key.
     *
     * @return the value for the given key
     */
    public String getProperty(final String key, final String defaultValue) {
        if (mProperties != null) {
            return mProperties.getProperty(key, defaultValue);
        } else {
            return null;
        }
    }

    /**
     * Check to see if the build properties are empty.
     *
     * @return true if there are no build properties
     */
    public boolean isEmpty() {
        if (mProperties != null) {
            return mProperties.isEmpty();
        } else {
            return false;
        }
    }

    /**
     * Enumerates over the keys of the build properties.
     *
     * @return an enumeration over the keys of the build properties
     */
    public Enumeration<Object> keys() {
        if (mProperties != null) {
            return mProperties.keys();
        } else {
            return null;
        }
    }

    /**
     * Get a set of keys of the build properties.
     *
     * @return a set of keys of the build properties
     */
    public Set<Object> keySet() {
        if (mProperties != null) {
            return mProperties.keySet();
        } else {
            return null;
        }
    }

    /**
     * Get the amount of key-value pairs in the build properties.
     *
     * @return the amount of key-value pairs in the build properties
     */
    public int size() {
        if (mProperties != null) {
            return mProperties.size();
        } else {
            return 0;
        }
    }

    /**
     * Returns the values of the build properties.
     *
     * @return a collection of all values for the Properties class
     */
    public Collection<Object> values() {
        if (mProperties != null) {
            return mProperties.values();
        } else {
            return null;
        }
    }

    /**
     * Each call rereads build.prop. Keep the instance if several lookups are needed.
     */
    public static BuildProperties newInstance() throws IOException {
        return new BuildProperties();
    }
}
