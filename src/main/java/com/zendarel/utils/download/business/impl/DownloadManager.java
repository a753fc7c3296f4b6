package com.zendarel.utils.download.business.impl;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.zendarel.utils.download.download.DownloadTaskDatabase;

import java.io.File;

/**
 * The one download manager of the process: the task database and the limits of how many
 * downloads DownloadService runs at once.
 */
public class DownloadManager {
    private static final int MAX_TOTAL_TASK = 3;
    private static final int MAX_TASK_PER_TYPE = 2;

    private static DownloadManager sInstance;

    private final DownloadTaskDatabase mDownloadTaskDatabase;
    /** true: one download at a time. */
    private final boolean mSerial;

    private DownloadManager(Context context, boolean serial) {
        mDownloadTaskDatabase = new DownloadTaskDatabase(context.getApplicationContext());
        mSerial = serial;
    }

    public static synchronized DownloadManager getInstance() {
        return sInstance;
    }

    public static synchronized DownloadManager newInstance(Context context, boolean serial) {
        if (sInstance == null) {
            sInstance = new DownloadManager(context, serial);
        }
        return sInstance;
    }

    public DownloadTaskDatabase getDownloadTaskDatabase() {
        return mDownloadTaskDatabase;
    }

    /**
     * 0 when url can be downloaded to specifiedPath; 801701 for a url that is not http(s),
     * 801801 when the folder of specifiedPath cannot be made.
     */
    public int checkDownload(String url, String specifiedPath) {
        if (!URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url)) {
            return 801701;
        }
        if (!TextUtils.isEmpty(specifiedPath)) {
            File parent = new File(specifiedPath).getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                return 801801;
            }
        }
        return 0;
    }

    public int getMaxTotalTaskNumber() {
        return mSerial ? 1 : MAX_TOTAL_TASK;
    }

    public int getMaxTaskNumber(int type) {
        return mSerial ? 1 : MAX_TASK_PER_TYPE;
    }
}
