package cn.cj.pe.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.TextView;

import org.apache.james.mime4j.codec.EncoderUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.Identity;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;
import cn.cj.pe.attachment.AttachmentInfo;
import cn.cj.pe.attachment.LargeAttachment;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.mail.Address;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.Part;
import cn.cj.pe.mail.internet.MimeBodyPart;
import cn.cj.pe.mail.internet.MimeMessage;
import cn.cj.pe.mail.internet.MimeMultipart;
import cn.cj.pe.mail.internet.MimeUtility;
import cn.cj.pe.mail.internet.TextBody;
import cn.cj.pe.mail.store.LocalStore;
import ralrivia.mail139.common.base.M9Activity;

/**
 * 写信界面：新邮件、回复、回复全部、转发、编辑草稿和重新发送。收件人、抄送、主题、正文和附件组成邮件，
 * 由MessagingController发送。
 */
public class MessageCompose extends M9Activity implements View.OnClickListener {

    public static final String ACTION_COMPOSE = "cn.cj.pe.intent.action.COMPOSE";
    public static final String ACTION_REPLY = "cn.cj.pe.intent.action.REPLY";
    public static final String ACTION_REPLY_ALL = "cn.cj.pe.intent.action.REPLY_ALL";
    public static final String ACTION_FORWARD = "cn.cj.pe.intent.action.FORWARD";
    public static final String ACTION_EDIT_DRAFT = "cn.cj.pe.intent.action.EDIT_DRAFT";
    public static final String ACTION_RESEND = "cn.cj.pe.intent.action.RESEND";

    static final String EXTRA_ACCOUNT = "account";
    static final String EXTRA_MESSAGE_REFERENCE = "message_reference";
    static final String EXTRA_TO = "to";
    static final String EXTRA_ATTACHMENTS = "attachments";
    static final String EXTRA_MESSAGE_BODY = "message_body";

    /** 正文格式 */
    public enum SimpleMessageFormat {
        TEXT, HTML
    }

    /** 引用原文的显示方式 */
    public enum QuotedTextMode {
        NONE, SHOW, HIDE
    }

    /** 写信时附上的一个附件 */
    public static class Attachment implements Parcelable {
        public String name;
        public String contentType;
        public long size;
        public Uri uri;
        public String contentId;
        public String fileID;
        public String fileSize;
        public int id;
        public String uuid;
        public String time;

        public Attachment() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(contentType);
            dest.writeLong(size);
            dest.writeParcelable(uri, flags);
            dest.writeString(contentId);
            dest.writeString(fileID);
            dest.writeString(fileSize);
            dest.writeInt(id);
            dest.writeString(uuid);
            dest.writeString(time);
        }

        public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
            @Override
            public Attachment createFromParcel(Parcel source) {
                Attachment a = new Attachment();
                a.name = source.readString();
                a.contentType = source.readString();
                a.size = source.readLong();
                a.uri = source.readParcelable(Uri.class.getClassLoader());
                a.contentId = source.readString();
                a.fileID = source.readString();
                a.fileSize = source.readString();
                a.id = source.readInt();
                a.uuid = source.readString();
                a.time = source.readString();
                return a;
            }

            @Override
            public Attachment[] newArray(int size) {
                return new Attachment[size];
            }
        };
    }

    private Account mAccount;
    private String mAction;
    private MessageReference mMessageReference;
    private Message mSourceMessage;
    private final ArrayList<Attachment> mAttachments = new ArrayList<Attachment>();

    private EditText mToView;
    private EditText mCcView;
    private EditText mSubjectView;
    private EditText mMessageContentView;
    private TextView mAttachmentsView;

    // ===================== 启动写信界面 ========================//

    private static Intent createIntent(Context context, Account account, String action) {
        Intent i = new Intent(context, MessageCompose.class);
        i.setAction(action);
        if (account != null) {
            i.putExtra(EXTRA_ACCOUNT, account.getUuid());
        }
        if (!(context instanceof android.app.Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return i;
    }

    public static void actionCompose(Context context, Account account) {
        context.startActivity(createIntent(context, account, ACTION_COMPOSE));
    }

    /** 写信给to；to可以是mailto:地址 */
    public static void actionCompose(Context context, Account account, String to) {
        Intent i = createIntent(context, account, ACTION_COMPOSE);
        if (to != null && to.startsWith("mailto:")) {
            to = Uri.decode(to.substring("mailto:".length()));
        }
        i.putExtra(EXTRA_TO, to);
        context.startActivity(i);
    }

    /** 把一个已下载的附件作为新邮件的附件 */
    public static void actionCompose(Context context, Account account, AttachmentInfo attachmentInfo) {
        Intent i = createIntent(context, account, ACTION_COMPOSE);
        ArrayList<Attachment> list = new ArrayList<Attachment>();
        list.add(fromAttachmentInfo(attachmentInfo));
        i.putParcelableArrayListExtra(EXTRA_ATTACHMENTS, list);
        context.startActivity(i);
    }

    /** 把一个大附件（彩云链接）作为新邮件的附件 */
    public static void actionComposeLar(Context context, Account account, LargeAttachment largeAttachment) {
        Intent i = createIntent(context, account, ACTION_COMPOSE);
        ArrayList<Attachment> list = new ArrayList<Attachment>();
        list.add(fromLargeAttachment(largeAttachment));
        i.putParcelableArrayListExtra(EXTRA_ATTACHMENTS, list);
        context.startActivity(i);
    }

    /** 把一个云盘直链附件作为新邮件的附件 */
    public static void actionComposeeDlink(Context context, Account account, Attachment attachment) {
        Intent i = createIntent(context, account, ACTION_COMPOSE);
        ArrayList<Attachment> list = new ArrayList<Attachment>();
        list.add(attachment);
        i.putParcelableArrayListExtra(EXTRA_ATTACHMENTS, list);
        context.startActivity(i);
    }

    public static void actionEditDraft(Context context, MessageReference messageReference) {
        Intent i = createIntent(context, null, ACTION_EDIT_DRAFT);
        i.putExtra(EXTRA_ACCOUNT, messageReference.accountUuid);
        i.putExtra(EXTRA_MESSAGE_REFERENCE, messageReference);
        context.startActivity(i);
    }

    public static void actionReSend(Context context, MessageReference messageReference) {
        Intent i = createIntent(context, null, ACTION_RESEND);
        i.putExtra(EXTRA_ACCOUNT, messageReference.accountUuid);
        i.putExtra(EXTRA_MESSAGE_REFERENCE, messageReference);
        context.startActivity(i);
    }

    public static void actionReply(Context context, Account account, Message message, boolean replyAll,
                                   String messageBody) {
        Intent i = createIntent(context, account, replyAll ? ACTION_REPLY_ALL : ACTION_REPLY);
        i.putExtra(EXTRA_MESSAGE_REFERENCE, message.makeMessageReference());
        i.putExtra(EXTRA_MESSAGE_BODY, messageBody);
        context.startActivity(i);
    }

    public static void actionForward(Context context, Account account, Message message, String messageBody) {
        context.startActivity(forwardIntent(context, account, message, messageBody));
    }

    private static Intent forwardIntent(Context context, Account account, Message message, String messageBody) {
        Intent i = createIntent(context, account, ACTION_FORWARD);
        i.putExtra(EXTRA_MESSAGE_REFERENCE, message.makeMessageReference());
        i.putExtra(EXTRA_MESSAGE_BODY, messageBody);
        return i;
    }

    /** 转发，并带上原邮件的大附件 */
    public static void actionForwardHasLargeAttr(Context context, Account account, Message message,
                                                 String messageBody, List<LargeAttachment> largeAttachments) {
        Intent i = forwardIntent(context, account, message, messageBody);
        ArrayList<Attachment> list = new ArrayList<Attachment>();
        if (largeAttachments != null) {
            for (LargeAttachment largeAttachment : largeAttachments) {
                list.add(fromLargeAttachment(largeAttachment));
            }
        }
        i.putParcelableArrayListExtra(EXTRA_ATTACHMENTS, list);
        context.startActivity(i);
    }

    /** 只转发原邮件中的一个附件 */
    public static void actionForwardSingleAttachment(Context context, Account account, Message message,
                                                     AttachmentInfo attachmentInfo) {
        Intent i = createIntent(context, account, ACTION_COMPOSE);
        ArrayList<Attachment> list = new ArrayList<Attachment>();
        list.add(fromAttachmentInfo(attachmentInfo));
        i.putParcelableArrayListExtra(EXTRA_ATTACHMENTS, list);
        try {
            i.putExtra(EXTRA_MESSAGE_BODY, "Fwd: " + message.getSubject());
        } catch (Exception e) {
            // 没有主题时正文留空
        }
        context.startActivity(i);
    }

    private static Attachment fromAttachmentInfo(AttachmentInfo info) {
        Attachment attachment = new Attachment();
        attachment.name = info.name;
        attachment.size = info.size;
        attachment.contentType = TextUtils.isEmpty(info.type) ? guessContentType(info.name) : info.type;
        attachment.uri = info.contentUri != null ? Uri.fromFile(new File(info.contentUri)) : null;
        attachment.time = String.valueOf(info.date);
        return attachment;
    }

    private static Attachment fromLargeAttachment(LargeAttachment largeAttachment) {
        Attachment attachment = new Attachment();
        attachment.contentType = "cloud:";
        attachment.fileID = largeAttachment.getAttId();
        attachment.fileSize = "" + largeAttachment.getAttSize();
        attachment.name = largeAttachment.getAttName();
        attachment.uri = Uri.parse(largeAttachment.getAttUrl());
        attachment.time = largeAttachment.getCreateTime();
        return attachment;
    }

    private static String guessContentType(String name) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(name == null ? "" : name);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type != null ? type : "application/octet-stream";
    }

    /** 由本地文件（或内容Uri）生成一个附件 */
    public static Attachment addLocalFileAttachment(Context context, Uri uri, String contentType) {
        Attachment attachment = new Attachment();
        attachment.uri = uri;
        attachment.uuid = UUID.randomUUID().toString();
        if ("file".equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            attachment.name = file.getName();
            attachment.size = file.length();
        } else {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        attachment.name = cursor.getString(0);
                        attachment.size = cursor.getLong(1);
                    }
                } finally {
                    cursor.close();
                }
            }
            if (attachment.name == null) {
                attachment.name = uri.getLastPathSegment();
            }
        }
        attachment.contentType = contentType != null ? contentType : guessContentType(attachment.name);
        return attachment;
    }

    /** 邮件的正文：HTML格式优先取text/html部分，没有时取text/plain */
    public static String getBodyTextFromMessage(Message message, SimpleMessageFormat format) {
        try {
            Part part;
            if (format == SimpleMessageFormat.HTML) {
                part = MimeUtility.findFirstPartByMimeType(message, "text/html");
                if (part != null) {
                    return MimeUtility.getTextFromPart(part);
                }
            }
            part = MimeUtility.findFirstPartByMimeType(message, "text/plain");
            if (part != null) {
                String text = MimeUtility.getTextFromPart(part);
                if (text != null && format == SimpleMessageFormat.HTML) {
                    text = TextUtils.htmlEncode(text).replace("\n", "<br>");
                }
                return text;
            }
        } catch (MessagingException e) {
            return "";
        }
        return "";
    }

    /** 回复、转发时引用的原文：原邮件的信头加上原正文 */
    public static StringBuilder quoteOriginalHtmlMessage(Context context, Message originalMessage, String messageBody,
                                                         Account.QuoteStyle quoteStyle) throws MessagingException {
        StringBuilder header = new StringBuilder();
        header.append("<br><br><div>------------------ 原始邮件 ------------------</div>");
        if (quoteStyle == Account.QuoteStyle.HEADER) {
            Address[] from = originalMessage.getFrom();
            header.append("<div>发件人：").append(TextUtils.htmlEncode(Address.toString(from))).append("</div>");
            if (originalMessage.getSentDate() != null) {
                header.append("<div>发送时间：").append(originalMessage.getSentDate()).append("</div>");
            }
            Address[] to = originalMessage.getRecipients(Message.RecipientType.TO);
            header.append("<div>收件人：").append(TextUtils.htmlEncode(Address.toString(to))).append("</div>");
            String subject = originalMessage.getSubject();
            header.append("<div>主题：").append(TextUtils.htmlEncode(subject == null ? "" : subject)).append("</div>");
        }
        header.append("<blockquote>").append(messageBody == null ? "" : messageBody).append("</blockquote>");
        return header;
    }

    // ===================== 界面 ========================//

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pe_sdk_message_compose);
        mToView = (EditText) findViewById(R.id.compose_to);
        mCcView = (EditText) findViewById(R.id.compose_cc);
        mSubjectView = (EditText) findViewById(R.id.compose_subject);
        mMessageContentView = (EditText) findViewById(R.id.compose_message_content);
        mAttachmentsView = (TextView) findViewById(R.id.compose_attachments);
        findViewById(R.id.compose_send).setOnClickListener(this);
        findViewById(R.id.compose_cancel).setOnClickListener(this);

        Intent intent = getIntent();
        mAction = intent.getAction();
        String uuid = intent.getStringExtra(EXTRA_ACCOUNT);
        Preferences prefs = Preferences.getPreferences(this);
        mAccount = uuid != null ? prefs.getAccount(uuid) : null;
        if (mAccount == null) {
            mAccount = prefs.getDefaultAccount();
        }
        if (mAccount == null) {
            finish();
            return;
        }
        String to = intent.getStringExtra(EXTRA_TO);
        if (to != null) {
            mToView.setText(to);
        }
        ArrayList<Attachment> attachments = intent.getParcelableArrayListExtra(EXTRA_ATTACHMENTS);
        if (attachments != null) {
            mAttachments.addAll(attachments);
        }
        mMessageReference = intent.getParcelableExtra(EXTRA_MESSAGE_REFERENCE);
        if (mMessageReference != null) {
            mSourceMessage = mMessageReference.restoreToLocalMessage(this);
            if (mSourceMessage != null) {
                try {
                    // 取出的本地邮件不带正文：先载入正文再引用或编辑
                    cn.cj.pe.mail.FetchProfile fp = new cn.cj.pe.mail.FetchProfile();
                    fp.add(cn.cj.pe.mail.FetchProfile.Item.BODY);
                    mAccount.getLocalStore().getFolder(mMessageReference.folderName)
                            .fetch(new Message[]{mSourceMessage}, fp, null);
                    processSourceMessage(mSourceMessage, intent.getStringExtra(EXTRA_MESSAGE_BODY));
                } catch (MessagingException e) {
                    mSourceMessage = null;
                }
            }
        } else if (intent.getStringExtra(EXTRA_MESSAGE_BODY) != null) {
            mSubjectView.setText(intent.getStringExtra(EXTRA_MESSAGE_BODY));
        }
        showAttachments();
    }

    private void processSourceMessage(Message message, String messageBody) throws MessagingException {
        String subject = message.getSubject() == null ? "" : message.getSubject();
        String body = messageBody != null ? messageBody : getBodyTextFromMessage(message, SimpleMessageFormat.TEXT);
        if (ACTION_REPLY.equals(mAction) || ACTION_REPLY_ALL.equals(mAction)) {
            mSubjectView.setText(subject.toLowerCase().startsWith("re:") ? subject : "Re: " + subject);
            Address[] replyTo = message.getReplyTo() != null && message.getReplyTo().length > 0
                    ? message.getReplyTo() : message.getFrom();
            mToView.setText(Address.toString(replyTo));
            if (ACTION_REPLY_ALL.equals(mAction)) {
                List<Address> cc = new ArrayList<Address>();
                for (Message.RecipientType type : new Message.RecipientType[]{Message.RecipientType.TO,
                        Message.RecipientType.CC}) {
                    Address[] recipients = message.getRecipients(type);
                    if (recipients == null) {
                        continue;
                    }
                    for (Address address : recipients) {
                        if (!mAccount.isAnIdentity(new Address[]{address})) {
                            cc.add(address);
                        }
                    }
                }
                mCcView.setText(Address.toString(cc.toArray(new Address[cc.size()])));
            }
            mMessageContentView.setText("\n\n> " + (body == null ? "" : body.replace("\n", "\n> ")));
        } else if (ACTION_FORWARD.equals(mAction)) {
            mSubjectView.setText(subject.toLowerCase().startsWith("fwd:") ? subject : "Fwd: " + subject);
            mMessageContentView.setText("\n\n------------------ 原始邮件 ------------------\n" + (body == null ? "" : body));
            // 转发带上原邮件的附件，同只转发一个附件时一样由本地的附件信息生成
            for (Part part : MimeUtility.extractPartsFromDraft(message).attachments) {
                if (part instanceof LocalStore.LocalAttachmentBodyPart) {
                    mAttachments.add(fromAttachmentInfo(mAccount.getLocalStore().getAttachmentInfo(
                            String.valueOf(((LocalStore.LocalAttachmentBodyPart) part).getAttachmentId()),
                            mMessageReference.folderName, message.getUid())));
                }
            }
        } else {
            // 草稿和重新发送：原样取出收件人、主题和正文
            mToView.setText(Address.toString(message.getRecipients(Message.RecipientType.TO)));
            mCcView.setText(Address.toString(message.getRecipients(Message.RecipientType.CC)));
            mSubjectView.setText(subject);
            mMessageContentView.setText(body);
        }
    }

    private void showAttachments() {
        StringBuilder sb = new StringBuilder();
        for (Attachment attachment : mAttachments) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(attachment.name);
        }
        mAttachmentsView.setText(sb);
        mAttachmentsView.setVisibility(mAttachments.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.compose_send) {
            onSend();
        } else if (id == R.id.compose_cancel) {
            saveDraft();
            finish();
        }
    }

    /** 取消写信时，有内容的邮件存入草稿箱；编辑的草稿原地更新 */
    private void saveDraft() {
        if (mToView.length() == 0 && mSubjectView.length() == 0 && mMessageContentView.length() == 0) {
            return;
        }
        try {
            MimeMessage message = createMessage(Address.parseUnencoded(mToView.getText().toString().trim()));
            if (ACTION_EDIT_DRAFT.equals(mAction) && mSourceMessage != null) {
                message.setUid(mSourceMessage.getUid());
            }
            LocalStore.LocalFolder drafts = mAccount.getLocalStore().getFolder(mAccount.getDraftsFolderName());
            drafts.open(cn.cj.pe.mail.Folder.OPEN_MODE_RW);
            drafts.appendMessages(new Message[]{message});
        } catch (MessagingException e) {
            e.printStackTrace();
        }
    }

    private void onSend() {
        Address[] to = Address.parseUnencoded(mToView.getText().toString().trim());
        if (to == null || to.length == 0) {
            mToView.setError(getString(R.string.pe_sdk_compose_no_recipient));
            return;
        }
        try {
            MimeMessage message = createMessage(to);
            MessagingController.getInstance(AppInfo.getApp()).sendSingleMessage(mAccount, message, null, true,
                    "" + System.currentTimeMillis());
            finish();
        } catch (MessagingException e) {
            mToView.setError(e.getMessage());
        }
    }

    /** 由界面上的内容生成要发送的邮件 */
    MimeMessage createMessage(Address[] to) throws MessagingException {
        MimeMessage message = new MimeMessage();
        message.addSentDate(new Date());
        Identity identity = mAccount.getIdentity(0);
        message.setFrom(new Address(identity.getEmail(), identity.getName()));
        message.setRecipients(Message.RecipientType.TO, to);
        Address[] cc = Address.parseUnencoded(mCcView.getText().toString().trim());
        if (cc != null && cc.length > 0) {
            message.setRecipients(Message.RecipientType.CC, cc);
        }
        message.setSubject(mSubjectView.getText().toString());
        message.setHeader("User-Agent", getString(R.string.pe_sdk_message_header_mua));
        if (mSourceMessage != null && (ACTION_REPLY.equals(mAction) || ACTION_REPLY_ALL.equals(mAction))) {
            String messageId = mSourceMessage.getMessageId();
            if (!TextUtils.isEmpty(messageId)) {
                message.setInReplyTo(messageId);
                message.setReferences(messageId);
            }
        }
        StringBuilder text = new StringBuilder(mMessageContentView.getText().toString());
        List<Attachment> fileAttachments = new ArrayList<Attachment>();
        for (Attachment attachment : mAttachments) {
            if ("cloud:".equals(attachment.contentType) || "dropbox".equals(attachment.contentType)) {
                // 大附件以链接的形式放在正文末尾
                text.append("\n").append(attachment.name).append(": ").append(attachment.uri);
            } else if (attachment.uri != null) {
                fileAttachments.add(attachment);
            }
        }
        TextBody body = new TextBody(text.toString());
        if (fileAttachments.isEmpty()) {
            message.setBody(body);
        } else {
            MimeMultipart mp = new MimeMultipart();
            mp.addBodyPart(new MimeBodyPart(body, "text/plain"));
            for (Attachment attachment : fileAttachments) {
                MimeBodyPart bp = new MimeBodyPart(new LocalStore.LocalAttachmentBody(attachment.uri, getApplication()));
                String name = EncoderUtil.encodeIfNecessary(attachment.name, EncoderUtil.Usage.WORD_ENTITY, 7);
                bp.addHeader("Content-Type", String.format("%s;\n name=\"%s\"", attachment.contentType, name));
                bp.addHeader("Content-Transfer-Encoding", "base64");
                bp.addHeader("Content-Disposition", String.format("attachment;\n filename=\"%s\";\n size=%d",
                        name, attachment.size));
                mp.addBodyPart(bp);
            }
            message.setBody(mp);
        }
        return message;
    }
}
