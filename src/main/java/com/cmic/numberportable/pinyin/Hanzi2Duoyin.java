package com.cmic.numberportable.pinyin;

import com.cmic.numberportable.utils.misc.PinyinUtil;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 多音字处理。拼音串中每个字的拼音以 \u0002 结尾；多音字的几个读音之间以 \u0001 分隔。
 */
public class Hanzi2Duoyin {
    private static final String ITEM_END = "\u0002";
    private static final String READING_SEPARATOR = "\u0001";
    private static ConcurrentHashMap<String, String> duoyinMap = new ConcurrentHashMap<String, String>();

    /**
     * 是多音字时返回它的各个读音（以 \u0001 分隔），否则返回 null
     */
    public static String Hanzi2duoyin(String hanzi) {
        if (hanzi == null || hanzi.length() != 1) {
            return null;
        }
        String cached = duoyinMap.get(hanzi);
        if (cached != null) {
            return cached.length() == 0 ? null : cached;
        }
        Set<String> readings = new LinkedHashSet<String>();
        for (String reading : PinyinUtil.getPinYins(hanzi.charAt(0))) {
            readings.add(reading);
        }
        StringBuilder sb = new StringBuilder();
        if (readings.size() > 1) {
            for (String reading : readings) {
                if (sb.length() > 0) {
                    sb.append(READING_SEPARATOR);
                }
                sb.append(reading);
            }
        }
        duoyinMap.put(hanzi, sb.toString());
        return sb.length() == 0 ? null : sb.toString();
    }

    /**
     * 多音字取第一个读音，得到每字一个读音的拼音串
     */
    public static String duoyinziGroup(String pinyin) {
        StringBuilder sb = new StringBuilder();
        for (String item : pinyin.split(ITEM_END)) {
            if (item.length() == 0) {
                continue;
            }
            int sep = item.indexOf(READING_SEPARATOR);
            sb.append(sep >= 0 ? item.substring(0, sep) : item).append(ITEM_END);
        }
        return sb.toString();
    }

    /**
     * 每个字拼音的首字母（大写）
     */
    public static String pinyinHeader(String pinyin) {
        StringBuilder sb = new StringBuilder();
        for (String item : pinyin.split(ITEM_END)) {
            if (item.length() > 0) {
                sb.append(Character.toUpperCase(item.charAt(0)));
            }
        }
        return sb.toString();
    }

    /**
     * 释放多音字缓存
     */
    public static void releaseMap() {
        duoyinMap.clear();
    }
}
