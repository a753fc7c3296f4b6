/*
 * Serializable record of one push message: title, content, message id, url and an int type, all
 * public fields read and written directly.
 */
package com.cmcc.aoe.richpush;

import com.ali.fixHelper;

import java.io.Serializable;

public class PushMessage implements Serializable {
    public String title;
    public String content;
    public String messageId;
    public String url;
    public int type;

    static {
        fixHelper.fixfunc(new int[]{16969, 1});
    }
}
