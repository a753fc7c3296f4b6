/*
 * Remembers, per account and folder, when each message UID last had its flags synced, plus one
 * last downloaded UID per account. updateSyncFlagTime stamps a UID with the current time and
 * schedules a delayed save of the whole map to a cache file. getCanSyncFlagUids uses those stamps
 * to drop UIDs synced within the last 10000 ms.
 */
package cn.cj.pe.function.syncflag;

import android.util.SparseLongArray;

import cn.cj.pe.mail.store.CacheUtils;

import ralrivia.common.CacheDelayThreadPool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * describe：同步的纪录者，主要用于纪录当前账号的文件夹最后一次邮件同步标志的时间 ，和当前文件夹已下载的最后一封邮件的uid
 */
public class SyncRecorder {
    private static SyncRecorder instance;
    /**
     * Keyed by account; each value holds that account's folders.
     */
    Map<String, FolderSyncFlagRecord> mData = new HashMap<>(2);
    public static final String FILE_NAME = "SyncRecorder.bin";
    /**
     * Milliseconds; a UID becomes due again after this long, and saves are delayed by twice this,
     * 20000 ms.
     */
    public static final int DEFAULT_OVERTIME = 10000;

    private SyncRecorder() {
    }

    public static SyncRecorder getInstance() {
        if (instance == null) {
            synchronized (SyncRecorder.class) {
                if (instance == null) {
                    instance = new SyncRecorder();
                }
            }
        }
        return instance;
    }

    public void updateSyncFlagTime(String account, String folder, int uid, boolean setMostLastUid) {
        FolderSyncFlagRecord folderSyncFlagRecord = mData.get(account);
        if (folderSyncFlagRecord == null) {
            folderSyncFlagRecord = new FolderSyncFlagRecord();
            mData.put(account, folderSyncFlagRecord);
        }
        folderSyncFlagRecord.update(folder, uid);
        if (setMostLastUid) {
            // Overwritten with this uid even when it is lower than the stored one.
            folderSyncFlagRecord.mLastDownloadUid = uid;
        }
        CacheDelayThreadPool.getInstance().delayRun(saveRun, "SyncRecorder", DEFAULT_OVERTIME * 2);
    }

    Runnable saveRun = new Runnable() {
        @Override
        public void run() {
            // Saves a shallow copy of the account map; the folder records inside are the same
            // objects that later updates change.
            CacheUtils.saveCache(new HashMap<>(mData), FILE_NAME);
        }
    };


    /**
     * Returns the given list itself when the account or folder has no record, and otherwise a new
     * filtered list.
     */
    public List<Integer> getCanSyncFlagUids(String account, String folder, List<Integer> uids) {
        FolderSyncFlagRecord folderSyncFlagRecord = mData.get(account);
        if (folderSyncFlagRecord == null) return uids;
        else return folderSyncFlagRecord.getCanSyncUIDS(folder, uids);
    }

    static class FolderSyncFlagRecord implements Serializable {
        Map<String, SparseLongArray> mFolderRecord = new HashMap<>();
        int mLastDownloadUid;

        /**
         * Stamps every UID with the same time, replacing any earlier stamp; the folder entry is
         * created even when uids is null.
         */
        public void update(String folderName, List<Integer> uids, long currentTimeMillis) {
            SparseLongArray sparseLongArray = mFolderRecord.get(folderName);
            if (sparseLongArray == null) {
                sparseLongArray = new SparseLongArray();
                mFolderRecord.put(folderName, sparseLongArray);
            }
            if (uids != null) {
                for (int i = 0; i < uids.size(); i++) {
                    Integer uid = uids.get(i);
                    sparseLongArray.put(uid.intValue(), currentTimeMillis);
                }
            }
        }

        public void update(String folderName, int uid) {
            List<Integer> list = new ArrayList<>(1);
            list.add(uid);
            update(folderName, list, System.currentTimeMillis());
        }

        public List<Integer> getCanSyncUIDS(String folderName, List<Integer> uids) {
            SparseLongArray sparseLongArray = mFolderRecord.get(folderName);
            if (sparseLongArray == null) return uids;
            List<Integer> result = new ArrayList<>();
            //uids 里面有xx条邮件，判断哪些uid上一次拉取还未超过10秒钟，如果超过10秒钟的才要拉取
            long currentTimeMillis = System.currentTimeMillis();
            for (int i = 0; i < uids.size(); i++) {
                int uid = uids.get(i) ;
                // A UID never recorded reads as 0, so it passes. For example, a UID stamped at
                // 1000 ms and checked at 8000 has a gap of 7000, which is not over 10000, so it is
                // left out; a gap of exactly 10000 is also left out.
                boolean beg10Seconds = (currentTimeMillis - sparseLongArray.get(uid, 0)) > DEFAULT_OVERTIME;
                if (beg10Seconds)
                    result.add(uid);
            }
            return result;
        }
    }
}
