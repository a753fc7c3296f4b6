package com.zendarel.utils.download.http.impl;

/**
 * What HttpClients hands the response to: the start with the response headers, each block of the
 * body, and how the request ended. A non-zero return from onStart or onBuffer ends the request
 * with that code as its error.
 */
interface OnHttpTransListener {
    int onStart(long totalLength, String mimeType, String url, String eTag,
                String contentDisposition, String contentLocation);

    int onBuffer(byte[] buffer, int length);

    String getLastErrorDetail();

    void onFinish();

    void onError(int errorCode, String errorDetail);

    void onCancel();
}
