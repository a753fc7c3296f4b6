package cn.cj.pe.function.sendmail;

/**
 * @description 上传附件进度回调接口
 */
public interface IUploadAttachmentListener {
    /**
     * 结束
     *
     * @param contentLength 总大小
     */
    void onFinish(long contentLength);

    /**
     * 上传中回调
     *
     * @param total    总大小
     * @param progress 当前进度
     */
    void onProcess(long total, long progress);
}
