/*
 * Stand-in for the Xiaomi push SDK's message (com.xiaomi.mipush.sdk): a title and the extras of a
 * tapped push.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {

    private String title;
    private Map<String, String> extra = new HashMap<String, String>();

    public String getTitle() {
        return title;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
