/*
 * Lets the attachment module ask the host app for screens and actions outside the module. These
 * include previewing a local file with a MIME type, sending or forwarding cloud files and
 * attachments, opening a web page, uploading to the cloud, showing the source mail and composing a
 * message with file paths attached.
 */
package ralrivia.mail139.common.module.attachment;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import ralrivia.common.PEAccount;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public interface ISupportAttachmentView {

    /**
     * 预览文件
     */
    void previewFile(File file, String mime);

    /**
     * 发送云文件
     */
    void sendCloudFile(@NonNull Context context, @NonNull PEAccount accountNow, List<ShareCloudInfo> list);

    /**
     * 转发文件
     */
    void forwardAttFile(@NonNull Context context, PEAccount accountNow, IAttachment attachment);

    /**
     * 打开网页
     */
    void openWebView(@NonNull Context context, String title, String url);

    /**
     * 上传云文件
     */
    void uploadCloud(Activity activity, ArrayList<String> strings);

    /**
     * Opens the mail that the given attachment belongs to.
     */
    void lookMail(Context context, IAttachment attachment);


    /**
     * Starts a new message for the given account, with the listed local file paths attached.
     */
    void openMessageCompose(@NonNull Context context, @NonNull PEAccount accountNow, List<String> filePathList);

}
