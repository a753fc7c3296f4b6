/*
 * Supplies the attachment module with data it cannot compute itself: where an attachment is
 * stored, upload transfer tasks for local or listed files, a drawable icon for a file or folder
 * name, and a MIME type derived from a file name.
 */
package ralrivia.mail139.common.module.attachment;

import android.content.Context;
import android.support.annotation.NonNull;

import java.io.File;

public interface ISupportAttachmentData {

    String getStoragePath(IAttachment attachment);

    AttachmentTransferTask getLocalAttachmentUploadTransfer(File file, String accountUid);

    AttachmentTransferTask getAttachmentUploadTransfer(String accountUid, int type, int row);

    /**
     * 文件图标
     */
    int getAttachmentIconDrawableId(Context context, @NonNull String fileName, boolean isFolder);

    /**
     * 根据文件名获取mime
     */
    String getFileMimeType(@NonNull String fileName);
}
