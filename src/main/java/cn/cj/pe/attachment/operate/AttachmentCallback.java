package cn.cj.pe.attachment.operate;

/**
 * Every method receives the flag the listener was built with, unchanged, so the receiver can tell
 * which attachment an event belongs to.
 */
public interface AttachmentCallback {

    /**
     * 开始下载
     *
     * @param flag
     */
    void started(Object flag);

    /**
     * 进度
     *
     * @param flag
     * @param progress
     */
    void setProgress(Object flag, int progress);

    /**
     * 成功
     *
     * @param flag
     */
    void success(Object flag);

    /**
     * 取消
     *
     * @param flag
     */
    void cancel(Object flag);

    /**
     * 错误
     *
     * @param flag
     * @param errorMessage
     */
    void failed(Object flag, String errorMessage);

    /**
     * 达到最大数，创建一个等待下载的item
     *
     * @param attachmentOperate
     */
    void shareMax(AttachmentOperate attachmentOperate);

    /**
     * 下载队列中添加一个正在下载
     *
     * @param attachmentOperate
     */
    void addDownload(AttachmentOperate attachmentOperate);

    /**
     * 下载队列中移除一个下载
     */
    void removeDownload(AttachmentOperate attachmentOperate, boolean isRecursive);
}
