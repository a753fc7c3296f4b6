/*
 * Wraps one locally stored mail attachment part so the attachment list can show its name and size
 * and can download, open or share it. The constructor reads the part's MIME headers once into the
 * name, content-type and size fields, and later calls reuse those values together with the part's
 * attachment id and the account UUID. Download state lives in an AttachmentDownloadTask looked up
 * from AttachmentService by account UUID and attachment id, so a task started elsewhere is picked
 * up and given this object's listener. Opening needs both the cached file on disk and no waiting
 * or running task.
 */
package cn.cj.pe.attachment.operate;

import android.content.Context;
import android.text.TextUtils;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.R;
import cn.cj.pe.activity.MessageCompose;
import cn.cj.pe.attachment.AttachmentDownloadTask;
import cn.cj.pe.attachment.AttachmentInfo;
import cn.cj.pe.attachment.AttachmentService;
import cn.cj.pe.attachment.AttachmentUtils;
import cn.cj.pe.controller.MessagingListener;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.Multipart;
import cn.cj.pe.mail.Part;
import cn.cj.pe.mail.internet.MimeUtility;
import cn.cj.pe.mail.store.LocalStore;
import cn.cj.pe.mail.store.StorageManager;

import ralrivia.mail139.common.touch.CollectManager;
import ralrivia.mail139.common.touch.collect.datatype.ActionTypePE;
import ralrivia.mail139.common.utils.ToastUtils;

import java.io.File;
import java.io.IOException;

/**
 * 普通附件处理类，负责下载、打开、分享等动作
 */
public class AttachmentOperateOrdinary extends AttachmentOperate{

    /**
     * Cast in the constructor. Its attachment id is the key for task lookup, for cache files and
     * for the fallback file name, and renderAttachments may replace it.
     */
    private LocalStore.LocalAttachmentBodyPart part;
    /**
     * Cached reference to a download task for this part; isDownloading fills it lazily, and
     * setListener and startDownload fetch it again.
     */
    private AttachmentDownloadTask task;

    //附件名称
    private String mAttachmentName;
    //附件类型
    private String mAttachementContentType;
    //附件原始大小
    private long mAttachmentSizeNoZip;
    //附件显示大小（未下载时按比例折算）
    private long mAttachmentSizeZip;

    /**
     * Stores the listener first. If AttachmentService already has a task for this account and
     * attachment id, it marks the listener as downloading and routes that task's progress to it,
     * so a view rebound mid-download keeps receiving updates.
     */
    @Override
    public void setListener(AttachmentDownloadListener listener) {
        super.setListener(listener);
        task = AttachmentService.getInstance().getRunningDownloadAttachmentTask(account.getUuid(), part.getAttachmentId());
        if (task != null) {
            listener.setDownloading(true);
            task.setMessagingListener(listener);
        }
    }

    /**
     * The part must be a LocalStore.LocalAttachmentBodyPart or the cast throws ClassCastException.
     * The account is assigned before populateFromPart because that method reads the local store
     * and the UUID.
     */
    public AttachmentOperateOrdinary(Account account,Context context, Message message,
                                     Part part) {
        this.part = (LocalStore.LocalAttachmentBodyPart) part;
        this.account = account;
        this.message = message;
        this.context = context;
        populateFromPart();
    }

    /**
     * Derives the display fields from the headers. Each MessagingException is printed and leaves
     * its field at the earlier value, so a failed decode can leave contentDisposition or the
     * content type null. The constructor ignores the returned flag.
     */
    protected boolean populateFromPart() {
        String contentDisposition=null;
        try {
            contentDisposition = MimeUtility.unfoldAndDecode(part.getDisposition());
        } catch (MessagingException e2) {
            e2.printStackTrace();
        }
        try {
            mAttachementContentType=MimeUtility.unfoldAndDecode(part.getContentType());
        } catch (MessagingException e) {
            e.printStackTrace();
        }
        // The name comes from the Content-Type name parameter, falling back to the
        // Content-Disposition filename parameter.
        mAttachmentName = MimeUtility.getHeaderParameter(mAttachementContentType, "name");
        if(mAttachmentName==null){
            mAttachmentName=MimeUtility.getHeaderParameter(contentDisposition, "filename");
        }
        // Whether a name was found is judged before the local store decodes it.
        boolean isAttachment=!TextUtils.isEmpty(mAttachmentName);
        try {
            mAttachmentName=account.getLocalStore().decodeAttachmentName(mAttachmentName,mAttachementContentType);
        } catch (MessagingException e1) {
            e1.printStackTrace();
        }
        if((!TextUtils.isEmpty(contentDisposition)&&contentDisposition.contains("attachment"))){
            isAttachment=false;
        }
        // Any disposition containing the substring inlin, such as inline, marks the attachment as
        // inline.
        if(!TextUtils.isEmpty(contentDisposition)&&contentDisposition.contains("inlin")){
            isInlineAttachment=true;
        }

        // The Content-Disposition size parameter feeds both sizes. A non-numeric value or one
        // outside int range throws NumberFormatException, which is swallowed, leaving both sizes
        // at 0.
        String sizeParam = MimeUtility.getHeaderParameter(contentDisposition, "size");
        if (sizeParam != null) {
            try {
                mAttachmentSizeZip = Integer.parseInt(sizeParam);
                mAttachmentSizeNoZip=mAttachmentSizeZip;
                // While the body is not loaded, only the displayed size is scaled. A size of 1000
                // becomes (long)(1000 * 0.73077) = 730, while mAttachmentSizeNoZip stays 1000, and
                // that unscaled value is what the download task receives.
                if(part!=null&&part.getBody()==null){
                    mAttachmentSizeZip= (long) (mAttachmentSizeZip * 0.73077f);
                }
            } catch (NumberFormatException e) { }
        }


        try {
            // Replaces the decoded header type with a viewing type built from the part's MIME type
            // and the final name; this is the type passed to the download task and to showFile.
            mAttachementContentType=MimeUtility.getMimeTypeForViewing(part.getMimeType(), mAttachmentName);
        } catch (MessagingException e) {
            e.printStackTrace();
        }
        // The task gets whatever listener field is set at this point; setListener later attaches
        // its own listener again.
        task = AttachmentService.getInstance().getRunningDownloadAttachmentTask(account.getUuid(), part.getAttachmentId());
        if (task != null) {
            task.setMessagingListener(listener);
        }
        return isAttachment;
    }

    @Override
    public String  getAttachmentSize() {
        // Formats the displayed size, which is the scaled value while the body is absent.
        return AttachmentUtils.formatSize(mAttachmentSizeZip);
    }

    @Override
    public String getAttachmentName() {
        return mAttachmentName;
    }

    /**
     * 判断普通附件是否已加载完毕
     */
    @Override
    public boolean isDownloaded() {
        // A file still being written counts as not downloaded: this needs both a cache hit and no
        // waiting or running task.
        return isAttachmentDownloaded() && !isDownloading();
    }

    /**
     * 判断普通附件是否在下载中
     */
    @Override
    public boolean isDownloading() {
        // Looks the task up only when none is cached; a cached finished task stays, and its status
        // decides the result.
        if (task == null) {
            task = AttachmentService.getInstance().getRunningDownloadAttachmentTask(
                    account.getUuid(), part.getAttachmentId());
        }
        if (task != null) {
            AttachmentDownloadTask.AttachmentTaskStatus status = task.getStatus();
            if (status == AttachmentDownloadTask.AttachmentTaskStatus.Waitting
                    || status == AttachmentDownloadTask.AttachmentTaskStatus.Downloading) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getAttachmentLocalPath() {
        // The attachment id is narrowed to int for this lookup.
        String localPath = AttachmentUtils.getFilePath(part, account.getUuid(), (int) part.getAttachmentId());
        if(TextUtils.isEmpty(localPath)){
            // Fallback: look for <attachmentId>_<name> in the account's attachment directory, so
            // id 12 and name a.pdf give 12_a.pdf.
            File dir=StorageManager.getInstance(AppInfo.getApp()).getAttachmentDirectory(account.getUuid());
            if(dir!=null&&dir.exists()){
                File file = new File(dir, part.getAttachmentId() + "_" + getAttachmentName());
                // The name comes from mail headers, so the candidate is accepted only if its
                // canonical path stays inside the directory.
                if(file!=null&&isInsideDirectory(dir, file)&&file.exists()){
                    localPath = file.getAbsolutePath();
                }

            }
        }
        // Never returns null; callers test for the empty string.
        return TextUtils.isEmpty(localPath) ? "" : localPath;
    }

    private static boolean isInsideDirectory(File dir, File file) {
        try {
            // Appending the separator makes the test match whole path segments. With dir /d/att,
            // the file /d/attx/f does not start with /d/att/ and is rejected. An IOException while
            // resolving either path counts as outside.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Flags the listener that a stop was requested and whether to show a toast, then asks
     * AttachmentService to stop the load for this attachment id. Returns false on every path.
     */
    @Override
    public boolean cancleDownload(boolean showToast) {
        if (listener != null){
            listener.setShowCancelToast(showToast);
            listener.setCancelDownload(true);
        }
        if (part != null) {
            AttachmentService.getInstance().stopLoadAttachment(account.getUuid(), part.getAttachmentId());
            return false;
        }
        return false;
    }

    /**
     * 当前附件是否存在
     */
    private boolean isAttachmentDownloaded() {
        // A part whose body has not been loaded never counts as downloaded, even if a cache file
        // exists.
        if (part == null || part.getBody() == null) {
            return false;
        }
        // 附件解码完成
        if (part.getBody() != null) {
            // 文件缓存存在
            if (AttachmentUtils.isFileCacheExist(account.getUuid(),
                    String.valueOf(part.getAttachmentId()), mAttachmentName)) {
                return true;
            }
        }
        return false;
    }




    /**
     * The listener must be an AttachmentDownloadListener or the cast throws. The collect action is
     * recorded after startDownload, whether or not the start succeeded.
     */
    @Override
    public void download(MessagingListener listener) {
        setListener((AttachmentDownloadListener) listener);

        startDownload();    //执行下载
        CollectManager.getInstance().onAction(ActionTypePE.ActionCode.COLLECT_DOWNLOAD_ATTACHMENT,account.getEmail(),message.getUid(),"","","",AppInfo.action);
    }

    /**
     * 打开普通附件
     */
    @Override
    public void open() {
        // Shows the file only when the local path resolves, the file exists and isDownloaded
        // holds; otherwise a toast reports it as missing or expired.
        String filePath = getAttachmentLocalPath();
        File file = null;
        if (!TextUtils.isEmpty(filePath)) {
            file = new File(filePath);
        }
        if (file != null && file.exists() && isDownloaded()) {
            AttachmentService.getInstance().showFile(account, part, mAttachmentName,mAttachementContentType);
        } else {
            ToastUtils.show("该附件不存在或者已过期");
        }
    }


    @Override
    protected long getId() {
        return part.getAttachmentId();
    }

    /**
     * Builds an AttachmentInfo from the local path, the id narrowed to int and the displayed size,
     * then opens the compose screen with it attached.
     */
    @Override
    public void share() {
        AttachmentInfo info = new AttachmentInfo();

        String contentUri = getAttachmentLocalPath();
        info.contentUri=contentUri;
        info.id = (int) getId();
        info.name = getAttachmentName();
        info.accountUuid = account.getUuid();
        info.size = this.mAttachmentSizeZip;

        MessageCompose.actionCompose(context, account, info);
    }

    /**
     * 下载来自Multipart中的附件
     */
    private void startDownload() {
        // 查找是否已有正在运行的下载任务
        task = AttachmentService.getInstance().getRunningDownloadAttachmentTask(
                account.getUuid(), part.getAttachmentId());
        // With no running task, a new one is created in Downloading status with the unscaled size
        // and handed to AttachmentService. If the service refuses it, the listener gets a failure
        // and a toast is shown.
        if (task == null) {
            //本地数据库查找不到此附件相关信息，此时需要去完整的邮件体来寻找附件相关信息；
            if(part==null){
                renderAttachments(message, 0);
            }
            if(part==null){
                listener.loadAttachmentFailed(account, message, part, null,"下载失败");
                ToastUtils.show("下载失败");
                return;
            }
            task = new AttachmentDownloadTask(account, message, part, mAttachmentName,
                    this.mAttachementContentType,
                    this.mAttachmentSizeNoZip, listener, null,
                    AttachmentDownloadTask.AttachmentTaskStatus.Downloading);

            if (!AttachmentService.getInstance().downLoadAttachment(task, false)) {
                listener.loadAttachmentFailed(account, message, part, null, context.getResources().getString(R.string.pe_sdk_service_error2));
                ToastUtils.show(context.getResources().getString(R.string.pe_sdk_service_error2));
            }
        } else {
            // An existing task is reused: it gets this listener and is set to Downloading.
            task.setMessagingListener(listener);
            task.setStatus(AttachmentDownloadTask.AttachmentTaskStatus.Downloading);
        }
    }


    /**
     * 在邮件内容中查找与当前附件id相同的附件部分
     *
     * @param part
     * @param depth
     */
	private void renderAttachments(Part part, int depth) {
        // Walks the message tree depth first. Multipart bodies recurse into each child, and a leaf
        // LocalAttachmentBodyPart with the same attachment id as this.part replaces it. depth is
        // only passed along, and any exception ends the walk silently.
        if (part == null) {
            return;
        }
        try {
            if (part.getBody() instanceof Multipart) {
                Multipart mp = (Multipart) part.getBody();
                for (int i = 0; i < mp.getCount(); i++) {
                    renderAttachments(mp.getBodyPart(i), depth + 1);
                }

            } else {
                if(part instanceof LocalStore.LocalAttachmentBodyPart){
                    if(part!=null&&((LocalStore.LocalAttachmentBodyPart)part).getAttachmentId()==this.part.getAttachmentId()){
                        this.part=(LocalStore.LocalAttachmentBodyPart)part;
                    }
                }

            }
        } catch (Exception e) {
        }

    }

}
