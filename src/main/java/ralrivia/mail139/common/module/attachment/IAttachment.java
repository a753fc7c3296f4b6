/*
 * Read-only view of an attachment: id, type, name, size, storage path and download status.
 */
package ralrivia.mail139.common.module.attachment;

public interface IAttachment {
    String getAttachmentStringId();

    int getAttachmentType();

    String getAttachmentName();

    long getAttachmentSize();

    String getStoragePath();

    boolean isDownloaded();
}
