/*
 * Forwards a stored message through the webmail HTTP service rather than sending it again. doWork
 * logs in and sorts the message's attachments into three groups: files to upload, attachments that
 * already exist on the server, and inline images. It fills submitAttachmentObjects with one
 * serialized entry for each non-inline attachment. Server copies are matched by file name against
 * the list fetched with the message's server UID, and local files are uploaded; up to four passes
 * re-sort the parts and retry until every slot is filled. compose then posts the message with that
 * array and with the inline cid map, and the result goes to CloudForWardListener while progress
 * goes out as a notification and a broadcast.
 */
package cn.cj.pe.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.activity.MessageCompose;
import cn.cj.pe.attachment.AttachmentUtils;
import cn.cj.pe.attachment.CommonAuthHttp;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.function.sendmail.IUploadAttachmentListener;
import cn.cj.pe.function.sendmail.UploadAttachment;
import cn.cj.pe.helper.StringFormat;
import cn.cj.pe.mail.Address;
import cn.cj.pe.mail.Folder;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.Part;
import cn.cj.pe.mail.internet.MimeUtility;
import cn.cj.pe.mail.store.LocalStore;

import com.melteza.account.util.AccountManager;
import com.melteza.http.HttpRequest;
import com.melteza.notfication.NotificationCenter;

import ralrivia.common.PointStepWatcher;
import ralrivia.mail139.common.touch.CollectManager;
import ralrivia.mail139.common.touch.collect.datatype.ActionTypePE;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance handles one message; its part lists and attachment array are fields shared between
 * the steps, so the step order inside doWork matters.
 */
public class MailForwardTask extends SyncTask {

    /**
     * Used only to look up the stored account password.
     */
    private Context mContext;

    private Account mAccount;

    private Message mMessage;

    /**
     * Attachments to upload from file URIs; getPartsLocalOrCloud rebuilds it, and
     * getSubmitAttToCloud appends cloud parts it cannot match on the server.
     */
    private List<Part> localParts;

    /**
     * Non-inline attachments expected to exist on the server for the original message; they are
     * resolved by file name, not uploaded.
     */
    private List<Part> cloudParts;

    /**
     * Parts whose disposition contains "inlin"; they take no slot in submitAttachmentObjects and
     * reach the server only through inlinePartsCid.
     */
    private List<Part> inlineParts;

    /**
     * File names seen in the server's attachment list; never cleared, so after one pass has read
     * the list, getPartsLocalOrCloud moves cloud parts with unknown names to localParts on the
     * next pass.
     */
    private List<String> remotePartsNames = new ArrayList<String>();

    /**
     * Cloud entries sit from index 0 and uploaded entries follow them; reallocated by every
     * getPartsLocalOrCloud, and complete only when no slot is empty.
     */
    private String[] submitAttachmentObjects;

    /**
     * Maps an inline part's content id to its decoded src path, used by compose to rewrite cid:
     * references in the HTML body.
     */
    private Map<String, String> inlinePartsCid = new HashMap<String, String>();

    /**
     * Denominator for calProcess when turning upload byte counts into progress; it must be
     * non-zero once an upload reports progress, since it divides integers.
     */
    private long mTotalLocalAttaSize;

    /**
     * Identifies this send in both the notification and the progress broadcast.
     */
    private String mNotifyKey;

    private CloudForWardListener mCloudForWardListener;

    /**
     * Holds the last RMKEY read by setCookie.
     */
    private String mSessionStrings;

    /**
     * Running progress out of 100, advanced by doWork and by the upload listener's onFinish.
     */
    int mProgress = 0;

    /**
     * Receives the outcome of doWork; each return path, and each caught Exception or
     * OutOfMemoryError, ends in one of these calls.
     */
    public interface CloudForWardListener {
        public void onSuccess();
        public void onFail();
    }

    /**
     * Only stores its arguments; all network work starts in doWork.
     */
    public MailForwardTask(Context context, Account account,
            Message message, long totalLocalAttaSize, String notifyKey, CloudForWardListener listener) {
        super();
        this.mContext = context;
        this.mAccount = account;
        this.mMessage = message;
        this.mTotalLocalAttaSize = totalLocalAttaSize;
        this.mNotifyKey = notifyKey;
        this.mCloudForWardListener = listener;
    }

    /**
     * Adds the current RMKEY session key from CommonAuthHttp as a Cookie header, and leaves the
     * connection untouched when the key or the connection is null.
     */
    private void setCookie(HttpURLConnection con) {
        mSessionStrings = CommonAuthHttp.getInstantance().getmRmkey();
        if(mSessionStrings!=null && con!=null){
            con.setRequestProperty("Cookie", "RMKEY=" + mSessionStrings);
        }
    }


    /**
     * Steps run in order: login, part sorting, compose id (only when cloud parts exist), server
     * UID lookup, up to four attachment-assembly passes, two completeness checks, then compose.
     */
    @Override
    public void doWork() {
        PointStepWatcher mW = PointStepWatcher.newWatcher();
        try {
            LogicLog.i("FSend_Mail", "*******************HTTP开始*******************");
            showProgress(2);
            mW.addStep("a");
            // The account email serves both as the local store id and as the account field of the
            // compose request.
            String localStoreUUId = mAccount.getEmail();
            LogUtil.writeStartTimeLog("HTTP转发登录", "开始");
            String password = AccountManager.getInstance().getAccountPassword(mContext, mAccount);
            mW.addStep("b");
            LogUtil.writeEndTimeLog("HTTP转发登录", "结束");
            // Login uses the stored password, and CommonAuthHttp keeps the resulting sid and rmkey
            // that are read right after.
            boolean loginResult = CommonAuthHttp.getInstantance().login(mAccount, password);
            mW.addStep("login(" + loginResult + ")");
            if (!loginResult) {
                mCloudForWardListener.onFail();
                return;
            }
            LogUtil.writeStartTimeLog("网络获取composeId", "开始");
            String sid = CommonAuthHttp.getInstantance().getmSid();
            String rmkey = CommonAuthHttp.getInstantance().getmRmkey();
            LogUtil.writeEndTimeLog("网络获取composeId", "结束");
            showProgress(3);
            // Sorting must come before the compose id and UID lookups, because both depend on
            // cloudParts and inlineParts.
            getPartsLocalOrCloud(localStoreUUId);
            mW.addStep("getPart");
            mProgress = 5;
            showProgress(5);
            String composeId = "";
            // A compose id is requested only when cloud parts exist; otherwise it stays empty and
            // the upload and compose steps receive the empty id.
            if (null != cloudParts && cloudParts.size() > 0) {
                composeId = CommonAuthHttp.getInstantance().getComposeid();
                if (TextUtils.isEmpty(composeId)) {
                    mCloudForWardListener.onFail();
                    return;
                }
                mW.addStep("getComposeId");
            }
            LogUtil.writeStartTimeLog("网络获取邮件UID", "开始");
            // The UID is found through the local records of the server-side parts, and it names
            // the original message whose attachment list and inline images are fetched.
            String messageUid = getMessageUid();
            LogUtil.writeEndTimeLog("网络获取邮件UID", "结束");
            mW.addStep("getMid");
            // Without a UID nothing on the server can be referenced, so this aborts only when
            // there are also no local files; with local parts present, the run continues with an
            // empty UID.
            if (localParts.isEmpty() && TextUtils.isEmpty(messageUid)) {
                mCloudForWardListener.onFail();
                return;
            }
            mProgress = 10;
            showProgress(10);
            // At most four passes run: retryCount is raised at the top of each pass, and the exit
            // check after re-sorting fires once it exceeds 3.
            int retryCount = 0;
            boolean flag = true;
            long startTime = System.currentTimeMillis();
            mW.addStep("d");
            while (true) {
                LogicLog.i("FSend_Mail", "--------------------------------");
                if (retryCount > 0) {
                    LogicLog.i("FSend_Mail", "第" + retryCount + "次重试拼装附件信息");
                }
                retryCount++;
                mProgress++;
                showProgress(mProgress);

                // index is where uploaded entries start in submitAttachmentObjects; it stays 0
                // when there are no cloud parts.
                int index = 0;
                flag = true;
                if (!cloudParts.isEmpty()) {
                    LogicLog.i("FSend_Mail", "网络获取云端附件信息 开始");
                    // A return of 0 fails the pass even when the server answered, for example when
                    // no cloud part's name matched and all of them were moved to localParts.
                    index = getSubmitAttToCloud(messageUid);
                    if (index == 0) {
                        flag = false;
                    } else {
                        // Keeps parts that getSubmitAttToCloud moved into localParts out of
                        // cloudParts, so they are counted once.
                        for (Part localpart : localParts) {
                            if (cloudParts.contains(localpart)) {
                                cloudParts.remove(localpart);
                            }
                        }
                        mProgress = mProgress + 2;
                        showProgress(mProgress);
                    }
                    LogicLog.i("FSend_Mail", "网络获取云端附件信息 结束");
                    mW.addStep("cloud");
                }

                // getSubmitAttToCloud already fills inlinePartsCid from the same kind of response,
                // so this separate fetch runs only when the map is still empty, such as when there
                // are no cloud parts.
                if (flag && !inlineParts.isEmpty() && inlinePartsCid.isEmpty()) {
                    LogicLog.i("FSend_Mail", "网络获取内联附件 开始");
                    String innerAttInfo = CommonAuthHttp.getInstantance().getInnerAttInfo(messageUid);

                    flag = getInlinePartsCid(flag, innerAttInfo);
                    LogicLog.i("FSend_Mail", "网络获取内联附件 结束");
                    mW.addStep("inline");
                }
                if (flag) {
                    mW.addStep("submit1");
                    LogicLog.i("FSend_Mail", "上传本地附件 开始");
                    // Uploads are appended after the cloud entries; with 3 slots, 1 cloud match
                    // and one of two uploads failing, index ends at 2, which is not 3, so the pass
                    // fails.
                    index = submitLocalAttachment(sid, rmkey, composeId, index);
                    if (index != submitAttachmentObjects.length) {
                        flag = false;
                    }
                    mW.addStep("submit2");
                    LogicLog.i("FSend_Mail", "上传本地附件 结束");
                }
                LogicLog.i("FSend_Mail", retryCount + "次拼装附件信息所用时间：" + (System.currentTimeMillis() - startTime));
                // A pass succeeds only when flag is still true and no slot in the array is empty.
                if (flag && submitAttachmentObjects.length == isSubmitAttachmentFull(submitAttachmentObjects)) {
                    break;
                }
                // Re-sorting allocates a fresh array and, once remotePartsNames has entries, moves
                // unmatched cloud parts to the upload list, so the next pass starts from empty
                // slots.
                getPartsLocalOrCloud(localStoreUUId);
                mW.addStep("getPart");
                if (retryCount > 3) {
                    break;
                }
            }

            // Falls back when the attachment array is incomplete after the loop, whatever the
            // inline map holds.
            if (submitAttachmentObjects != null && submitAttachmentObjects.length != isSubmitAttachmentFull(submitAttachmentObjects)) {
                LogicLog.i("FSend_Mail", "云端转发失败,使用smtp发送！");
                mCloudForWardListener.onFail();
                return;
            }

            // Parts moved into localParts from the cloud list can lack a body, and the upload
            // skips such parts, so any of them fails the forward.
            if (isLocalPartsNoBody()) {
                LogicLog.i("FSend_Mail", "云端转发失败,因为存在本地附件的body为null");
                LogicLog.i("FSend_Mail", "使用smtp发送");
                mCloudForWardListener.onFail();
                return;
            }
            //拼装
            mW.addStep("compose1");
            LogicLog.i("FSend_Mail", "拼装附件信息完成");
            LogUtil.writeStartTimeLog("HTTP报文发送", "开始");
            // compose returns true only when the server's reply carries code S_OK and an object
            // under var.
            flag = compose(localStoreUUId, sid, composeId);
            mW.addStep("compose2");
            LogUtil.writeEndTimeLog("HTTP报文发送", "结束");
            if (flag) {
                mW.addStep("onSucc");
                LogicLog.i("FSend_Mail", "云端转发成功！");
                mW.addStep("onSucc2");
                showProgress(100);
                mCloudForWardListener.onSuccess();
                mW.addStep("onSucc3");
            } else {
                LogicLog.i("FSend_Mail", "云端转发失败！");
                mCloudForWardListener.onFail();
            }
        } catch (Exception e) {
            LogicLog.i("FSend_Mail", "云端转发失败 Exception抛异常", e);
            mCloudForWardListener.onFail();
        } catch (OutOfMemoryError e) {
            LogicLog.i("FSend_Mail", "云端转发失败 OutOfMemoryError抛异常" + (e != null ? e.getMessage() : ""));
            mCloudForWardListener.onFail();
        } finally {
            mW.printLog("MailForwardTask.doWork");
        }
    }

    /**
     * Reports progress out of 100 twice: as a send notification titled with the subject, and as a
     * broadcast through notifyProgeress.
     */
    private void showProgress(int progress) {
        NotificationCenter.getInstance().notifySendMail(mNotifyKey, mMessage.getSubject(), 100, progress);
        notifyProgeress(mNotifyKey, progress);
    }

    /**
     * Returns true as soon as one local part has a null body; an empty list gives false.
     */
    private boolean isLocalPartsNoBody() {
        // 判断是否存在还没下载却被标记成本地附件的
        if (!localParts.isEmpty()) {
            for (Part localPart : localParts) {
                if (null == localPart.getBody()) {
                    LogicLog.i("FSend_Mail", "有还没下载却当成本地附件的");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Replaces inlinePartsCid with the cid-to-src pairs from a server response and skips objects
     * missing either field. The incoming flag is returned unchanged unless the response fails
     * checkOkReturnArray; in that case false is returned and the map stays empty.
     */
    private boolean getInlinePartsCid(boolean flag, String innerAttachments) {
        inlinePartsCid = new HashMap<String, String>();
        JSONArray attachmentDataArray = checkOkReturnArray(innerAttachments);
        int innerAttachmentSize = 0;
        if (null == attachmentDataArray) {
            flag = false;
        } else {
            innerAttachmentSize = attachmentDataArray.length();
            for (int i = 0; i < innerAttachmentSize; i++) {
                JSONObject jsonObject = attachmentDataArray.optJSONObject(i);
                if (jsonObject != null) {
                    String cid = jsonObject.optString("cid");
                    String content = jsonObject.optString("src");
                    if (!TextUtils.isEmpty(cid) && !TextUtils.isEmpty(content)) {
                        try {
                            // src arrives URL-encoded, so it is decoded and stripped of semicolons
                            // before storing; if decoding throws, the undecoded value is stored.
                            content = Uri.decode(content);
                            content = content.replace(";", "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        inlinePartsCid.put(cid, content);
                    }
                }
            }
        }
        return flag;
    }


    /**
     * Broadcasts progress with a fixed size of 100, tagged with notifyKey so receivers can tell
     * sends apart.
     */
    private void notifyProgeress(String notifyKey, int progress) {
        Intent intent = new Intent();
        intent.setAction("cn.cj.pe.sendingmail.progress");
        intent.putExtra("size", 100);
        intent.putExtra("notifyKey", notifyKey);
        intent.putExtra("progress", progress);
        AppInfo.getApp().sendBroadcast(intent);
    }

    /**
     * Builds the compose request in the server's object, string, int and array markup and posts it
     * with doCompose.
     */
    private boolean compose(String localStoreUUId, String sid,
            String composeId) throws MessagingException {
        PointStepWatcher mW = PointStepWatcher.newWatcher();
        String toAddresses = Address.toEncodedString(mMessage.getRecipients(Message.RecipientType.TO));
        String ccAddresses = Address.toEncodedString(mMessage.getRecipients(Message.RecipientType.CC));
        String bccAddresses = Address.toEncodedString(mMessage.getRecipients(Message.RecipientType.BCC));
        String replyToAddresses = Address.toEncodedString(mMessage.getReplyTo());

        String body = MessageCompose.getBodyTextFromMessage(mMessage, MessageCompose.SimpleMessageFormat.HTML);

        // Each cid: reference in the body becomes the inline image's server path, with the webmail
        // host prefix removed from the stored src.
        Iterator<Map.Entry<String, String>> iter = inlinePartsCid.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            //图片替换url前缀
            body = body.replace("cid:" + entry.getKey(), entry.getValue().replace("http://webmail.example", ""));
        }

        // messageId carries the last entry of the References header, or is empty without one. Text
        // fields go through encodeString and the body through StringFormat.encodeHtml, while
        // attachments are the non-empty array entries joined in order.
        String html = "<object>" + "<object name='attrs'>" + "<string name='id'>"
                + composeId + "</string>" + "<string name='mid'></string>" + "<string name='messageId'>"
                + encodeString(mMessage.getReferences() != null && mMessage.getReferences().length > 0 ? mMessage.getReferences()[mMessage.getReferences().length - 1] : "") + "</string>"
                + "<string name='account'>" + localStoreUUId + "</string>" + "<string name='to'>"
                + encodeString(toAddresses) + "</string>" + "<string name='cc'>"
                + encodeString(ccAddresses) + "</string>" + "<string name='bcc'>"
                + encodeString(bccAddresses) + "</string>" + "<string name='replyTo'>"
                + encodeString(replyToAddresses) + "</string>" + "<string name='subject'>"
                + encodeString(mMessage.getSubject()) + "</string>" + "<string name='content'>"
                + StringFormat.encodeHtml(body) + "</string>" + "<int name='isHtml'>" +
                "1"
                + "</int>" + "<int name='priority'>3</int>"
                + "<int name='saveSentCopy'>1</int>" + "<array name='attachments'>"
                + stringArrayToString(submitAttachmentObjects) + "</array>" + "</object>"
                + "<string name='action'>asyn</string>" + "</object>";

        mW.addStep("post");
        String composeResult = CommonAuthHttp.getInstantance().doCompose(html);
        mW.addStep("post2");
        LogicLog.i("FSend_Mail", "composeResult：" + composeResult);
        JSONObject composeDataObject = checkOkReturnObject(composeResult);
        // Usage stats are recorded only after a successful compose, and any exception there is
        // swallowed so it cannot change the result.
        if (null != composeDataObject) {
            try {
                long size = mMessage.getSize();
                mW.addStep("getSize");
                long attaSize = AttachmentUtils.calculateMessageAttachmentsSize(mMessage);
                mW.addStep("calAttaSize");
                String email = mAccount.getEmail();
                String tid = composeDataObject.optString("tid");
                CollectManager.getInstance().onAction(ActionTypePE.ActionCode.COLLECT_SEND_MAIL, email, tid, localStoreUUId,
                        String.valueOf(size), String.valueOf(attaSize), "");
                mW.addStep("end");
            } catch (Exception e) {
            }
        }
        mW.printLog("MailForwardTask.compose");
        return null != composeDataObject ? true : false;
    }

    /**
     * Maps bytes done onto the 80-point upload band of the progress bar with integer math: a total
     * of 1000 with 500 done gives 500*100/1000 = 50, then 50*80/100 = 40.
     */
    private int calProcess(long totalSize, long currentPro) {
        return (int) ((currentPro * 100 / totalSize) * 80 / 100);
    }

    /**
     * Uploads each local part that has a body from its content URI and writes one entry per
     * successful upload, starting at index; returns the next free index. Parts without a body are
     * skipped, and a body that is not a LocalAttachmentBody throws ClassCastException up to
     * doWork.
     */
    private int submitLocalAttachment(String sid, String rmkey,
            String composeId, int index) throws MessagingException, IOException {
        PointStepWatcher mW = PointStepWatcher.newWatcher();
        for (Part localPart : localParts) {
            if (localPart.getBody() == null) {
                continue;
            }
            LocalStore.LocalAttachmentBody tab = (LocalStore.LocalAttachmentBody) localPart.getBody();
            String fileName = MimeUtility.getHeaderParameter(MimeUtility.unfoldAndDecode(localPart.getContentType()),
                    "name");
            mW.addStep("f_a");
            UploadAttachment upload = new UploadAttachment(sid, rmkey,
                    composeId, fileName, tab.getContentUri(), new IUploadAttachmentListener() {
                        @Override
                        public void onProcess(long size, long currentPro) {
                            notifyProgeress(mNotifyKey, mProgress + calProcess(mTotalLocalAttaSize, currentPro));
                        }

                        @Override
                        public void onFinish(long p) {
                            mProgress = mProgress + calProcess(mTotalLocalAttaSize, p);
                        }
                    });
           
            String uploadAttachmentResult = upload.upload();
            mW.addStep("f_b");
            LogicLog.i("FSend_Mail", "本地附件--：" + fileName);
            LogicLog.i("FSend_Mail", "uploadAttachmentResult:" + uploadAttachmentResult);
            // A failed upload leaves its slot empty and index unchanged, so doWork's length check
            // fails the pass.
            JSONObject uploadAttachmentData = checkOkReturnObject(uploadAttachmentResult);
            if (null == uploadAttachmentData) {
                continue;
            }

            // Uploaded entries use offset 0 and repeat fileSize as fileRealSize.
            submitAttachmentObjects[index++] = "<object>" + "<string name='fileId'>"
                    + uploadAttachmentData.optString("fileId") + "</string>"
                    + "<string name='fileName'>" + encodeString(uploadAttachmentData.optString("fileName")) + "</string>"
                    + "<int name='fileSize'>" + uploadAttachmentData.optInt("fileSize") + "</int>"
                    + "<int name='fileOffset'>" + 0 + "</int>" + "<int name='fileRealSize'>"
                    + uploadAttachmentData.optInt("fileSize") + "</int>" + "</object>";
            mW.addStep("f_end");
        }
        mW.printLog("MailForwardTask.upload");
        return index;
    }

    private int getSubmitAttToLocal(String sid, String localId, int index)
            throws MessagingException {
        String url = "https://webmail.example/RmWeb/mail?func=attach:upload&sid=" + sid + "&composeId=" + localId;

        for (Part part : localParts) {
            if (part.getBody() == null) {
                continue;
            }

            String contentUri = ((LocalStore.LocalAttachmentBody) part.getBody()).getContentUri().toString();
            String name = MimeUtility.getHeaderParameter(MimeUtility.unfoldAndDecode(part.getContentType()), "name");
            HttpRequest request = HttpRequest.post(url).connectTimeout(15000).readTimeout(15000);
            setCookie(request.getConnection());
            request.part("Filedata", name, "*/*", part.getBody().getInputStream());
            String uploadAttachmentResult = request.body();

            LogicLog.i("FSend_Mail", "本地附件--：" + name);
            LogicLog.i("FSend_Mail", "uploadAttachmentResult:" + uploadAttachmentResult);
            JSONObject uploadAttachmentData = checkOkReturnObject(uploadAttachmentResult);
            if (null == uploadAttachmentData) {
                continue;
            }

            submitAttachmentObjects[index++] = "<object>" + "<string name='fileId'>"
                    + uploadAttachmentData.optString("fileId") + "</string>"
                    + "<string name='fileName'>" + encodeString(uploadAttachmentData.optString("fileName")) + "</string>"
                    + "<int name='fileSize'>" + uploadAttachmentData.optInt("fileSize") + "</int>"
                    + "<int name='fileOffset'>" + 0 + "</int>" + "<int name='fileRealSize'>"
                    + uploadAttachmentData.optInt("fileSize") + "</int>" + "<int name='encoding'>" + 1 + "</int>"
                    + "</object>";
        }
        return index;
    }

    /**
     * Fetches the original message's attachment list, matches each cloud part to a server entry by
     * file name, and writes the matches from slot 0. Returns how many were written, or 0 when the
     * reply is not S_OK.
     */
    private int getSubmitAttToCloud(String messageUid) {
        LogicLog.i("FSend_Mail", "获取远程附件");
        String attachmentListResult = CommonAuthHttp.getInstantance().getInnerAttInfo(messageUid);
        LogicLog.i("FSend_Mail", "attachmentListResult:" + attachmentListResult);
        JSONArray attachmentDataArray = checkOkReturnArray(attachmentListResult);
        if (null == attachmentDataArray) {
            return 0;
        }

        // Refreshes inlinePartsCid from the same reply; the returned flag is discarded.
        getInlinePartsCid(false, attachmentListResult);

        int index = 0;
        for (Part r : cloudParts) {
            String name = "";
            try {
                name = MimeUtility.getHeaderParameter(MimeUtility.unfoldAndDecode(r.getContentType()), "name");
            } catch (MessagingException e) {
                e.printStackTrace();
            }
            // A cloud part without a name cannot be matched, so it moves to localParts for upload.
            if (TextUtils.isEmpty(name)) {
                localParts.add(r);
                continue;
            }
            JSONObject jsonObject = null;
            // 按文件名匹配服务器上的附件，同时记下服务器上的所有附件名
            for (int i = 0; i < attachmentDataArray.length(); i++) {
                JSONObject attachment = attachmentDataArray.optJSONObject(i);
                String filename = attachment.optString("fileName");
                if (!remotePartsNames.contains(filename)) {
                    remotePartsNames.add(filename);
                }
                // The scan stops at the first match, so names listed after it are recorded only
                // when other parts scan further.
                if (filename.equals(name)) {
                    jsonObject = attachment;
                    break;
                }
            }
            // A name with no server match moves the part to localParts instead of leaving its slot
            // empty.
            if (null == jsonObject) {
                localParts.add(r);
                continue;
            }

            // Cloud entries copy the server's type, offset, real size and encoding instead of
            // fixed values.
            submitAttachmentObjects[index++] = "<object>" + "<string name='fileId'>"
                    + jsonObject.optString("fileId") + "</string>" + "<string name='type'>"
                    + jsonObject.optString("type") + "</string>" + "<string name='fileName'>"
                    + encodeString(jsonObject.optString("fileName")) + "</string>" + "<int name='fileSize'>"
                    + jsonObject.optInt("fileSize") + "</int>" + "<int name='fileOffSet'>"
                    + jsonObject.optInt("fileOffSet") + "</int>" + "<int name='fileRealSize'>"
                    + jsonObject.optInt("fileRealSize") + "</int>" + "<int name='encoding'>"
                    + jsonObject.optInt("encoding") + "</int>" + "</object>";
        }
        //遍历已加到localParts的，从cloudParts删除
        for (Part localPart : localParts) {
            // Removal waits until after the loop, so cloudParts is not modified while it is being
            // iterated.
            cloudParts.remove(localPart);
        }

        return index;
    }

    /**
     * Rebuilds the three lists from AttachmentUtils and then moves parts between them. Local parts
     * with no body or with a non-file content URI become cloud parts, and inline cloud parts
     * become inline parts. Cloud parts that lack a disposition or a name, or whose name is absent
     * from a non-empty remotePartsNames, become local parts.
     */
    private void getPartsLocalOrCloud(String localStoreUUId) {
        localParts = AttachmentUtils.getLocalPart(mAccount, mMessage);
        cloudParts = AttachmentUtils.getCloudPart(mAccount, mMessage);
        inlineParts = new ArrayList<Part>();
        // 没有body或不是本地文件的附件转到cloudParts
        int size = localParts.size();
        // Both loops run backwards, so remove(i) never shifts an index still to be visited.
        for (int i = size - 1; i >= 0; i--) {
            if (size > 0) {
                if (localParts.get(i).getBody() == null) {
                    cloudParts.add(localParts.get(i));
                    localParts.remove(i);
                    continue;
                }
                // For example, a body whose content URI uses the content scheme is treated as a
                // cloud part; only file URIs are kept for upload.
                if (localParts.get(i).getBody() instanceof LocalStore.LocalAttachmentBody
                        && !("file".equals(((LocalStore.LocalAttachmentBody) localParts.get(i).getBody()).getContentUri().getScheme()))) {
                    cloudParts.add(localParts.get(i));
                    localParts.remove(i);
                    continue;
                }
            }
        }

        size = cloudParts.size();
        for (int i = size - 1; i >= 0; i--) {
            if (size > 0) {
                Part r = cloudParts.get(i);
                String disposition = "";
                try {
                    // If reading the disposition throws, disposition stays empty and the part
                    // falls through to localParts below.
                    disposition = MimeUtility.unfoldAndDecode(r.getDisposition());
                    // This is a substring test, so any disposition containing "inlin" counts as
                    // inline.
                    if (null != disposition && disposition.contains("inlin")) {
                        //网络取内附信息
                        inlineParts.add(r);
                        cloudParts.remove(i);
                        continue;
                    }
                } catch (MessagingException e) {
                    e.printStackTrace();
                }

                String name = "";
                try {
                    name = MimeUtility.getHeaderParameter(MimeUtility.unfoldAndDecode(r.getContentType()), "name");
                } catch (MessagingException e) {
                    e.printStackTrace();
                }

                // remotePartsNames is empty on the first call, so the name filter applies only
                // after a server list has been read.
                if (TextUtils.isEmpty(disposition) || TextUtils.isEmpty(name) || (!remotePartsNames.isEmpty() && !remotePartsNames.contains(name))) {
                    localParts.add(r);
                    cloudParts.remove(i);
                }
            }
        }
        //根据附件个数确定数组长度
        submitAttachmentObjects = new String[localParts.size() + cloudParts.size()];
    }

    /**
     * Walks cloud parts, then inline parts; at the first part whose local message yields a usable
     * server UID, it writes that UID back to the local folder and stops. Otherwise, including when
     * an exception ends the walk, it returns whatever the last attempt produced, which may be
     * empty or still carry the local marker.
     */
    private String getMessageUid() {
        String messageUid = "";
        List<Part> parts = new ArrayList<Part>();
        parts.addAll(cloudParts);
        parts.addAll(inlineParts);
        try {
            LogicLog.i("FSend_Mail", "利用附件信息获取uid");
            for (Part part : parts) {
                LocalStore.LocalAttachmentBodyPart localPart = (LocalStore.LocalAttachmentBodyPart) part;
                int tid = (int) localPart.getAttachmentId();
                String disposition = MimeUtility.unfoldAndDecode(part.getDisposition());
                String id = MimeUtility.getHeaderParameter(disposition, "id");
                String uuid = mAccount.getUuid();
                uuid = MimeUtility.getHeaderParameter(disposition, "uuid");
                int messageId = -1;
                // A positive numeric id parameter in the disposition is tried first as the part id
                // for the message lookup, falling back to the attachment id when it finds no
                // message.
                if (AndroidUtil.isNumeric(id) && Integer.valueOf(id) > 0) {
                    messageId = Integer.valueOf(id);
                }
                LocalStore localStore = mAccount.getLocalStore();
                int mid = -1;
                if (messageId <= 0) {
                    mid = localStore.getMessageIdByPartId(tid);
                } else {
                    mid = localStore.getMessageIdByPartId(messageId);
                    if (mid == -1) {
                        mid = localStore.getMessageIdByPartId(tid);
                    }
                }

                if (mid != -1) {
                    String localUid = localStore.getMessageUidByMessageId(String.valueOf(mid));
                    messageUid = localUid;
                    // The controller may map an old UID to a newer one; an empty result falls back
                    // to the local UID.
                    messageUid = MessagingController.getInstance(AppInfo.getApp()).getOldUidToOldAndNewUidMap(mAccount.getUuid(), localUid);
                    if (TextUtils.isEmpty(messageUid)) {
                        messageUid = localUid;
                    }
                    String fileName = localStore.getFolderNameByMessageId(String.valueOf(mid));
                    // Messages found in the internal outbox are looked up in the drafts folder
                    // instead.
                    if (fileName.equals("K9MAIL_INTERNAL_OUTBOX")) {
                        fileName = mAccount.getDraftsFolderName();
                    }
                    // 本地uid无效时按Message-ID从服务器查找uid
                    if (TextUtils.isEmpty(messageUid) || messageUid.startsWith("m9LOCAL:")) {
                        // For a missing or local-marked UID, the stored Message-ID is resolved
                        // against the same folder on the remote store, opened with mode 0.
                        String messageMId = localStore.getMessageMidById(mid);
                        Folder remoteF = mAccount.getRemoteStore().getFolder(fileName);
                        remoteF.open(0);
                        messageUid = remoteF.getUidFromMessageId(messageMId);
                    }

                    // Only a non-empty UID without the local marker is saved through changeUid and
                    // ends the search; otherwise the next part is tried.
                    if (!TextUtils.isEmpty(messageUid) && !messageUid.startsWith("m9LOCAL:")) {
                        Folder folder = localStore.getFolder(fileName);
                        folder.changeUid(mid, messageUid);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return messageUid;
    }

    /**
     * Counts non-empty slots, and doWork compares the count with the array length: 3 slots with
     * one null give 2, so the check fails.
     */
    private int isSubmitAttachmentFull(String[] submitAttachmentObjects) {
        int count = 0;
        for (String o : submitAttachmentObjects) {
            if (!TextUtils.isEmpty(o)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Joins non-empty entries with no separator; a null array gives an empty string.
     */
    private static String stringArrayToString(String[] strs) {
        if (null == strs) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (String str : strs) {
            if (!TextUtils.isEmpty(str)) {
                sb.append(str);
            }
        }
        return sb.toString();
    }

    /**
     * Cuts the text between the first "{'code':" and the last "}", swaps single quotes for double
     * quotes, and parses it. It returns var only when code equals S_OK, and null input, a missing
     * marker or a parse error all give null. Example: x({'code':'S_OK','var':{'tid':'5'}}) becomes
     * {"code":"S_OK","var":{"tid":"5"}} and yields {"tid":"5"}.
     */
    private static JSONObject checkOkReturnObject(String retJosn) {
        try {
            int firstDelimiterIndex = retJosn.indexOf("{'code':");
            int lastDelimiterIndex = retJosn.lastIndexOf("}");
            String jsonString = retJosn.substring(firstDelimiterIndex, lastDelimiterIndex + 1);
            jsonString = jsonString.replace("'", "\"");
            JSONObject jsonObj = new JSONObject(jsonString);
            if (!"S_OK".equals(jsonObj.opt("code"))) {
                return null;
            }
            return jsonObj.optJSONObject("var");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Parses exactly as checkOkReturnObject but returns var as an array, so a reply whose var is
     * an object gives null.
     */
    private static JSONArray checkOkReturnArray(String retJosn) {
        try {
            int firstDelimiterIndex = retJosn.indexOf("{'code':");
            int lastDelimiterIndex = retJosn.lastIndexOf("}");
            String jsonString = retJosn.substring(firstDelimiterIndex, lastDelimiterIndex + 1);
            jsonString = jsonString.replace("'", "\"");
            JSONObject jsonObj = new JSONObject(jsonString);
            if (!"S_OK".equals(jsonObj.opt("code"))) {
                return null;
            }
            return jsonObj.optJSONArray("var");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Escapes four markup characters for the compose payload, with & first so the entities added
     * later are not escaped again; single quotes are left as they are, and null becomes an empty
     * string. Example: a<b & "c" gives a&lt;b &amp; &quot;c&quot;.
     */
    public static String encodeString(String string) {
        if (null == string) {
            return "";
        }
        string = string.replaceAll("&", "&amp;");
        string = string.replaceAll("<", "&lt;");
        string = string.replaceAll(">", "&gt;");
        string = string.replaceAll("\"", "&quot;");
        return string;
    }
}
