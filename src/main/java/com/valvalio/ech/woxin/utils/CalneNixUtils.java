/*
 * Builds analytics events. newEvent stores a title and a path in an Event. Each click or load call
 * then builds a new parameter map and passes it, together with those stored values, to
 * Util.wTEvent.
 */
package com.valvalio.ech.woxin.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * WebTrends工具类
 * </p>
 */
public class CalneNixUtils {

    /**
     * 创建一个新的WebTrends事件
     *
     * @param title     统计事件的标题
     * @param eventPath 统计事件的路径
     * @return 统计事件
     */
    public static Event newEvent(String title, String eventPath) {
        return new Event(title, eventPath);
    }

    /**
     * WebTrends事件
     */
    public static class Event {

        /**
         * 统计事件的标题
         */
        String title;

        /**
         * 统计事件的路径
         */
        String eventPath;

        /**
         * 构造
         *
         * @param title      统计事件的标题
         * @param eventPath  统计事件的路径
         */
        Event(String title, String eventPath) {
            // Package-private, so outside this package an Event can only be obtained through
            // newEvent.
            this.title = title;
            this.eventPath = eventPath;
        }


        /**
         * 发起一个点击事件
         *
         * @param input  WebTrends的nav字段,就是参照表中事件名称字段
         * @param domain CalneNix nava.js字段,即点击的页面或view
         * @param js     WT.js字段,为空时不上报
         */
        public void click(String input, String domain, String js) {
            Map<String, String> params = new HashMap<>();
            params.put("WT.event", input);
            params.put("WT.click", domain);
            // When js is null or empty, the WT.js key is left out of the map entirely rather than
            // sent blank.
            if (!TextUtils.isEmpty(js)) {
                params.put("WT.js", js);
            }
            Util.wTEvent(params, title, eventPath);
        }

        /**
         * 加载动作上报
         */
        public void load(String value) {
            Map<String, String> params = new HashMap<>();
            params.put("WT.event", value);
            // Calls the two-argument overload, so load reports never pass eventPath and carry only
            // the WT.event entry.
            Util.wTEvent(params, title);
        }

    }

}
