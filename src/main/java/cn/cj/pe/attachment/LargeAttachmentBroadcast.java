/*
 * Sends the state of large-attachment transfers as app-wide intents, but only for tasks that were
 * registered and only while broadcasting is switched on. Callers register an attachment with
 * addBroadcastTask, call openBroadcast, and then report through the send*Broadcast methods. Each
 * of these wraps a BroadcastTask as a serializable extra under DATA_EXTRA. Receivers match all
 * five actions with the filter from getIntentFilter. All state is static and shared by the whole
 * process: the filter, the set of registered task keys and the on/off flag.
 */
package cn.cj.pe.attachment;

import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;

import cn.cj.pe.AppInfo;

import ralrivia.mail139.common.utils.DevConfig;
import ralrivia.utils.LogUtil;

import java.io.Serializable;
import java.util.HashSet;

/**
 * Large attachment broadcast sender.
 */
public class LargeAttachmentBroadcast {

    public static final String PROGRESS = "cn.cj.pe.attachment.LargeAttachmentBroadcast.progress";
    public static final String SUCCESS = "cn.cj.pe.attachment.LargeAttachmentBroadcast.success";
    public static final String STARTED = "cn.cj.pe.attachment.LargeAttachmentBroadcast.started";
    public static final String ERROR = "cn.cj.pe.attachment.LargeAttachmentBroadcast.error";
    public static final String CANCELED = "cn.cj.pe.attachment.LargeAttachmentBroadcast.canceled";
    public static final String DATA_EXTRA = "cn.cj.pe.attachment.LargeAttachmentBroadcast.LargeAttachment";
    /**
     * Built lazily on first request, then the same instance is returned every time.
     */
    public static IntentFilter intentFilter;
    //签名为key uid+attId+attName+attUrl
    private static HashSet<String> broadcastSet;
    private static boolean isBroadcast;

    public static IntentFilter getIntentFilter() {
        if (intentFilter == null) {
            intentFilter = new IntentFilter();
            intentFilter.addAction(CANCELED);
            intentFilter.addAction(ERROR);
            intentFilter.addAction(PROGRESS);
            intentFilter.addAction(STARTED);
            intentFilter.addAction(SUCCESS);
        }
        return intentFilter;
    }

    /**
     * Registers the key built from uid, attId, attName and attUrl. Registering the same key twice
     * leaves a single entry. The key must be built from the same four values when send runs later,
     * or that task's broadcasts are dropped.
     */
    public static void addBroadcastTask(@NonNull LargeAttachment largeAttachment) {
        if (broadcastSet == null) {
            broadcastSet = new HashSet<>();
        }
        //签名为key uid+attId+attName+attUrl
        broadcastSet.add(getTaskString(largeAttachment.getUid(), largeAttachment.getAttId(), largeAttachment.getAttName(), largeAttachment.getAttUrl()));
    }

    /**
     * Plain concatenation with no separator, where a null part becomes "null": uid "u1", attId
     * "a2", attName "f.txt" and attUrl null give "u1a2f.txtnull".
     */
    @NonNull
    private static String getTaskString(String uid, String attId, String attName, String attUrl) {
        return uid + attId + attName + attUrl;
    }

    public static void sendStartedBroadcast(@NonNull BroadcastTask task) {
        send(STARTED, task);
    }

    public static void sendProgressBroadcast(@NonNull BroadcastTask task) {
        send(PROGRESS, task);
    }

    public static void sendSuccessBroadcast(@NonNull BroadcastTask task) {
        send(SUCCESS, task);
    }

    public static void sendErrorBroadcast(@NonNull BroadcastTask task) {
        send(ERROR, task);
    }

    public static void sendCanceledBroadcast(@NonNull BroadcastTask task) {
        send(CANCELED, task);
    }

    public static void openBroadcast() {
        isBroadcast = true;
    }

    public static void closeBroadcast() {
        isBroadcast = false;
    }

    /**
     * Sends only when three conditions hold: broadcasting is open, at least one key is registered,
     * and this task's key is present. ERROR and SUCCESS remove the key before sending, so the
     * final broadcast still goes out but later ones for the same task are dropped until it is
     * registered again. STARTED, PROGRESS and CANCELED keep the key. The intent names only an
     * action, so every receiver registered for that action gets it.
     */
    private static void send(@NonNull String action, @NonNull BroadcastTask task) {
        if (isBroadcast && broadcastSet != null && !broadcastSet.isEmpty()) {
            String taskString = getTaskString(task.largeAttachment.getUid(),
                    task.largeAttachment.getAttId(),
                    task.largeAttachment.getAttName(),
                    task.largeAttachment.getAttUrl());
            //非当前任务的广播不发送
            if (!broadcastSet.contains(taskString)) {
                return;
            }
            //失败与成功的广播，将其从广播集合中移除
            if (action.equals(ERROR) || action.equals(SUCCESS)) {
                broadcastSet.remove(taskString);
            }
            if (DevConfig.DEVELOP) {
                LogUtil.i("tester", "发送下载广播...");
            }
            Intent intent = new Intent();
            intent.setAction(action);
            //发送对象
            intent.putExtra(DATA_EXTRA, task);
            AppInfo.getApp().sendBroadcast(intent);
        }
    }

    /**
     * 携带的数据对象
     */
    public static class BroadcastTask implements Serializable {

        /**
         * Fixed so that sender and receiver agree on the serialized form of the task.
         */
        private static final long serialVersionUID = -1487544003174484311L;

        /**
         * 对应的大附件对象
         */
        public LargeAttachment largeAttachment;
        /**
         * 标识
         */
        public Object flag;
        /**
         * 进度
         */
        public int progress;

        public long size;

        public long totalSize;

        /**
         * Holds a TaskResult, whose fields are all strings, so it serializes along with the task.
         */
        public TaskResult mcloudResult;
    }

    /**
     * Error details carried with a task. Every field is a String and may be null when unset.
     */
    public static class TaskResult implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Socket 错误码
         */
        public String socketCode;

        /**
         * Socket 错误码的描述信息
         */
        public String errorName;

        /**
         * 请求服务器的 http 请求错误码
         */
        public String httpCode;

        /**
         * http 请求响应信息
         */
        public String serverCode;

        /**
         * 彩云返回的错误信息
         */
        public String mcloudDesc;
    }

}
