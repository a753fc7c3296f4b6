/*
 * Describes a file held in the online disk or cloud storage, on top of the base attachment type.
 * It exposes the file's ids, folder, content URL, owning account, source message and remaining
 * time, and its size both as a number and as display text.
 */
package ralrivia.mail139.common.module.attachment;

/**
 * 网盘文件
 */
public interface IPeAttachment extends IAttachment {

    long getAttachmentId();

    long getAttachmentCreateTime();

    long getFolderId();

    String getContentUrl();

    /**
     * The numeric size set here and the display text set through setAttachmentStringSize are
     * separate values, so a caller that changes one must update the other.
     */
    void setAttachmentSize(long size);

    /**
     * 获取文件的大小，如2.2M
     * @return size
     */
    String getAttachmentStringSize();

    void setAttachmentStringSize(String size);


    /**
     * 是否为彩云文件
     * 也许是网盘文件
     * @return isFile
     */
    boolean isCloudFile();


    String getAccountUid();

    void setCheck(boolean check);

    void setContentUrl(String contentUrl);

    long getAttachmentMessageId();

    String getAttachmentMessageUid();

    String getRemainTime();

}
