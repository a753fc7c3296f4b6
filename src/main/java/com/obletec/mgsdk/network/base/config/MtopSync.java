/*
 * Keeps an offset between the local clock and a server clock read from a public timestamp
 * endpoint, so getDate can return server-aligned time. A sync, started by start or reSync, runs on
 * the calling thread: it notes the local time, fetches the server time with a blocking OkHttp
 * call, and stores the difference in a new SyncDO. The syncing flag and condition, guarded by the
 * lock, let other threads block in awaitForSyncDone until the running sync ends, successfully or
 * not.
 */
package com.obletec.mgsdk.network.base.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obletec.mgreadsdkbase.utils.ConvertUtil;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgsdk.network.base.OkHttpClientManager;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public class MtopSync {
    private static MtopSync sync = null;
    private final Lock lock = new ReentrantLock();
    private final AtomicBoolean syncing = new AtomicBoolean(false);
    private final Condition condition = lock.newCondition();
    /**
     * Replaced as a whole object on each successful sync and null until the first one, so every
     * reader null-checks it and falls back to the plain local clock.
     */
    private SyncDO syncDO;

    private MtopSync() {
    }

    public synchronized static MtopSync getInstance() {
        if (sync == null) {
            sync = new MtopSync();
        }

        return sync;
    }

    public void start() {
        syncDataByMtop();
    }

    public void reSync() {
        syncDataByMtop();
    }

    /**
     * Does nothing when offline, leaving any earlier offset in place; the execute() call below
     * blocks the calling thread until the server answers.
     */
    private void syncDataByMtop() {
        if (NetState.getInstance().isNetWorkConnected()) {
            // Taken before the request, so the stored offset includes the request's travel time as
            // well as the clock difference.
            long srcDate = System.currentTimeMillis();
            Map param = new HashMap();
            param.put("StartTime", srcDate + "");
            try {
                lock.lock();
                syncing.set(true);
            } finally {
                lock.unlock();
            }

            try {
                Request.Builder builder = new Request.Builder().url(
                        "https://api.m.taobao.com/rest/api3.do?api=mtop.common.getTimestamp");
                Response response =
                        OkHttpClientManager.getInstance().getClient().newCall(builder.build()).execute();
                // Non-200 responses and a blank data.t leave the previous offset unchanged; a
                // missing data object throws and is caught below.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    String body = response.body().string();
                    JSONObject resObj = JSON.parseObject(body);

                    JSONObject data = resObj.getJSONObject("data");
                    String t = data.getString("t");
                    if (StringUtil.isNotBlank(t)) {
                        updateServerTime(srcDate, t);
                    }
                } else {
                    response.close();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                // wake up waiters whether the sync succeeded or failed
                try {
                    lock.lock();
                    condition.signalAll();
                } finally {
                    // Cleared before unlocking, so a thread entering awaitForSyncDone after this
                    // sees false and returns at once.
                    syncing.set(false);
                    lock.unlock();
                }
            }
        }
    }

    /**
     * Example: srcTime 1000 and dstTime "1500" give delay 500, so getDate at local time 2000
     * returns 2500. If dstTime does not convert to a long, the current local time is used instead,
     * leaving only the time elapsed since srcTime as the delay.
     */
    public void updateServerTime(long srcTime, @NotNull String dstTime) {
        long time = ConvertUtil.safeConvertLong(dstTime, System.currentTimeMillis());

        SyncDO dateDO = new SyncDO();
        dateDO.setDelay(time - srcTime);
        syncDO = dateDO;
    }

    /**
     * Returns at once when no sync is running; otherwise blocks until signalled, ignoring thread
     * interrupts.
     */
    public void awaitForSyncDone() {
        try {
            lock.lock();
            if (syncing.get()) {
                condition.awaitUninterruptibly();
            }
        } finally {
            lock.unlock();
        }
    }

    public boolean hasSynced() {
        return syncDO != null;
    }

    public String getIp() {
        return syncDO == null ? null : syncDO.clientIp;
    }

    public long getDate() {
        return System.currentTimeMillis() + (syncDO == null ? 0 : syncDO.delay);
    }

    public static class SyncDO {
        private String clientIp;
        private long delay;

        public String getClientIp() {
            return clientIp;
        }

        public void setClientIp(String clientIp) {
            this.clientIp = clientIp;
        }

        public long getDelay() {
            return delay;
        }

        public void setDelay(long delay) {
            this.delay = delay;
        }
    }
}
