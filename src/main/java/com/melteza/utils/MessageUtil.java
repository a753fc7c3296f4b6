/*
 * Builds and sends HTML replies to received mail, and sorts messages into fixed groups for the
 * account that owns them. createAndReplyMessage assembles a MimeMessage from the account's first
 * identity, a deduplicated recipient set and threading headers. It adds HTML link blocks for cloud
 * and dropbox attachments, the HTML-cleaned quoted original and any local file attachments, then
 * hands the message to MessagingController. The classification helpers test send ids, sender
 * addresses and uids taken either from a Message or from a database Cursor row, and
 * getSpecialFixGrandId picks the first group that matches. The static flags filterMyself and
 * sendMode are shared mutable state that is read and changed across calls.
 */
package com.melteza.utils;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.Identity;
import cn.cj.pe.R;
import cn.cj.pe.activity.InsertableHtmlContent;
import cn.cj.pe.activity.MessageCompose;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.enterprise.EnterpriseManager;
import cn.cj.pe.enterprise.network.ProvinceManager;
import cn.cj.pe.mail.Address;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.internet.MimeBodyPart;
import cn.cj.pe.mail.internet.MimeMessage;
import cn.cj.pe.mail.internet.MimeMultipart;
import cn.cj.pe.mail.internet.TextBody;
import cn.cj.pe.mail.store.LocalStore;
import cn.cj.pe.view.AttachmentUtil;

import com.melteza.filepicker.AttachmentDisplayLayout;
import com.melteza.filepicker.AttachmentObject;

import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.utils.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.apache.james.mime4j.codec.EncoderUtil;
import org.htmlcleaner.CleanerProperties;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.SimpleHtmlSerializer;
import org.htmlcleaner.TagNode;
import org.json.JSONObject;

/**
 * 此类用于移植的功能代码。主要用来处理于邮件相关的代码
 *
 */

public class MessageUtil {
    /**
     * Group ids returned by getSpecialFixGrandId; GRAND_MAX equals the highest of them.
     */
    public static final int GRAND_BILLS = 1;
    public static final int GRAND_SUBSCRIBE = 2;
    public static final int GRAND_CHAOZHOU = 3;
    public static final int GRAND_RECEIPT = 4;
    public static final int GRAND_ADMAIl = 5;
    public static final int GRAND_MAX = 5;
    /**
     * When false, a reply whose only candidate recipient is the account itself is addressed back
     * to the account, and createAndReplyMessage then sets it back to true.
     */
    public static boolean filterMyself = true;//默认要过滤自己的邮件地址
    /**
     * Set to false while createAndReplyMessage builds and hands off a reply, and back to true once
     * the attachment view has been cleared.
     */
    public static boolean sendMode = true;

    /**
     * Send ids that count as bill mail. isBillRange tests membership alone, while isBillMessage
     * also needs a province name. Arrays.asList gives a fixed-size list, so add or remove on it
     * throws.
     */
    public static List<String> sendList =  Arrays.asList("1000014","1000013","1000006");
    /**
     * 自定义Toast提示
     * @param context
     * @param msg
     */
    public static void showShortToast(Context context, String msg) {
        // Any exception from the toast helper is caught here and does not reach the caller; the
        // context argument is not used.
        try {
            ToastUtils.showShort(msg);
        } catch (Exception e) {}
    }

    /**
     * 回复邮件
     *
     * @param account 邮箱账户
     * @param message 待回复的邮件
     * @param body 邮件正文
     */
    public static void createAndReplyMessage(@NonNull Context context, @NonNull Account account, Message message,
                                             String body, @NonNull AttachmentDisplayLayout attachView) throws MessagingException {
        sendMode = false;
        if (message == null) {
            return;
        }

        List<AttachmentObject> attachments = attachView.getAttachments();
        // chiefMessage is the outgoing reply; every header and the body are set on it before it is
        // handed to the controller.
        MimeMessage chiefMessage = new MimeMessage();

        chiefMessage.addSentDate(new Date());

        // The sender is always the account's first identity, which also supplies the optional
        // Reply-To further down.
        Identity identity = account.getIdentity(0);
        Address from = new Address(identity.getEmail(), identity.getName());
        chiefMessage.setFrom(from);

        //解析被回复邮件的发件人收件人合并再排重形成新的收件人
        HashSet<Address> recipients = new HashSet<Address>();
        Address[] sendAddr = message.getFrom();

        // Candidates are the original From addresses plus its To addresses other than the first
        // identity's email. Any equal to the account email are dropped, and repeats are skipped as
        // Address equality defines them. For a mail from a@x to the account and b@y, this gives
        // {a@x, b@y}.
        for (Address to : createToList(account, message)) {
            if(!to.getAddress().equals(account.getEmail()) && !recipients.contains(to))
                recipients.add(to);
        }
        //当filterMyself为false且没有其他收件人时，收件人为本邮箱
        if (recipients.size() == 0 && !filterMyself) {
            recipients.add(new Address(account.getEmail()));
            filterMyself = true;
        }
        // message.getFrom() must hold at least one address here. The first original sender is
        // added unless it is the account itself, and the set keeps it from appearing twice when
        // createToList already supplied it.
        if (!sendAddr[0].getAddress().equals(account.getEmail())) {
            recipients.add(sendAddr[0]);
        }

        chiefMessage.setRecipients(Message.RecipientType.TO, recipients.toArray(new Address[0]));
        // CC is copied unchanged from the original, so the account's own address is not filtered
        // out of it.
        chiefMessage.setRecipients(Message.RecipientType.CC, message.getRecipients(Message.RecipientType.CC));
        chiefMessage.setSubject("Re: " + message.getSubject());
        // Sets a read-confirmation header pointing at the sender address.
        chiefMessage.setHeader("X-Confirm-Reading-To", from.toEncodedString());

        String messageId = message.getMessageId();
        String replyId = null;
        String references = null;
        // In-Reply-To becomes the original Message-ID. References becomes the original references
        // joined with no separator, then a space and that id: references "<a>","<b>" with id "<c>"
        // give "<a><b> <c>". With no Message-ID, both values stay null.
        if (messageId != null && message.getMessageId().length() > 0) {
            replyId = message.getMessageId();
            if (message.getReferences() != null && message.getReferences().length > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < message.getReferences().length; i++)
                    sb.append(message.getReferences()[i]);
                references = sb.toString() + " " + replyId;
            } else
                references = replyId;
        }
        chiefMessage.setHeader("In-Reply-To", replyId);
        chiefMessage.setHeader("References", references);
        chiefMessage.setHeader("User-Agent", "139企业邮箱");
        String replyTo = identity.getReplyTo();
        if (replyTo != null)
            chiefMessage.setReplyTo(new Address[] {new Address(replyTo)});

        // Attachments whose contentType is "dropbox" or "cloud:" are not sent as files; they
        // become HTML link blocks appended to the typed body. Every other attachment becomes a
        // MIME part in addAttachmentsToMessage.
        int attachCount = attachments.size();
        boolean hasAttachments = attachCount > 0;
        TextBody bodyDrop = new TextBody(body);
        if(hasAttachments) {
            InsertableHtmlContent preparedHtmlContent = new InsertableHtmlContent();

            List<MessageCompose.Attachment> listDropboxs = new ArrayList<>();
            List<MessageCompose.Attachment> listClouds = new ArrayList<>();
            for (int i = 0; i < attachCount; ++i) {
                MessageCompose.Attachment attachment = attachments.get(i).object;
                // Entries with a null object are left out of both link lists.
                if (attachment != null) {
                    if ("dropbox".equals(attachment.contentType)) {
                        listDropboxs.add(attachment);
                    } else if ("cloud:".equals(attachment.contentType)) {
                        listClouds.add(attachment);
                    }
                }
            }

            StringBuilder sb = new StringBuilder();
            // Each dropbox item fills the string resource's format with name, fileSize, uri and a
            // JSON copy of name, size and uri. An item whose JSON or formatting throws is left out
            // silently.
            for (MessageCompose.Attachment attachment : listDropboxs) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("ContentName", attachment.name);
                    jsonObject.put("ContentSize", attachment.size);
                    jsonObject.put("ContentUri", attachment.uri);

                    String atStr = String.format(context.getString(R.string.pe_sdk_clouddisk_attachment_item_body),
                            attachment.name,  attachment.fileSize, attachment.uri, jsonObject.toString());
                    sb.append(atStr);
                } catch (Exception ignored) {

                }
            }

            String atss = sb.toString();
            // The dropbox table is only inserted when at least one item produced text.
            if (!TextUtils.isEmpty(sb.toString())) {
                String table = String.format(context.getString(R.string.pe_sdk_dropbox_clouddisk_attachment_table_body), "dropbox的文件", atss);
                preparedHtmlContent.insertIntoQuotedFooter("\n" + table);
            }

            //with clouds
            preparedHtmlContent.insertIntoQuotedFooter(AttachmentUtil.appendBody(listClouds));

            // The footer built in preparedHtmlContent is appended after the typed body, so links
            // come before the quoted original.
            bodyDrop = new TextBody(bodyDrop.getText() + preparedHtmlContent.toString());
        }

        // 处理引用邮件正文
        MessageCompose.SimpleMessageFormat messageFormat = MessageCompose.SimpleMessageFormat.HTML;
        String originalMessage = MessageCompose.getBodyTextFromMessage(message, messageFormat);

        // The original body is fetched as HTML and reparsed with HtmlCleaner into well-formed
        // markup. These settings leave entities and unicode characters as they are and omit the
        // XML declaration.
        HtmlCleaner cleaner = new HtmlCleaner();
        CleanerProperties properties = cleaner.getProperties();
        properties.setNamespacesAware(false);
        properties.setAdvancedXmlEscape(false);
        properties.setOmitXmlDeclaration(true);
        properties.setOmitDoctypeDeclaration(false);
        properties.setTranslateSpecialEntities(false);
        properties.setRecognizeUnicodeChars(false);
        TagNode node = cleaner.clean(originalMessage);
        SimpleHtmlSerializer htmlSerialize = new SimpleHtmlSerializer(properties);
        try {
            // If serialization fails, the uncleaned HTML is quoted instead, since originalMessage
            // keeps its earlier value.
            originalMessage = htmlSerialize.getAsString(node, "UTF8");
        } catch (IOException e) {
            LogUtil.e("139PE", "Problem cleaning quoted message.", e);
        }
        // Quoting always uses the HEADER style, whatever the account's own setting is.
        StringBuilder quotedMessage = MessageCompose.quoteOriginalHtmlMessage(context, message, originalMessage, Account.QuoteStyle.HEADER);
        String quoteOriginalMessage = quotedMessage.toString();

        // The final HTML is the typed body, the attachment footer, four newlines, then the quoted
        // original.
        TextBody sendBody = new TextBody(bodyDrop.getText() + "\n\n\n\n" + quoteOriginalMessage);
        // Both branches wrap the body in a multipart; only the attachment branch adds file parts
        // after the text/html part.
        if (hasAttachments) {
            MimeMultipart attachmentComposite = new MimeMultipart();
            MimeBodyPart attBody = new MimeBodyPart(sendBody, "text/html");
            attachmentComposite.addBodyPart(attBody);
            addAttachmentsToMessage(AppInfo.getApp(), attachmentComposite, attachView);
            chiefMessage.setBody(attachmentComposite);
        }else {
            MimeMultipart composite = new MimeMultipart();
            composite.addBodyPart(new MimeBodyPart(sendBody, "text/html"));
            chiefMessage.setBody(composite);
        }

        // Sending is delegated to MessagingController with the app-wide context. The attachment
        // view is cleared and sendMode reset only after this call returns, so a MessagingException
        // thrown earlier leaves both as they were.
        MessagingController.getInstance(AppInfo.getApp()).sendSingleMessage(account, chiefMessage ,null,true,""+System.currentTimeMillis());

        attachView.delAll();
        sendMode = true;
    }
    /**
     * 创建发送目标列表。
     *
     * @param account 邮箱账户
     * @param message 待回复的邮件
     */
    @NonNull
    private static Address[] createToList(@NonNull Account account, @NonNull Message message) {
        // Collects the original From addresses, followed by every To address other than the first
        // identity's email, and returns them as an array in that order.
        final ArrayList<Address> toAddresses = new ArrayList<>();
        Collections.addAll(toAddresses, message.getFrom());
        // A failure while reading To, such as a null array, is printed. The From addresses and any
        // To addresses added before the failure are still returned.
        try {
            for (Address address : message.getRecipients(Message.RecipientType.TO)) {
                if (!address.getAddress().equals(account.getIdentity(0).getEmail())) {
                    toAddresses.add(address);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Address[] toAddresses2 = new Address[toAddresses.size()];
        for (int i = 0; i < toAddresses.size(); i++) {
            toAddresses2[i] = toAddresses.get(i);
        }
        toAddresses.clear();
        return toAddresses2;
    }

    /**
     * Build multipart message from attachments
     */
    private static void addAttachmentsToMessage(Application context,
                                                @NonNull MimeMultipart mp, @NonNull AttachmentDisplayLayout attachView) throws MessagingException {
        // Walks the same attachment list as the caller and turns each entry that is neither
        // dropbox nor cloud into a base64 MIME part read from its uri.
        List<AttachmentObject> attachments = attachView.getAttachments();
        int cnt = attachments.size();
        for( int i=0; i<cnt; i++) {
             MessageCompose.Attachment attachment = attachments.get(i).object;
             if( (!"dropbox".equals(attachment.contentType)) && (!"cloud:".equals(attachment.contentType))){
                   LocalStore.LocalAttachmentBody body = new LocalStore.LocalAttachmentBody(attachment.uri, context);
                   MimeBodyPart part = new MimeBodyPart(body);

                   // Write the MimeBodyPart
                   part.addHeader("Content-Type", String.format("%s;\n name=\"%s\"",
                           attachment.contentType,
                           EncoderUtil.encodeIfNecessary(attachment.name, EncoderUtil.Usage.WORD_ENTITY, 7)));
                   part.addHeader("Content-Transfer-Encoding", "base64");
                   part.addHeader("Content-Disposition", String.format("attachment;\n filename=\"%s\";\n size=%d",
                           EncoderUtil.encodeIfNecessary(attachment.name, EncoderUtil.Usage.WORD_ENTITY, 7),
                           attachment.size));

                   mp.addBodyPart(part);
             }
        }

    }
    /**
     * 简单的分组规则
     * @param message
     * @param groupId 邮件原来的分组
     * @return
     */
    public static long getSpecialFixGrandId(Account account, Message message, long groupId) {
      // Checks run in a fixed order and the first match wins. A message from a listed bill send id
      // that also comes from a subscription address gets GRAND_BILLS (1). With no match, the
      // groupId passed in is returned unchanged.
      if (isBillMessage(message.getmSendId())) {
            groupId = GRAND_BILLS;
        } else if(isMessageSubscribel(message)){
            groupId = GRAND_SUBSCRIBE;
        } else if(isCityMessage(message,account)){
            groupId = GRAND_CHAOZHOU;
        }else if(isReceiptMessage(account,message)){
            groupId = GRAND_RECEIPT;
      } else if(isMessageAdMail(message)){
            groupId = GRAND_ADMAIl;
      }
        return groupId;
    }

    public static boolean isMessageAdMail(@NonNull Message message) {
        // Only a flag value of exactly 1 marks ad mail.
        int adMailFlag = message.getAdMailFlags();
        return adMailFlag == 1;
    }

    /*订阅号*/
    public static boolean isMessageSubscribel(@NonNull Message message){
        // All From addresses are packed into one string, so a match on any sender counts.
        String recipient = Address.pack(message.getFrom());
        return isSubscribelEmail(recipient);
    }

    public static boolean isSubscribelEmail(@NonNull String recipient){
        // A plain substring test, not a domain match; null or empty strings give false.
        if(!TextUtils.isEmpty(recipient) && recipient.contains("mpost@139")){
            return true;
        }
        return false;
    }

    /*账单邮件*/
    public static boolean isBillMessage(@NonNull String sendId){
        // Bill mail needs both a listed send id and a non-empty province name from
        // ProvinceManager.
        if(sendList.contains(sendId)){
            if(!TextUtils.isEmpty(ProvinceManager.getInstance().getProvinceName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBillRange(String sendId){
        return sendList.contains(sendId);
    }

    public static String getSendId(Cursor cursor) {
        // Reads the sendId column of the current row; sendId stays empty when the index is not
        // below the column count.
        int sendIdcursor= cursor.getColumnIndex("sendId");
        String sendId = "";
        if (sendIdcursor < cursor.getColumnCount())
            sendId = cursor.getString(sendIdcursor);
        return sendId;
    }

    public static boolean isBillMessage(@NonNull Cursor cursor, @NonNull Account account){
        // Only accounts whose is139Account() is true are checked; all others are never bill mail.
        if(!account.is139Account()){//仅处理139账号
            return false;
        }
        return isBillMessage(getSendId(cursor));
    }

    /*城市邮件*/
    public static boolean isCityMessage(@NonNull Message message, @NonNull Account account){
        if(!account.is139Account()){
            return false;
        }
        // Packs all From addresses and asks EnterpriseManager whether that string is city mail for
        // Account.Chaozhou.
        String sender = Address.pack(message.getFrom());
        return EnterpriseManager.getInstance().isCityEmail(sender, Account.Chaozhou);
    }

    public static boolean isCityMessage(@NonNull Cursor cursor, @NonNull Account account){
        if(!account.is139Account()){
            return false;
        }
        // The Cursor variant reads the sender_list column instead, and passes null when the index
        // fails the bound check.
        int sendcursor = cursor.getColumnIndex("sender_list");
        String sender = null;
        if (sendcursor < cursor.getColumnCount())
            sender = cursor.getString(sendcursor);

        return EnterpriseManager.getInstance().isCityEmail(sender, Account.Chaozhou);
    }
    /*邮件回执***/
    public static boolean isReceiptMessage(Account account,Message message){
        if(!account.is139Account()){
            return false;
        }
        // The packed sender string is cut at the first ";[*]", so "a@x;[*]rest" gives "a@x". This
        // path passes true as the last argument, where the Cursor variant passes false.
        String temp = Address.pack(message.getFrom());
        String[] nodes = temp.split(";\\[\\*\\]");
        String sender = nodes.length>0?nodes[0]:"";
        String uid = message.getUid();
        return EnterpriseManager.getInstance().isReceiptEmail(account,sender,  uid, true);
    }

    public static boolean isReceiptMessage(Account account,Cursor cursor){
        if(!account.is139Account()){
            return false;
        }
        int sendcursor = cursor.getColumnIndex("sender_list");
        String sender = null;
        if (sendcursor < cursor.getColumnCount()) {
            // The first field of sender_list is used the same way. sender stays null and uid stays
            // empty when their column fails the bound check.
            String[] nodes = cursor.getString(sendcursor).split(";\\[\\*\\]");
            if (nodes.length > 0) {
                sender = nodes[0];
            }
        }
        int uidcursor = cursor.getColumnIndex("uid");
        String uid = "";
        if (uidcursor < cursor.getColumnCount())
            uid = cursor.getString(uidcursor);

        return EnterpriseManager.getInstance().isReceiptEmail(account,sender, uid, false);
    }

    /*企业邮件*/
    public static boolean isEnterpriseMessage(Account account, Message message){
        return isEnterpriseMessage(account, message.getUid());
    }
    public static boolean isEnterpriseMessage(@NonNull Account account, @NonNull String uid){
        if(account.is139Account()) {
            // Only accounts whose is139Account() is true can have enterprise mail;
            // EnterpriseManager decides, with both extra flags passed as false.
            if(EnterpriseManager.getInstance().isEnterpriseEmail(account, uid, false, false)) {
                return true;
            }
                 return false;
         }
        return false;
    }

    /*企业邮件*/
    public static boolean isEnterpriseMessageOld(@NonNull Account account,@NonNull Cursor cursor){
        if(!account.is139Account()){
            return false;
        }
        // Reads uid from the row, empty when the bound check fails, then defers to the uid
        // overload.
        int uidcursor = cursor.getColumnIndex("uid");
        String uid = "";
        if (uidcursor < cursor.getColumnCount())
            uid = cursor.getString(uidcursor);

        return isEnterpriseMessage(account, uid);
     }
}
