package com.zendarel.utils.download.download;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the rest of the app how a download goes: one broadcast per state change, action
 * ACTION_DOWNLOAD, limited to this app's package, with the task's fields as extras.
 */
public class DownloadBroadcast {
    public static final String ACTION_DOWNLOAD = "com.zendarel.download.broadcast";

    private final Context mContext;

    public DownloadBroadcast(Context context) {
        mContext = context;
    }

    public void sendWaitingBroadcast(DownloadInfo info) {
        send(info);
    }

    public void sendPenddingBroadcast(DownloadInfo info) {
        send(info);
    }

    public void sendStartedBroadcast(DownloadInfo info) {
        send(info);
    }

    public void sendRunningBroadcast(DownloadInfo info) {
        send(info);
    }

    public void sendFinishedBroadcast(DownloadInfo info) {
        send(info);
    }

    public void sendErrorBroadcast(DownloadInfo info) {
        send(info);
    }

    public void sendStoppedBroadcast(int status, long id) {
        Intent intent = newIntent();
        intent.putExtra("status", status);
        intent.putExtra("id", id);
        mContext.sendBroadcast(intent);
    }

    public void sendAllStoppedBroadcast() {
        Intent intent = newIntent();
        intent.putExtra("status", 4);
        intent.putExtra("all", true);
        mContext.sendBroadcast(intent);
    }

    private void send(DownloadInfo info) {
        if (info == null) {
            return;
        }
        Intent intent = newIntent();
        intent.putExtra("id", info.getId());
        intent.putExtra("status", info.getStatus());
        intent.putExtra("error_code", info.getErrorCode());
        intent.putExtra("url", info.getUrl());
        intent.putExtra("file_path", info.getFilePath());
        intent.putExtra("type", info.getType());
        intent.putExtra("current_bytes", info.getCurrentBytes());
        intent.putExtra("total_bytes", info.getTotleBytes());
        intent.putExtra("percent", info.getPercent());
        mContext.sendBroadcast(intent);
    }

    private Intent newIntent() {
        Intent intent = new Intent(ACTION_DOWNLOAD);
        intent.setPackage(mContext.getPackageName());
        return intent;
    }
}
