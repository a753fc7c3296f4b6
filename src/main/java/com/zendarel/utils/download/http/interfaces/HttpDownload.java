package com.zendarel.utils.download.http.interfaces;

import com.zendarel.utils.download.http.listener.OnHttpDownloadListener;

/**
 * One running download of DownloadService.
 */
public interface HttpDownload {
    long getId();

    int getType();

    void setOnHttpDownloadListener(OnHttpDownloadListener listener);

    /**
     * Downloads url. filePath is the part already downloaded by an earlier try (resumed when it
     * exists, with eTag), specifiedPath the file to write (a path of the app's own when empty),
     * cover whether an existing file there is replaced.
     */
    void start(String url, String filePath, String specifiedPath, boolean cover, String eTag);

    void post(String url, byte[] postData, String specifiedPath, boolean cover);

    void cancel();
}
