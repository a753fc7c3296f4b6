package com.zendarel.utils.download.http.listener;

import com.zendarel.utils.download.http.interfaces.HttpDownload;

public interface OnHttpDownloadListener {
    void onStart(long totalBytes, String mimeType, String filePath, String eTag, HttpDownload download);

    void onProgress(long currentBytes, int percent, HttpDownload download);

    void onFinish(String filePath, HttpDownload download);

    void onError(int errorCode, String errorDetail, HttpDownload download);
}
