package com.huawei.gameqos.net.transfer;

import java.util.HashMap;

/**
 * One request for TransferManager: an upload (POST of data) or a download (GET), with its result.
 * The attachment is the local file that holds the uploaded report, if any.
 */
public class UploadTask {
    private static final int DEFAULT_MAX_RETRY_COUNT = 3;

    public enum UploadType {
        Upload, Download
    }

    /** Whether the body is sent gzip-compressed. */
    boolean gzip;

    private UploadType type = UploadType.Upload;
    private String url;
    private byte[] data;
    private HashMap<String, String> headers;
    private Object attachment;
    private boolean keepLocalRecord;
    private boolean retryEnabled;
    private int maxRetryCount = DEFAULT_MAX_RETRY_COUNT;
    private int retryCount;
    private boolean synchronous = true;
    private boolean success;
    private String message;
    private byte[] result;

    public UploadType getType() { return type; }
    public void setType(UploadType type) { this.type = type; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public byte[] getData() { return data; }
    public void setData(byte[] data) { this.data = data; }
    public HashMap<String, String> getHeaders() { return headers; }
    public void setHeaders(HashMap<String, String> headers) { this.headers = headers; }
    public Object getAttachment() { return attachment; }
    public void setAttachment(Object attachment) { this.attachment = attachment; }
    public void setKeepLocalRecord(boolean keepLocalRecord) { this.keepLocalRecord = keepLocalRecord; }
    public void setRetryEnabled(boolean retryEnabled) { this.retryEnabled = retryEnabled; }
    public void setMaxRetryCount(int maxRetryCount) { this.maxRetryCount = maxRetryCount; }
    public int getRetryCount() { return retryCount; }
    public void setSynchronous(boolean synchronous) { this.synchronous = synchronous; }
    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public void setMessage(String message) { this.message = message; }
    public void setResult(byte[] result) { this.result = result; }

    public boolean isCompressed() {
        return gzip;
    }

    public void increaseRetryCount() {
        retryCount++;
    }

    /** True while retries are enabled and fewer than the maximum have been made. */
    public boolean canRetry() {
        return retryEnabled && retryCount < maxRetryCount;
    }

    /** The server's answer, or the error text when the request failed. */
    public String getResponse() {
        return message;
    }

    public String getTaskName() {
        return type + " " + url;
    }

    /** The report file that goes with this task. */
    public Object getFilePath() {
        return attachment;
    }

    /** The report file is removed once uploaded when nobody takes the result. */
    public boolean isDeleteOnExit() {
        return attachment != null;
    }

    /** A kept local record is copied to a ".debug" file before the report file is removed. */
    public boolean isCopyDebug() {
        return keepLocalRecord;
    }
}
