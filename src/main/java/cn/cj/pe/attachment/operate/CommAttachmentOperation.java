/*
 * Looks up, checks, sizes and clears attachments held by the mail client, and forwards them to a
 * cloud disk over the network. Most methods branch on the attachment type code. Code 0 is handled
 * as a PeAttachmentWrapper with a numeric byte size and an id-prefixed local file. Non-zero codes
 * are mostly cast to PeLargePeAttachmentWrapper, whose size and expiry arrive from the server as
 * strings. Local state is reached through the account's LocalStore, while cloud transfers log in
 * through CommonAuthHttp first and then report to the caller's listener; the large-attachment
 * sendId lookup posts an XML request and parses a JSON reply.
 */
package cn.cj.pe.attachment.operate;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.activity.MessageReference;
import cn.cj.pe.activity.MessageViewActivity;
import cn.cj.pe.attachment.AttachmentUtils;
import cn.cj.pe.attachment.CommonAuthHttp;
import cn.cj.pe.attachment.LargeAttachment;
import cn.cj.pe.attachment.operate.transfer.AttachmentUploadCloudHelper;
import cn.cj.pe.attachment.sort.bean.PeAttachmentWrapper;
import cn.cj.pe.attachment.sort.bean.PeLargePeAttachmentWrapper;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.store.LocalStore;
import cn.cj.pe.mail.store.StorageManager;

import com.melteza.account.util.AccountManager;

import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.http.constant.NetURL;
import ralrivia.mail139.common.module.attachment.IAttachment;
import ralrivia.mail139.common.module.attachment.IPeAttachment;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.utils.LogicLog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 对PeAttacmentWrapper的操作类，涉及网络操作
 */
public class CommAttachmentOperation {

    /**
     * Type 0 sizes are already byte counts. Any other type is cast to the large wrapper, and its
     * server size string goes through conversionLarAttValue.
     */
    public static String conversionLongSizeValue(IAttachment att) {
        if (att.getAttachmentType() == 0) {
            return AttachmentUtils.formatSize(att.getAttachmentSize());
        } else {
            PeLargePeAttachmentWrapper wrapper =
                    (PeLargePeAttachmentWrapper)att;
            String size = wrapper.getLargeAttachment().getAttSize();
            return conversionLarAttValue(size);
        }
    }

    /**
     * 服务器大附件返回的附件大小有两种格式，一种是带有单位
     * eg:2M、500kb等，另一种不带单位 eg:334232字节
     * 此方法将带有单位的不处理，将不带单位的格式化为B、kb、M、T单位
     *
     * @param array
     * @return
     */
    public static String conversionLarAttValue(String array) {
        // A purely numeric string such as "334232" is a byte count and gets formatted; a string
        // with a unit such as "2M" is returned unchanged.
        if (AndroidUtil.isNumeric(array)) {//判断是否是数字
            return AttachmentUtils.formatSize(Long.valueOf(array));
        } else {
            return array;
        }
    }


    private static LocalStore getLocalStore(String accountUid) throws
            MessagingException {
        // Returns null when the uid matches no account, so callers must check for null before
        // using the store.
        Account account = AccountManager.getInstance().getAccount(BaseApp.app,
                accountUid);
        if (account == null) {
            return null;
        }
        return account.getLocalStore();
    }

    public static void actionDownloadBatch(Context context, List<IPeAttachment>
            att) {

    }

    public static void addAttachmentToMessage(Context context,
                                              List<IPeAttachment> att) {
    }

    public static void attachmentCloudUpload(@NonNull final String taskId,
                                             @NonNull final String diskId,
                                             @NonNull PeAttachmentWrapper att,
                                             @NonNull final AttachmentUploadCloudHelper.ITaskListener itaskListener) {

        // Steps run in order and stop at the first failure: log in, read the message uid, look up
        // the attachment on the server, get its download URL, then ask the cloud disk to save from
        // that URL into diskId. Every failure path in this method calls onCancel with code -9, and
        // only a successful save calls onFinish.
        Account account = AccountManager.getInstance().getAccount(BaseApp.app,
                att.getAccountUid());
        String password = AccountManager.getInstance().getAccountPassword(BaseApp
                .app, account);
        boolean isAuthSuccess = CommonAuthHttp.getInstantance().login
                (account, password);
        if (isAuthSuccess) {
            String messageUid = "";
            try {
                // If reading the uid throws, messageUid stays "" and the server lookup below still
                // runs with that empty value.
                messageUid = att.getMessageUid();
                att.changeModifyDate();
            } catch (MessagingException e) {
                e.printStackTrace();
            }
            CommonAuthHttp.AttachmentInfoHolder holder = CommonAuthHttp
                    .getInstantance().getAttachment(messageUid, att.getAttachmentName());
            if (holder == null) {
                itaskListener.onCancel(taskId,
                        -9, "获取infoHolder失败 ，messageId = " + messageUid);
                return;
            }
            String downloadUrl = CommonAuthHttp.getInstantance()
                    .getAttachDownloadUrl(holder);
            if (TextUtils.isEmpty(downloadUrl)) {
                itaskListener.onCancel(taskId,
                        -9, "downloadUrl == null");
                return;
            }
            LogicLog.i("cloud_upload", "转发小附件到彩云网盘，云端转发 ：获取下载链接 downloadUrl = " + downloadUrl +
                    " 获取网盘根目录 cloudDiskRootDirId = " + diskId);
            boolean isSuccess = CommonAuthHttp.getInstantance()
                    .saveToCloudDisk(holder.fileName, holder.size, downloadUrl, diskId);
            if (isSuccess) {
                itaskListener.onFinish(taskId);
            } else {
                itaskListener.onCancel(taskId,
                        -9, "saveToCloudDisk error 附件 = " + att.getAttachmentName());
            }
        } else {
            LogicLog.i("cloud_upload", "139账号转发小附件到彩云网盘，云端转发 ： 鉴权失败");
            itaskListener.onCancel(taskId,
                    -9, "139账号转发小附件到彩云网盘，云端转发 ： 鉴权失败 " + att.getAttachmentName());
        }
    }

    public static void largeAttachmentCloudUpload(@NonNull String taskId, @NonNull String
            cloudDiskRootDirId,
                                                  @NonNull PeLargePeAttachmentWrapper att,
                                                  @NonNull final AttachmentUploadCloudHelper.ITaskListener itaskListener) {
        // Logs in, then asks the server to save the large attachment into the given cloud disk
        // directory; the outcome goes to onFinish or to onCancel with code -9.
        Account account = AccountManager.getInstance().getAccount(BaseApp.app,
                att.getAccountUid());
        String password = AccountManager.getInstance().getAccountPassword(BaseApp
                .app, account);
        boolean isAuthSuccess = CommonAuthHttp.getInstantance().login
                (account, password);
        if (isAuthSuccess) {
            LargeAttachment largeAttachment = att.getLargeAttachment();
            int fileType = 1;//文件类型1:文件；2:目录；3:图片；4:音乐。
            // The name is tested as an image first, so a name matching both checks is sent as 3. A
            // name matching neither stays 1, and code 2 is never chosen here.
            if (AttachmentUtils.isImageAttachment(att.getAttachmentName())) {
                fileType = 3;
            } else if (AttachmentUtils.isAudioAttachment(att.getAttachmentName())) {
                fileType = 4;
            }
            LogicLog.i("cloud_upload", "彩云网盘，超大附件云端转发 ： " +
                    "文件类型 = " + fileType);
            boolean isSuccess = CommonAuthHttp.getInstantance()
                    .saveLargeAttToCloudDisk(largeAttachment, cloudDiskRootDirId, fileType);
            if (isSuccess) {
                itaskListener.onFinish(taskId);
            } else {
                itaskListener.onCancel(taskId,
                        -9, "彩云网盘，超大附件云端转发，接口返回失败");
            }
        } else {
            LogicLog.i("cloud_upload", "彩云网盘，超大附件云端转发 ： " +
                    "鉴权失败");
            itaskListener.onCancel(taskId,
                    -9, "彩云网盘，超大附件云端转发 ： 鉴权失败 " + att.getAttachmentName());
        }
    }

    /**
     * @param attachment
     * @return 附件关联的message是否存在
     * @throws MessagingException
     */
    private static boolean attachmentMessageIsExist(IPeAttachment attachment) throws MessagingException {
        // Returns true in three cases: the uid carries the "m9LOCAL" marker, a type 0 attachment
        // has message id 0, or the store reports 0 for the large attachment's message uid.
        // lookAttachmentFromMessage and updateAttachmentRecord treat true as the linked message
        // being gone. A missing account store gives false.
        int attType = attachment.getAttachmentType();
        if (attachment.getAttachmentMessageUid().contains("m9LOCAL")) {
            return true;
        }

        if (attType == 0) {
            if (attachment.getAttachmentMessageId() == 0L) {
                return true;
            } else {
                return false;
            }
        } else {
            LocalStore localStore = getLocalStore(attachment.getAccountUid());
            String largeAttachmentMessageUid =
                    attachment.getAttachmentMessageUid();
            if (localStore != null) {
                return localStore.isExitMessageByLarId
                        (largeAttachmentMessageUid) == 0;
            } else {
                return false;
            }
        }
    }

    public static void lookAttachmentFromMessage(Context context,
                                                 IPeAttachment attachment) {
        try {
            // Any exception in the lookup or navigation below lands in the catch and shows this
            // same toast.
            if (attachmentMessageIsExist(attachment)) {
                ToastUtils.showShort("关联邮件已清除，无法跳转");
                return;
            }
            Account account =
                    AccountManager.getInstance().getAccount(BaseApp.app, attachment.getAccountUid());
            if (account != null) {
                MessageReference messageReference = new MessageReference();
                // Type 0 wrappers carry their own folder name. For large attachments the folder is
                // opened by id only to read its name, and it is closed again before navigating.
                if (attachment.getAttachmentType() == 0) {
                    PeAttachmentWrapper wrapper =
                            (PeAttachmentWrapper) attachment;
                    messageReference.accountUuid =
                            wrapper.getAccountUid();
                    messageReference.uid =
                            wrapper.getAttachmentMessageUid();
                    messageReference.folderName =
                            wrapper.getFolderName();
                } else {
                    LocalStore.LocalFolder localFolder = account.getLocalStore().getFolderById
                            (attachment.getFolderId());
                    localFolder.open(0);
                    messageReference.accountUuid =
                            account.getUuid();
                    messageReference.uid =
                            String.valueOf(attachment.getAttachmentMessageUid());
                    messageReference.folderName = localFolder.getName();
                    localFolder.close();
                }
                // Nothing is shown when the account is missing.
                MessageViewActivity.actionDisplay(context, messageReference);
            }
        } catch (Exception e) {
            ToastUtils.showShort("关联邮件已清除，无法跳转");
        }
    }

    public static boolean attachmentIsExist(IPeAttachment attachment) {
        // The message check runs only when the attachment check is false. A MessagingException
        // from it makes the whole result false.
        try {
            // 1.附件本身是否存在
            boolean isAttachmentExist = checkAttachmentIsExist(attachment);
            // 2.附件所属邮件是否存在
            return isAttachmentExist || attachmentMessageIsExist(attachment);
        } catch (MessagingException e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean checkAttachmentIsExist(IPeAttachment attachment) {
        // True here means the attachment itself is gone. For type 0 that is a folder name equal to
        // the deleted-items name "已删除". For other types it is an expiry that has passed or an
        // empty URL. A failing folder lookup falls through to false.
        int attType = attachment.getAttachmentType();
        if (attType == 0) {
            PeAttachmentWrapper wrapper =
                    (PeAttachmentWrapper) attachment;
            try {
                return TextUtils.equals("已删除",
                        wrapper.getFolderName());
            } catch (MessagingException e) {
                e.printStackTrace();
            }
        } else {
            PeLargePeAttachmentWrapper wrapper =
                    (PeLargePeAttachmentWrapper) attachment;
            return compareTime(wrapper.getRemainTime()) ||
                    (TextUtils.isEmpty(wrapper.getAttUrl()));
        }
        return false;
    }

    private static boolean compareTime(String remainTime) {
        // An empty time counts as not expired, and an unparseable one leaves endDate null, which
        // also gives false.
        if (TextUtils.isEmpty(remainTime)) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date endDate = null;
        try {
            endDate = format.parse(remainTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The time must follow "yyyy-MM-dd HH:mm:ss" and is read in the device's default time
        // zone. An end time one second in the past gives a difference of 1000 ms, so true; a
        // future one gives a negative difference, so false.
        return endDate != null && (System.currentTimeMillis() - endDate.getTime()) >= 0;
    }


    /**
     * 删除 附件
     *
     * @param atts
     */
    public static void deleteBatch(List<IPeAttachment> atts) throws Exception {
        // Attachments are handled one by one in list order, and an exception from one stops the
        // loop and leaves the rest untouched.
        for (IPeAttachment att : atts) {
            delete(att);
        }
    }

    public static void updateAttachmentRecord(IPeAttachment iPeAttachment, boolean isUnread) throws MessagingException {
        // Nothing happens when the account has no store. Types other than 0 and 1 are ignored.
        LocalStore localStore = getLocalStore(iPeAttachment.getAccountUid());
        if (localStore != null) {
            int attType = iPeAttachment.getAttachmentType();
            // Type 0: the cached file is removed first, then the database row is either deleted or
            // kept with its uri cleared and its size unchanged.
            if (attType == 0) {
                try {
                    String path = AttachmentUtils
                            .getFilePath(iPeAttachment.getAccountUid(),
                                    String.valueOf(iPeAttachment.getAttachmentId()));
                    File attachment = new File(path);
                    // A failure deleting the file is only printed, so the record update below
                    // still runs.
                    if (attachment != null && attachment.exists()) {
                        attachment.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // When the linked message counts as gone, the attachment row is dropped. Otherwise
                // the row stays with a null uri.
                if (attachmentMessageIsExist(iPeAttachment)) {
                    localStore.deleteAttachment(String.valueOf(iPeAttachment.getAttachmentId()));
                } else {
                    localStore.updateUriAndSizeByPartId(iPeAttachment.getAttachmentId(), null, iPeAttachment.getAttachmentSize());
                }
            } else if (attType == 1) {
                PeLargePeAttachmentWrapper wrapper = (PeLargePeAttachmentWrapper) iPeAttachment;
                String largeAttachmentLocalPath = wrapper.getLargeAttachment().getLocalPath();
                // Errors deleting the large file are swallowed so that the folder update still
                // happens.
                try {
                    File file = new File(largeAttachmentLocalPath);
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                }
                LocalStore.LocalFolder localFolder = localStore.getFolderById(iPeAttachment.getFolderId());
                localFolder.open(0);
                // For example, delete() passes isUnread as true, so the stored path becomes ""
                // after the file at that path is removed.
                localFolder.updateLargeAttachmentLocalpath(iPeAttachment.getFolderId(),
                        String.valueOf(iPeAttachment.getAttachmentMessageUid()),
                        isUnread ? "" : wrapper.getLargeAttachment().getLocalPath());
                localFolder.close();


            }
        }
    }

    public static void delete(IPeAttachment attachment) throws Exception {
        // Deletion is updateAttachmentRecord with isUnread set, which removes local files and
        // clears the stored path or the record.
        updateAttachmentRecord(attachment, true);
    }

    /**
     * @param attachment
     * @des 返回IAttachment的本地存储路径
     */
    public static File getPeAttStoragePath(IAttachment attachment) {
        File file;
        // Type 2 resolves directly under the external storage root by bare file name. Type 0 uses
        // the id-prefixed name in the account's attachment directory. Any other type uses the bare
        // name in that same directory, so two large attachments with the same name map to one
        // path.
        if (attachment.getAttachmentType() == 2) {
            file = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + "/" + attachmentFileName(attachment.getAttachmentName()));
        } else {
            if (attachment.getAttachmentType() ==
                    0) {
                PeAttachmentWrapper wrapper =
                        (PeAttachmentWrapper) attachment;
                file = getAttachmentLocalPath(wrapper.getAccountUid(),
                        wrapper.getAttachmentId(), wrapper.getAttachmentName());

            } else {
                PeLargePeAttachmentWrapper wrapper =
                        (PeLargePeAttachmentWrapper) attachment;
                file = getLargeAttachmentLocalPath(wrapper.getAccountUid(),
                        wrapper.getAttachmentName());
            }
        }
        return file;
    }

    public static File getAttachmentLocalPath(String mAccountUuid, long
            mAttachmentId, String name) {
        File attachmentDir =
                StorageManager.getInstance(AppInfo.getApp()).getAttachmentDirectory(mAccountUuid);
        // For example, id 42 and name "dir/report.pdf" give "42_report.pdf" inside the account's
        // attachment directory. The id prefix keeps same-named ordinary attachments apart.
        return new File(attachmentDir, mAttachmentId + "_" + attachmentFileName(name));
    }

    private static String attachmentFileName(String name) {
        // A null name is returned as null.
        if (name == null) {
            return null;
        }
        // getName keeps only the last path segment, so "a/b.txt" becomes "b.txt". A bare "." or
        // ".." becomes "_" or "__", because as file names they would mean the directory itself or
        // its parent.
        String fileName = new File(name).getName();
        if (".".equals(fileName) || "..".equals(fileName)) {
            return fileName.replace('.', '_');
        }
        return fileName;
    }

    /**
     * @param attachmentName
     * @param mAccountUuid
     * @return
     * @des 得到大附件本地存储路径
     */
    public static File getLargeAttachmentLocalPath(String mAccountUuid, String attachmentName) {
        // Unlike ordinary attachments, no id prefix is added here.
        File attachmentDir =
                StorageManager.getInstance(AppInfo.getApp()).getAttachmentDirectory(mAccountUuid);
        return new File(attachmentDir, attachmentFileName(attachmentName));
    }


    public static void previewFile(IAttachment attachment) {
        // The path comes from the type rules in getPeAttStoragePath and is handed to the viewer
        // with its file name; whether the file exists is not checked here.
        File file = getPeAttStoragePath(attachment);
        AttachmentUtils.showFile(BaseApp.app, file, file.getName());

    }

    public static boolean isShowSizeLimitDialog(IPeAttachment wrapper) {
        boolean isSizeLimit;
        // The threshold is 1024*1024*5 = 5,242,880 bytes, and reaching it counts, so a
        // 5,242,880-byte attachment is over the limit. Large attachment sizes are strings and are
        // converted by AndroidUtil.formatsSize before the comparison.
        if (wrapper.getAttachmentType() == 0) {
            isSizeLimit = wrapper.getAttachmentSize() >= (1024 * 1024 * 5);
        } else {
            PeLargePeAttachmentWrapper wrapper1 =
                    (PeLargePeAttachmentWrapper) wrapper;
            LargeAttachment att = wrapper1
                    .getLargeAttachment();
            isSizeLimit = AndroidUtil.formatsSize(att.getAttSize()) >= 1024 *
                    1024 * 5;
        }
        // The dialog is due only when the size is over the limit, Wi-Fi is not connected and
        // mobile data is. On Wi-Fi or with no connection this returns false.
        return isSizeLimit && !AndroidUtil.isWifiConnected(BaseApp.app) &&
                AndroidUtil.isMobileConnected(BaseApp.app);
    }

    /**
     * @param attachments
     * @return
     * @des 是否提示大小阈值超出
     */
    public static boolean isShowSizeLimitDialog(List<IPeAttachment> attachments) {

        // The combined size is used, so two 3 MB attachments (6,291,456 bytes together) trigger
        // the limit even though neither would alone.
        long attSizes = getAttachmentTotalSize(attachments);
        boolean isSizeLimit = attSizes >= 1024 * 1024 * 5;
        return isSizeLimit && !AndroidUtil.isWifiConnected(BaseApp.app) &&
                AndroidUtil.isMobileConnected(BaseApp.app);
    }

    //获取附件大小总和
    private static long getAttachmentTotalSize(List<IPeAttachment> attachments) {
        // Type 0 adds its byte size, while any other type is cast to the large wrapper and has its
        // size string converted first. An empty list sums to 0.
        long totalSize = 0;
        for (IPeAttachment att : attachments) {
            if (att.getAttachmentType() ==
                    0) {
                totalSize += att.getAttachmentSize();
            } else {
                PeLargePeAttachmentWrapper wrapper = (PeLargePeAttachmentWrapper) att;
                LargeAttachment largeAttachment = wrapper.getLargeAttachment();
                long size = AndroidUtil.formatsSize
                        (largeAttachment.getAttSize());
                totalSize += size;
            }
        }
        return totalSize;
    }

    /**
     * @param path
     * @return 将外部文件路径拷贝到临时目录下返回临时文件路径
     * 供上传附件使用
     */
    public static String copyAttachmentToTemp(String path) {
        // A missing source gives "". A file with the same name in 139LannoVo/download is
        // overwritten by the copy. If the copy fails, the partial copy is deleted and the original
        // path is returned.
        File file = new File(path);
        String getPath = "";
        if (file.exists()) {
            // The copy goes to 139PeSdk/download under external storage and keeps the source's
            // file name. Parent directories are created before writing.
            File file1 = new File(Environment.getExternalStorageDirectory().getPath() + "/139PeSdk/download/" + file.getName());
            // When the source already is that target file, the copy onto itself is skipped and its
            // path is returned as is.
            if (!file1.getAbsoluteFile().equals(file.getAbsoluteFile())) {
                file1.getParentFile().mkdirs();
                InputStream input = null;
                FileOutputStream output = null;
                try {
                    input = new FileInputStream(path);
                    output = new FileOutputStream(file1);
                    IOUtils.copy(input, output);
                    getPath = file1.getAbsolutePath();
                } catch (Exception e) {
                    file1.delete();
                    getPath = path;
                } finally {
                    // Both streams are closed quietly whether or not the copy worked, and
                    // closeQuietly ignores a stream left null by a failed open.
                    IOUtils.closeQuietly(input);
                    IOUtils.closeQuietly(output);
                }
            } else {
                getPath = file1.getAbsolutePath();
            }
        }
        return getPath;
    }

    /*********************************大附件转存*************************************/
    /**
     * @param attachment
     * @return sendId
     * @throws Exception
     */
    public static String getWebLargeSendId(@NonNull LargeAttachment attachment) throws Exception {
        // Sends the attachment's group id as the "groupIds" field, then picks the sendId of the
        // entry matching both the group id and the file name. An empty reply gives "".
        HashMap<String, String> nodesMap = new HashMap<>();
        nodesMap.put("groupIds", attachment.getGroupId());
        String result = getWebLargeAttachmentInfo(nodesMap);
        LogicLog.i("cloud_upload", "超大附件云端转存彩云,getWebLargeSendId  = " + result);
        if (!TextUtils.isEmpty(result)) {
            return parseLargeSendId(attachment.getGroupId(), result, attachment.getAttName());
        }
        return "";
    }

    /**
     * @param nodesMap
     * @return
     * @throws Exception
     * @des web端口调用
     */
    private static String getWebLargeAttachmentInfo(@NonNull HashMap<String, String> nodesMap) throws Exception {
        StringBuffer sb = new StringBuffer();
        // Posts the XML as a UTF-8 body. A 200 reply returns the response text; any other status
        // is logged with its code and message and gives "". Only a 5000 ms connect timeout is set,
        // so reads have no timeout here.
        String xml = writeLargeReqXML(nodesMap);
        HttpURLConnection conn = (HttpURLConnection) new URL(NetURL.Attacment.WEB_LARGEATTACHMENT_INFO).openConnection();
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
        conn.setRequestProperty("Accept-Language", "zh-CN");
        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
        out.write(xml.getBytes("UTF-8"));
        out.flush();
        out.close();
        int code = conn.getResponseCode();
        if (code == HttpURLConnection.HTTP_OK) {
            InputStream is = conn.getInputStream();
            // The body is read into memory in 2048-byte chunks and decoded with the platform's
            // default charset.
            byte[] bt = new byte[2048];
            int length = 0;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while ((length = is.read(bt)) != -1) {
                bos.write(bt, 0, length);
            }
            sb.append(bos.toString());
            is.close();
            conn.disconnect();
            return sb.toString();
        } else {
            String mean = conn.getResponseMessage();
            LogicLog.i("cloud_upload", "139账号转发超大附件到彩云网盘，云端转发 ： 获取sendId失败 = " + code, mean);
        }
        return "";
    }

    private static String writeLargeReqXML(@NonNull HashMap<String, String> nds) throws ParserConfigurationException, TransformerException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder documentBuilder = factory.newDocumentBuilder();
        Document doc = documentBuilder.newDocument();

        // Each map entry becomes one child element. For {"groupIds": "g1"}, the document is an
        // object element holding one string element whose name attribute is groupIds and whose
        // text is g1. HashMap iteration order sets the order of the children when there are
        // several.
        Element objElement = doc.createElement("object");
        doc.appendChild(objElement);

        for (Map.Entry<String, String> e : nds.entrySet()) {
            Element telElement = doc.createElement("string");
            telElement.setAttribute("name", e.getKey());
            objElement.appendChild(telElement);
            telElement.appendChild(doc.createTextNode(String.valueOf(e.getValue())));
        }

        DOMSource domSource = new DOMSource(doc);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        OutputStreamWriter ros = new OutputStreamWriter(baos);
        StreamResult xmlResult = new StreamResult(ros);
        TransformerFactory tf = TransformerFactory.newInstance();
        Transformer transformer = tf.newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, "utf-8");

        transformer.transform(domSource, xmlResult);
        String xmlStr = baos.toString();
        // Breaking every "><" pair puts each tag on its own line in the request body.
        xmlStr = xmlStr.replace("><", ">\n<");
        return xmlStr;
    }

    private static String parseLargeSendId(String groupId, String origin, String attName) throws Exception {
        String sendId = "";
        // getString, getJSONObject and getJSONArray throw when a key is missing. A reply without
        // code, var or fileList, or an item without groupId, fileName or sendId, therefore ends in
        // an exception rather than "".
        JSONObject object = new JSONObject(origin);
        String code = object.getString("code");
        // A code other than S_OK (compared ignoring case) gives "". Otherwise the first item whose
        // groupId and fileName both match wins, and with no match the result is "".
        if ("S_OK".equalsIgnoreCase(code)) {
            JSONObject varObject = object.getJSONObject("var");
            JSONArray array = varObject.getJSONArray("fileList");
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                String gid = item.getString("groupId");
                String name = item.getString("fileName");
                if (TextUtils.equals(groupId, gid) && TextUtils.equals(name, attName)) {
                    return item.getString("sendId");
                }
            }
        }
        return sendId;
    }

    public static void updateLargeAttachment(@NonNull LargeAttachment largeAttachment) {
        try {
            // Writes the large attachment through the INBOX folder of the account named by its
            // uuid. An id above 0 is passed as its decimal string, otherwise null. Any error is
            // printed and swallowed, so callers get no signal of failure.
            Account account = AccountManager.getInstance().getAccount
                    (AppInfo.getApp(), largeAttachment.getUuid());
            LocalStore localStore = account.getLocalStore();
            LocalStore.LocalFolder folder = localStore
                    .getFolder("INBOX");
            folder.open(0);
            folder.updataLargeAttachment(largeAttachment, largeAttachment.getUid(), largeAttachment.getId() > 0 ? "" + largeAttachment.getId() : null,
                    folder.getId());
            folder.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
