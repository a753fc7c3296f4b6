/*
 * Builds an outgoing or draft MIME message from compose-screen state that callers place in the
 * public fields, and collects cloud-disk attachments before a cloud login. doWork first gathers
 * the attachments whose content type is exactly "cloud:" into ccloudAttachments and then calls
 * CloudManager's login. createMessage sets the headers, gets the body text from buildText and adds
 * file and inline parts through addAttachmentsToMessage. In HTML format, buildText also appends
 * the dropbox and cloud-disk link blocks from addCloudDiskAttachmentToMessage, which reads
 * ccloudAttachments, so the field holds collected attachments only after getCloudDirectLink has
 * run.
 */
package cn.cj.pe.task;

import android.support.annotation.NonNull;
import android.text.Spanned;
import android.text.TextUtils;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.Identity;
import cn.cj.pe.R;
import cn.cj.pe.activity.InsertableHtmlContent;
import cn.cj.pe.activity.MessageCompose;
import cn.cj.pe.attachment.LargeAttachment;
import cn.cj.pe.function.mailcontacts.Contacts;
import cn.cj.pe.helper.HtmlConverter;
import cn.cj.pe.mail.Address;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.Part;
import cn.cj.pe.mail.internet.MimeBodyPart;
import cn.cj.pe.mail.internet.MimeMessage;
import cn.cj.pe.mail.internet.MimeMultipart;
import cn.cj.pe.mail.internet.TextBody;
import cn.cj.pe.mail.store.LocalStore;
import cn.cj.pe.view.AttachmentUtil;

import com.melteza.filepicker.AttachmentObject;
import com.melteza.utils.Html;

import ralrivia.cloud.CloudManager;
import ralrivia.mail139.common.utils.DevConfig;
import ralrivia.mail139.common.utils.StringUtils;
import ralrivia.utils.LogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.james.mime4j.codec.EncoderUtil;
import org.json.JSONObject;

/**
 * 大附件邮件相关的后台任务
 */
public class LagerAttMessageTask extends AsyncTask {

    public static final long INVALID_DRAFT_ID = -1L;
    //message相关
    public Identity mIdentity;
    public String subject;
    public Address[] toAddresses;
    public Address[] bccAddresses;
    public Address[] ccAddresses;
    public Spanned htmltext;
    /**
     * Entries 0 to attachmentCount-1 are read by three loops, and each element's object field is a
     * MessageCompose.Attachment whose contentType picks dropbox link, cloud link or ordinary MIME
     * part handling.
     */
    public List<AttachmentObject> mAttachmentObjects;
    /**
     * Maps a URI string found in the body to either a MessageCompose.Attachment or a Part, and
     * buildText and addAttachmentsToMessage must agree on it so each cid: reference has a matching
     * inline part.
     */
    public HashMap<String, Object> mUriToIdMap;
    /**
     * Plain-text body used when the format is TEXT, and also for the text/plain alternative of an
     * HTML message, so it must be non-null because its length is taken.
     */
    public String messageContentViewText;
    public String signatureViewText;
    public long mDraftId;

    // container info
    public Account mAccount;
    public Contacts mContacts;
    public Account account;
    /**
     * Only HTML or TEXT makes createMessage set a body; any other value leaves the message without
     * one.
     */
    public MessageCompose.SimpleMessageFormat mSimpleMessageFormat;
    public Account.QuoteStyle mQuoteStyle;
    /**
     * When non-null, buildText merges the user's HTML into this object and sends its combined
     * string, and it mutates the object on every call.
     */
    public InsertableHtmlContent mQuotedHtmlContent;
    /**
     * Must be non-null, because equals is called on it; SHOW includes the quote when sending, and
     * drafts include it in every mode.
     */
    public MessageCompose.QuotedTextMode mQuotedTextMode;
    /**
     * When true, mQuotedText replaces the quoted content of mQuotedHtmlContent before merging,
     * with the header point at 0 and the footer point at the text's end.
     */
    public boolean IsQuotedTextVisibilty;
    public String mQuotedText;
    public String InReplyTo;
    public String References;
    public String notifyKey;

    public ArrayList<AttachmentObject> removeObjects;
    /**
     * Upper bound for every loop over mAttachmentObjects, so it must not exceed that list's size
     * or get throws IndexOutOfBoundsException.
     */
    public int attachmentCount;

    /**
     * createMessage sets this to true before choosing the body layout, so the outer multipart with
     * attachment parts is the layout built.
     */
    public boolean hasAttachments;

    public boolean isHasSaved = false;

    //大附件
    List<MessageCompose.Attachment> ccloudAttachments;
    /**
     * Passed to AttachmentUtil.appendLargeBody only when the text is built for sending; drafts
     * pass null instead.
     */
    ArrayList<LargeAttachment> mLargeAttachments;

    /**
     * Assembles headers and body; for HTML the result is an outer multipart whose first part is a
     * multipart/alternative (text/html, then text/plain), followed by file and inline attachment
     * parts.
     */
    @NonNull
    private MimeMessage createMessage(boolean forDraft) throws MessagingException {
        MimeMessage message = new MimeMessage();
        message.addSentDate(new Date());
        Address from = new Address(mIdentity.getEmail(), mIdentity.getName());
        message.setFrom(from);
        message.setRecipients(Message.RecipientType.TO, toAddresses);
        message.setRecipients(Message.RecipientType.CC, ccAddresses);
        message.setRecipients(Message.RecipientType.BCC, bccAddresses);
        message.setSubject(subject);
        // The User-Agent value comes from a string resource, not from code.
        message.setHeader("User-Agent", AppInfo.getApp().getResources().getString(R.string.pe_sdk_message_header_mua));
        String replyTo = mIdentity.getReplyTo();

        // A Reply-To header is set only when the identity has its own reply-to address.
        if (replyTo != null) {
            message.setReplyTo(new Address[] {
                new Address(replyTo)
            });
        }

        if (InReplyTo != null) {
            message.setInReplyTo(InReplyTo);
        }

        if (References != null) {
            message.setReferences(References);
        }

        // Built in the current format; in HTML mode this first body becomes the text/html part.
        TextBody body = buildText(forDraft);

        hasAttachments = true;
        if (mSimpleMessageFormat == MessageCompose.SimpleMessageFormat.HTML) {
            // HTML message (with alternative text part)

            // This is the compiled MIME part for an HTML message.
            MimeMultipart composedMimeMessage = new MimeMultipart();
            composedMimeMessage.setSubType("alternative"); // Let the receiver select either the text or the HTML part.
            composedMimeMessage.addBodyPart(new MimeBodyPart(body, "text/html"));
            // This second pass rebuilds the text from messageContentViewText in TEXT format rather
            // than deriving it from the HTML, so the two alternatives can differ, and it adds no
            // cloud link block.
            body = buildText(forDraft, MessageCompose.SimpleMessageFormat.TEXT);
            composedMimeMessage.addBodyPart(new MimeBodyPart(body, "text/plain"));
            if (hasAttachments) {
                // If we're HTML and have attachments, we have a MimeMultipart container to hold the
                // whole message (mp here), of which one part is a MimeMultipart container
                // (composedMimeMessage) with the user's composed messages, and subsequent parts for
                // the attachments.
                MimeMultipart mp = new MimeMultipart();
                mp.addBodyPart(new MimeBodyPart(composedMimeMessage));
                // Attachments go after the alternative part so the composed text stays the first
                // part of the outer container.
                addAttachmentsToMessage(mp);
                message.setBody(mp);
            } else {
                // If no attachments, our multipart/alternative part is the only one we need.
                message.setBody(composedMimeMessage);
            }
        } else if (mSimpleMessageFormat == MessageCompose.SimpleMessageFormat.TEXT) {
            // Text-only message.
            if (hasAttachments) {
                MimeMultipart mp = new MimeMultipart();
                mp.addBodyPart(new MimeBodyPart(body, "text/plain"));
                addAttachmentsToMessage(mp);
                message.setBody(mp);
            } else {
                // No attachments to include, just stick the text body in the message and call it good.
                message.setBody(body);
            }
        }

        return message;
    }

    private TextBody buildText(boolean forDraft) {
        return buildText(forDraft, mSimpleMessageFormat);
    }

    /**
     * Produces the body text plus the length and offset of the user's own part, which the TextBody
     * carries; in HTML mode the offset comes from the merge point in the quoted content, and in
     * TEXT mode it is nonzero only when the reply follows the quote.
     */
    private TextBody buildText(boolean forDraft, MessageCompose.SimpleMessageFormat simpleMessageFormat) {
        // The length of the message body before quoted text is appended (if any)
        int composedMessageLength = 0;
        // The offset of the message body in the combined body text
        int composedMessageOffset = 0;

        boolean isShowQuoted = mQuotedTextMode.equals(MessageCompose.QuotedTextMode.SHOW);
        // Drafts always keep the quote, whatever the quoted-text mode.
        boolean isIncludeQuote = isShowQuoted || forDraft;

        // HEADER quote style forces the reply before the quote even when the account prefers
        // replying after it.
        boolean isReplyAfterQuote = mQuoteStyle != Account.QuoteStyle.HEADER
                && mAccount.isReplyAfterQuote();

        boolean isSignatureBeforeQuotedText = mAccount.isSignatureBeforeQuotedText();
        String text = null;

        if (simpleMessageFormat == MessageCompose.SimpleMessageFormat.HTML) {
            String content = Html.toHtml(htmltext);

            // Turn the last plain download address into a link
            if (content.contains("downloads.example/d/d.html")) {
                int start = content.lastIndexOf("downloads.example/d/d.html");
                String tempStr = content.substring(0, start);
                if (tempStr.endsWith("http://")) {
                    tempStr = tempStr.substring(0, tempStr.length() - "http://".length());
                    content = tempStr + "<a href=\"https://downloads.example/d/d.html\">downloads.example/d/d.html</a>"
                            + content.substring(start + "downloads.example/d/d.html".length());
                } else {
                    content = tempStr + "<a href=\"https://downloads.example/d/d.html\">downloads.example/d/d.html</a>"
                            + content.substring(start + "downloads.example/d/d.html".length());
                }
            }

            // Only include the quoted content of the message if we want to include it.
            if (isIncludeQuote) {
                if (mQuotedHtmlContent != null) {
                    if (IsQuotedTextVisibilty) {
                        mQuotedHtmlContent.setQuotedContent(new StringBuilder(mQuotedText));
                        mQuotedHtmlContent.setHeaderInsertionPoint(0);
                        mQuotedHtmlContent.setFooterInsertionPoint(mQuotedText.length());
                    }
                    if (DevConfig.DEBUG) LogUtil.d("139PE", "insertable: " + mQuotedHtmlContent.toDebugString());

                    if (isReplyAfterQuote) {
                        // After the quote, a sent reply gets a leading break so a signature placed
                        // in the quoted footer sits between quote and reply.
                        mQuotedHtmlContent.setInsertionLocation(InsertableHtmlContent.InsertionLocation.AFTER_QUOTE);

                        if (!forDraft) {
                            // Add a newline before the content, so that signatures can go
                            // between the quoted content and the content you've typed.
                            content = "<br clear=\"all\">" + content;
                        }
                    } else {
                        mQuotedHtmlContent.setInsertionLocation(InsertableHtmlContent.InsertionLocation.BEFORE_QUOTE);
                        if (!forDraft) {
                            content = content + "<br><br>";
                        }
                    }

                    // Cloud and dropbox link blocks are appended after the separator markup, so
                    // they belong to the user's part that is measured below.
                    content += addCloudDiskAttachmentToMessage(forDraft);
                    // With quoted HTML present, this is the only place the signature is added:
                    // into the quoted footer, when sending with the reply before the quote and the
                    // signature not set before quoted text.
                    if (!forDraft && !isReplyAfterQuote && !isSignatureBeforeQuotedText) {
                        mQuotedHtmlContent.insertIntoQuotedFooter(getSignatureHtml());
                    }
                    mQuotedHtmlContent.setUserContent(content);

                    // This is the length of the user's part only, measured before the merge. The
                    // offset is where the user's part starts inside the merged HTML.
                    composedMessageLength = content.length();
                    composedMessageOffset = mQuotedHtmlContent.getInsertionPoint();

                    content = mQuotedHtmlContent.toString();

                } else {
                    // Without a quoted-content object, the link block and, when sending, the
                    // signature go straight after the typed HTML, and the offset stays 0.
                    content = content + addCloudDiskAttachmentToMessage(forDraft);
                    if (!forDraft) {
                        content += getSignatureHtml();
                    }

                    composedMessageLength = content.length();
                }
            } else {
                content = content + addCloudDiskAttachmentToMessage(forDraft);
                if (!forDraft) {
                    content += getSignatureHtml();
                }

                composedMessageLength = content.length();
            }
            text = content;
        } else {
            String content = messageContentViewText;

            // The length is taken before signature and quote are added; for "Hi" with quote "> a",
            // replying after the quote and sending, the length is 2, the offset 3+1=4, and the
            // text becomes "> a\nHi\n" plus the signature.
            composedMessageLength = content.length();
            // The signature goes right after the typed text when the reply follows the quote or
            // the account puts the signature before quoted text.
            if (!forDraft && (isReplyAfterQuote || isSignatureBeforeQuotedText)) {
                content = appendSignature(content);
            }

            if (isIncludeQuote) {
                if (isReplyAfterQuote) {
                    composedMessageOffset = mQuotedText.length() + "\n".length();
                    content = mQuotedText + "\n" + content;
                } else {
                    // Reply-before-quote joins the quote after a blank line, and the offset stays
                    // 0.
                    content = content + "\n\n" + mQuotedText;
                }
            }

            // The remaining case puts the signature at the very end, after the quote.
            if (!forDraft && !isReplyAfterQuote && !isSignatureBeforeQuotedText) {
                content = appendSignature(content);
            }
            text = content;
        }

        // Every occurrence of each URI becomes cid: plus the content ID, matching the Content-ID
        // headers that addAttachmentsToMessage writes; if a Part's content ID cannot be read, the
        // stack trace is printed and that URI stays as is.
        if (mUriToIdMap != null) {
            Iterator<Map.Entry<String, Object>> iterator = mUriToIdMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> next = iterator.next();
                String uri = next.getKey();
                Object o = next.getValue();
                if (o instanceof MessageCompose.Attachment) {
                    MessageCompose.Attachment tmpAttachment = (MessageCompose.Attachment) o;
                    text = text.replace(uri, "cid:" + tmpAttachment.contentId);
                } else if (o instanceof Part) {
                    Part part = (Part) o;
                    try {
                        text = text.replace(uri, "cid:" + part.getContentId());
                    } catch (MessagingException e) {

                        e.printStackTrace();
                    }
                }
            }
        }

        TextBody body = new TextBody(text);
        body.setComposedMessageLength(composedMessageLength);
        body.setComposedMessageOffset(composedMessageOffset);

        return body;
    }

    /**
     * Returns an empty string when the identity does not use a signature; otherwise the assignment
     * inside the condition loads signatureViewText, and a non-empty value becomes an HTML fragment
     * led by a newline.
     */
    private String getSignatureHtml() {
        String signature = "";
        if (mIdentity.getSignatureUse() && !StringUtils.isNullOrEmpty(signature = signatureViewText)) {
            // Append signature to the content array, with the newline esc
            // sequence appended.
            signature = HtmlConverter.textToHtmlFragment("\n" + signature);
        }
        // A null signatureViewText is assigned in the condition above, and this maps it back to an
        // empty string.
        return signature != null ? signature : "";
    }

    /**
     * Plain-text counterpart of getSignatureHtml: it appends a newline and the signature only when
     * signatures are on and the text is non-null and non-empty.
     */
    private String appendSignature(String content) {
        // If am identity has been set and the option is enabled to include the
        // signature
        if (mIdentity.getSignatureUse() && signatureViewText != null
                && !signatureViewText.contentEquals("")) {
            content += "\n" + signatureViewText;
        }
        return content;
    }

    /**
     * Collects the "cloud:" attachments before the login, and ignores the boolean result.
     */
    @Override
    public void doWork() {
        getCloudDirectLink();
        CloudManager.getInstance().login(null);
    }

    /**
     * Returns HTML for attachments sent as links: a dropbox table when at least one item rendered,
     * followed by whatever AttachmentUtil.appendLargeBody returns for the cloud attachments.
     */
    private String addCloudDiskAttachmentToMessage(boolean isDraft) {
        StringBuilder body = new StringBuilder();
        //dropbox
        List<MessageCompose.Attachment> dropbox = new ArrayList<MessageCompose.Attachment>();
        for (int i = 0, count = attachmentCount; i < count; i++) {
            MessageCompose.Attachment attachment = mAttachmentObjects.get(i).object;
            // Only an exact "dropbox" content type goes here, and such items are skipped by
            // addAttachmentsToMessage.
            if ("dropbox".equals(attachment.contentType)) {
                dropbox.add(attachment);
            } else if ("cloud:".equals(attachment.contentType)) {
            }
        }
        StringBuffer dropboxTableTRBody = new StringBuffer();
        for (MessageCompose.Attachment attachment : dropbox) {
            try {
                JSONObject fileJson = new JSONObject();
                fileJson.put("ContentName", attachment.name);
                fileJson.put("ContentSize", attachment.size);
                fileJson.put("ContentUri", attachment.uri);
                // Each row fills the format resource with name, fileSize, uri and a JSON object of
                // name, size and uri; if any of these steps throws, only that row is left out.
                dropboxTableTRBody
                        .append(String.format(AppInfo.getApp().getResources()
                                .getString(R.string.pe_sdk_clouddisk_attachment_item_body), attachment.name,
                                attachment.fileSize, attachment.uri, fileJson.toString()));
            } catch (Exception e) {

            }
        }
        String dropboxItemBody = dropboxTableTRBody.toString();
        // The table wrapper is added only when at least one row was produced.
        if (!TextUtils.isEmpty(dropboxTableTRBody.toString())) {
            String dropboxBody = "\n"
                    + String.format(
                            AppInfo.getApp().getResources().getString(R.string.pe_sdk_dropbox_clouddisk_attachment_table_body),
                            "dropbox的文件",
                    dropboxItemBody);
            body.append(dropboxBody);
        }//dropbox
        if (isDraft) {//不是发送的暂不转换大附件格式
            body.append(AttachmentUtil.appendLargeBody(ccloudAttachments, null));
        } else {
            body.append(AttachmentUtil.appendLargeBody(ccloudAttachments, mLargeAttachments));
        }
        return body.toString();
    }

    /**
     * 附件处理，添加到附件列表(除大附件和dropbox外)
     * @param mp
     */
    private void addAttachmentsToMessage(@NonNull final MimeMultipart mp) throws MessagingException {
        // A part is built for each attachment except "dropbox" ones and any whose type contains
        // "cloud", which is broader than the exact "cloud:" match used elsewhere; contentType must
        // be non-null here because contains is called on it.
        for (int i = 0, count = attachmentCount; i < count; i++) {
            MessageCompose.Attachment attachment = mAttachmentObjects.get(i).object;
            if (!"dropbox".equals(attachment.contentType)//drop box除外 按链接处理
                    && !attachment.contentType.contains("cloud")) {
                LocalStore.LocalAttachmentBody tempAttachmentBody = new LocalStore.LocalAttachmentBody(attachment.uri, AppInfo.getApp());
                MimeBodyPart bp = new MimeBodyPart(tempAttachmentBody);
                // The name is encoded as an encoded-word only when needed, both in the
                // Content-Type name parameter and in the Content-Disposition filename.
                bp.addHeader("Content-Type", String.format("%s;\n name=\"%s\"",
                        attachment.contentType,
                        EncoderUtil.encodeIfNecessary(
                                attachment.name,
                                EncoderUtil.Usage.WORD_ENTITY, 7)));
                bp.addHeader("Content-Transfer-Encoding", "base64");
                bp.addHeader("Content-Disposition", String.format(
                        "attachment;\n filename=\"%s\";\n size=%d;\n id=%d;\n uuid=\"%s\"",
                        EncoderUtil.encodeIfNecessary(
                                attachment.name,
                                EncoderUtil.Usage.WORD_ENTITY, 7),
                        attachment.size,
                        attachment.id,
                        attachment.uuid));
                mp.addBodyPart(bp);
            }
        }
        // Inline parts come from mUriToIdMap after the file attachments.
        if (mUriToIdMap != null) {
            Iterator<Map.Entry<String, Object>> iterator = mUriToIdMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> next = iterator.next();
                Object o = next.getValue();
                if (o instanceof MessageCompose.Attachment) {
                    MessageCompose.Attachment tmpAttachment = (MessageCompose.Attachment) o;
                    if (tmpAttachment != null) {
                        LocalStore.LocalAttachmentBody tempAttachmentBody = new LocalStore.LocalAttachmentBody(tmpAttachment.uri, AppInfo.getApp());
                        MimeBodyPart bp = new MimeBodyPart(tempAttachmentBody);
                        // The Content-ID written here matches the cid: that buildText put in place
                        // of this attachment's URI.
                        bp.addHeader("Content-Type", "application/octet-stream;      name=\"" + tmpAttachment.name + "\"");
                        bp.addHeader("Content-Transfer-Encoding", "base64");
                        bp.addHeader("Content-ID", "<" + tmpAttachment.contentId + ">");
                        bp.addHeader("Content-Disposition", String.format(
                                "inline;\n filename=\"%s\";\n size=%d;\n id=%d;\n uuid=\"%s\"",
                                EncoderUtil.encodeIfNecessary(
                                        tmpAttachment.name,
                                        EncoderUtil.Usage.WORD_ENTITY, 7),
                                tmpAttachment.size,
                                tmpAttachment.id,
                                tmpAttachment.uuid));
                        mp.addBodyPart(bp);
                    }
                } else if (o instanceof Part) {
                    // The value must be a MimeBodyPart, because it is cast to one and added
                    // unchanged.
                    Part part = (Part) o;
                    mp.addBodyPart((MimeBodyPart) part);
                }

            }
        }

    }

    /**
     * 收集云盘直链附件
     * @return true（有直链文件） false（无直链文件）
     */
    private boolean getCloudDirectLink() {
        // A new list is made on each call, so calling doWork again does not duplicate entries.
        ccloudAttachments = new ArrayList<MessageCompose.Attachment>();
        for (int i = 0, count = attachmentCount; i < count; i++) {
            MessageCompose.Attachment attachment = mAttachmentObjects.get(i).object;
            if ("cloud:".equals(attachment.contentType)) {
                ccloudAttachments.add(attachment);
            }
        }
        return ccloudAttachments.size() > 0;
    }

}
