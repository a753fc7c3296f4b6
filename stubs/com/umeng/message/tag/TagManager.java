/*
 * Stand-in for the Umeng push SDK's TagManager (com.umeng.message.tag), which no registry serves:
 * the callback that tag requests answer through (the members the callers implement). There is no
 * push server here, so nothing calls it.
 */
package com.umeng.message.tag;

import com.umeng.common.inter.ITagManager;

public class TagManager {

    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }
}
