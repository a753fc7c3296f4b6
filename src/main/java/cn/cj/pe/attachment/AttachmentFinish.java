package cn.cj.pe.attachment;

/**
 * 附件下载完成
 */
public interface AttachmentFinish {
    /**
     *
     * @param bResult 是否成功 true:成功, false:失败
     */
    void onFinish(boolean bResult);
}
