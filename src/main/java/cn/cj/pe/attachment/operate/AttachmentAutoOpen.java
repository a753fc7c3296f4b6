/*
 * Remembers when the user last tapped the screen versus a download button, and weakly holds the
 * attachment that was tapped. Callers record taps through activityClick, downloadClick or
 * allDownLoadClick, then call checkAndOpen when a download ends, so the attachment opens only if
 * no later screen tap happened.
 */
package cn.cj.pe.attachment.operate;

import android.os.SystemClock;

import java.lang.ref.WeakReference;

public class AttachmentAutoOpen {
    public long activityClickTime;

    private long downloadClickTime;
    private long allDownloadClickTime;
    private WeakReference<AttachmentOperate> operatorRef;

    public void reset() {
        this.activityClickTime = -1;
        this.allDownloadClickTime = -1;
        this.downloadClickTime = -1;
        this.operatorRef = null;
    }

    public AttachmentOperate getAttachmentOperate() {
        if (operatorRef == null)
            return null;
        return operatorRef.get();
    }

    public boolean isLastClickDownload() {
        // Ties favour a single download: activity 1000 and download 1000 give true, while an
        // all-download needs a strictly later time. After reset every time is -1, so this returns
        // true, but checkAndOpen then finds no operator.
        return (downloadClickTime >= activityClickTime) || (allDownloadClickTime > activityClickTime);
    }

    /**
     * 检测下载点击是否最后一次点击,
     * 如果附件下载完成并且是最后一次点击,则打开
     */
    public void checkAndOpen() {
        AttachmentOperate attachmentOperate = getAttachmentOperate();
        if (isLastClickDownload() && attachmentOperate != null && attachmentOperate.isDownloaded()) {
            attachmentOperate.open();
        }
    }

    public void activityClick() {
        activityClickTime = SystemClock.elapsedRealtime();
    }

    public void allDownLoadClick(AttachmentOperate attachmentOperate) {
        operatorRef = new WeakReference(attachmentOperate);
        allDownloadClickTime = SystemClock.elapsedRealtime();
    }

    public void downloadClick(AttachmentOperate attachmentOperate) {
        operatorRef = new WeakReference(attachmentOperate);
        downloadClickTime = SystemClock.elapsedRealtime();
    }

    public void resetdownloadClick() {
        downloadClickTime = -1;
        operatorRef = null;
    }
}
