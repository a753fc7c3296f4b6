package com.lorbemex.huilife.util;

import java.io.InputStream;
import java.util.Properties;

/**
 * 读取类路径上的 config.properties; 没有该文件或没有该项时返回 null.
 */
public class MyProperUtil {

    public static String getValue(String key) {
        InputStream in = MyProperUtil.class.getResourceAsStream("/config.properties");
        if (in == null) {
            return null;
        }
        try {
            Properties properties = new Properties();
            properties.load(in);
            return properties.getProperty(key);
        } catch (java.io.IOException e) {
            return null;
        } finally {
            try {
                in.close();
            } catch (java.io.IOException ignore) {
            }
        }
    }
}
