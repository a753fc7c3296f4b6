/*
 * Builds and sends a reply to a received message, sending large attachments through an upload
 * service instead of inline. doWork first gathers the "cloud:" attachments, then splits the large
 * files out of the attachment list. If any large files are found, they go to
 * LargeAttachmentService under a timestamp send key. Otherwise the MIME reply is built here with
 * recipients, threading headers, an attachment listing, the quoted original and ordinary file
 * parts, and is sent. Callers set account, replyMessages, body, attachmentCount and the attachment
 * list before doWork runs.
 */
package cn.cj.pe.task;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.Identity;
import cn.cj.pe.R;
import cn.cj.pe.activity.InsertableHtmlContent;
import cn.cj.pe.activity.MessageCompose;
import cn.cj.pe.activity.MessageCompose.Attachment;
import cn.cj.pe.attachment.LargeAttachment;
import cn.cj.pe.attachment.LargeAttachmentService;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.mail.Address;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.internet.MimeBodyPart;
import cn.cj.pe.mail.internet.MimeMessage;
import cn.cj.pe.mail.internet.MimeMultipart;
import cn.cj.pe.mail.internet.TextBody;
import cn.cj.pe.mail.store.LocalStore;
import cn.cj.pe.view.AttachmentUtil;

import com.melteza.filepicker.AttachmentObject;
import com.melteza.notfication.NotificationCenter;
import com.melteza.utils.MessageUtil;

import ralrivia.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.apache.james.mime4j.codec.EncoderUtil;
import org.htmlcleaner.CleanerProperties;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.SimpleHtmlSerializer;
import org.htmlcleaner.TagNode;
import org.json.JSONObject;

public class LargeAttrMessThreadTask extends AsyncTask {

    public Account account;
    public Message replyMessages;
    
	/**
	 * Attachments whose contentType is exactly "cloud:", rebuilt by getCloudDirectLink and listed
	 * in the reply body rather than attached.
	 */
	private List<Attachment> ccloudAttachments;
    /**
     * Number of entries in mAttachmentObjects; getCloudDirectLink reads indices 0 to
     * attachmentCount-1, so it must not exceed the list size, and getLargeAttachment decrements it
     * once for each large file it removes.
     */
    public int attachmentCount;
    public String body;
    private ArrayList<AttachmentObject> mAttachmentObjects;
    private ArrayList<LargeAttachment> mLargeAttachments;
    
    private String subject;
    
    /**
     * The list reference is stored as is, so getLargeAttachment's removals change the caller's
     * list too.
     */
    public void setAttObjs(ArrayList<AttachmentObject> attachmentObjects) {
    	mAttachmentObjects = attachmentObjects;
    }
    
    @Override
    public void doWork() {
        StringBuffer sbSubject = new StringBuffer("Re: ");
        sbSubject.append(replyMessages.getSubject());
        subject = sbSubject.toString();
    	
    	// Must run before doUploadLargeAttr, because it reads attachmentCount and the list before
    	// the large entries are removed, and createAndReplyMessage later reads ccloudAttachments;
    	// the boolean result is ignored.
    	getCloudDirectLink();
        doUploadLargeAttr();
    }
    
	private boolean getCloudDirectLink() {

		boolean hasCloudDiskAttachment = false;
		// A new list on every call, so a second call does not add the same entries twice.
		ccloudAttachments = new ArrayList<Attachment>();

		for (int i = 0; i < attachmentCount; ++i) {
			AttachmentObject ao = mAttachmentObjects.get(i);
			Attachment attachment = ao.object;
			if ("cloud:".equals(attachment.contentType)) {
				ccloudAttachments.add(attachment);
			}
		}

		if (ccloudAttachments.size() > 0)
			hasCloudDiskAttachment = true;

		return hasCloudDiskAttachment;
	}
    
    /**
     * 上传大附件
     * 
     */
    private void doUploadLargeAttr() {
        final Context context = AppInfo.getApp();
        // Also stored in the field so that createAndReplyMessage can list the large files and
        // attach them to the outgoing message.
        ArrayList<LargeAttachment> lAttachments = getLargeAttachment(account.getName());
        mLargeAttachments = lAttachments;
        LargeAttachment[] largeAttachments = new LargeAttachment[lAttachments.size()];
        for (int i = 0; i < lAttachments.size(); i++) {
            largeAttachments[i] = lAttachments.get(i);
        }
        Date currentDate = new Date();
        // Milliseconds since the epoch as a string; a time of 1234567 ms gives the key "1234567".
        // The same key is passed to the notification, the upload service and sendSingleMessage.
        final String sendKey = "" + currentDate.getTime();
        NotificationCenter.getInstance().notifySendMail(sendKey, null);
        // When large files exist, no reply is built in this method; the upload service receives
        // the key and the files instead.
        if (lAttachments.size() > 0) {
            LargeAttachmentService service = LargeAttachmentService.getInstance();
            service.uploadLargeAttachment(sendKey, null, largeAttachments);
        }
        else {
            try {
                createAndReplyMessage(context, account,  replyMessages, body, sendKey);
            } catch (MessagingException e) {
                // A failure to build or send the reply is only printed; nothing is reported to the
                // caller.
                e.printStackTrace();
            }
        }
    }

    /**
     * Entries of type "cloud:" are skipped. Every other entry is opened as a File only to read its
     * length, which File.length reports as 0 for a missing path. Only entries flagged isLarge
     * become LargeAttachment records, with the size stored as a decimal string. Example: entries
     * [cloud, small, large] return one record, leave [cloud, small] in the list and take
     * attachmentCount from 3 to 2.
     */
    private ArrayList<LargeAttachment> getLargeAttachment(String account) {

        ArrayList<LargeAttachment> lAttachments = new ArrayList<LargeAttachment>();
        long fileSize = 0;
        ArrayList<AttachmentObject> removeObjects = new ArrayList<AttachmentObject>();
        for (int i = 0; i < mAttachmentObjects.size(); i++) {
        	if ("cloud:".equals(mAttachmentObjects.get(i).object.contentType))
        		continue;
            LargeAttachment attachment = new LargeAttachment();
            String path = mAttachmentObjects.get(i).path;
            File file = new File(path);
            fileSize = file.length();
            if (mAttachmentObjects.get(i).isLarge) {
            	attachment.setAccount(account);
            	attachment.setAttName(mAttachmentObjects.get(i).name);
            	attachment.setAttSize(fileSize + "");
            	attachment.setLocalPath(path);
            	removeObjects.add(mAttachmentObjects.get(i));
                lAttachments.add(attachment);
            }
        }
        // Removal happens after the index loop, so removing entries never shifts indices that the
        // loop is still using.
        if (removeObjects.size() > 0) {
            Iterator<AttachmentObject> iterator = removeObjects.iterator();
            while (iterator.hasNext()) {
                Object object = iterator.next();
                // List.remove(Object) drops the first element equal to the object, here the same
                // instance that was collected.
                mAttachmentObjects.remove(object);
                attachmentCount--;
            }
        }
        return lAttachments;
    }
    /**
     * 创建回复信息
     * 
     * @param context
     * @param account
     * @param message
     * @param bodyText
     * @param sendTag
     * @throws MessagingException
     * */
    private void createAndReplyMessage(Context context, Account account, Message message,
            String bodyText ,String sendTag) throws MessagingException {

        // With no original message the method returns before building anything, so nothing is
        // sent.
        if (message == null)
            return;
        
    	// Aliases the field, which by now holds no large entries.
    	ArrayList<AttachmentObject> attachments = mAttachmentObjects;

        MimeMessage newMessage = new MimeMessage();
        newMessage.addSentDate(new Date());

        Identity identity = account.getIdentity(0);
        Address replyAddr = new Address(identity.getEmail(), identity.getName());

        newMessage.setFrom(replyAddr);

        Address[] replyToNames = message.getFrom();
        Address[] replyToTos = createToList(account, message);

        HashSet<Address> addressSet = new HashSet<Address>();
        // Drops addresses equal to the account's own email and repeats; duplicate detection relies
        // on Address equality and hashing.
        for (Address fitter : replyToTos) {
            if (!fitter.getAddress().equals(account.getEmail()) && !addressSet.contains(fitter)) {
                addressSet.add(fitter);
            }
        }

        // If every address was filtered out, the account's own address is used once. The static
        // filterMyself flag is then set, and nothing in this code clears it, so later replies in
        // the process skip this fallback.
        if (addressSet.size() == 0 && !MessageUtil.filterMyself) {
            addressSet.add(new Address(account.getEmail()));
            MessageUtil.filterMyself = true;
        }
        // Assumes the original has at least one From address. Re-adding a sender that is already
        // in the set changes nothing. Example: From a@x, To me and b@y gives the set {a@x, b@y} in
        // HashSet order.
        if (!replyToNames[0].getAddress().equals(account.getEmail())) {
            addressSet.add(replyToNames[0]);
        }

        Address[] replyAddressArray = addressSet.toArray(new Address[] {});

        newMessage.setRecipients(Message.RecipientType.TO, replyAddressArray);
        // CC is copied unchanged, without the own-address filtering applied to TO.
        newMessage.setRecipients(Message.RecipientType.CC, message.getRecipients(Message.RecipientType.CC));

        newMessage.setSubject("Re: " + message.getSubject());

        newMessage.setHeader("X-Confirm-Reading-To", replyAddr.toEncodedString());
       
        String messageId = message.getMessageId();
        String inReplyTo = null;
        String references = null;

        // Example: references ["<r1>", "<r2>"] and id "<m>" give "<r1><r2> <m>"; with no
        // references, References is just "<m>". Without a message id, both headers are set to
        // null.
        if (messageId != null && message.getMessageId().length() > 0) {
            inReplyTo = message.getMessageId();

            if (message.getReferences() != null && message.getReferences().length > 0) {

                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < message.getReferences().length; i++) {
                    stringBuilder.append(message.getReferences()[i]);
                }
                stringBuilder.append(" ").append(inReplyTo);
                references = stringBuilder.toString();
            }
            else 
                references = inReplyTo;
        }
        newMessage.setHeader("In-Reply-To", inReplyTo);
        newMessage.setHeader("References", references);

        newMessage.setHeader("User-Agent", "139企业邮箱");

        String replyTo = identity.getReplyTo();
        if (replyTo != null) {
            newMessage.setReplyTo(new Address[] { new Address(replyTo) });
        }

        TextBody body = new TextBody(bodyText);

        /* 添加云盘直链的附件 */
        boolean hasAttachments = false;

		// A listing is built if any plain attachment, large file or cloud attachment remains.
		if (mAttachmentObjects.size() > 0)
			hasAttachments = true;

		if (mLargeAttachments != null && mLargeAttachments.size() > 0) {
			hasAttachments = true;
		}
		
		if (ccloudAttachments != null && ccloudAttachments.size() > 0) {
			hasAttachments = true;
		}
		if (hasAttachments) {
			InsertableHtmlContent insertable = new InsertableHtmlContent();

			List<Attachment> dropboxAttachments = new ArrayList<Attachment>();
			int count = mAttachmentObjects.size();
			// Only dropbox entries are gathered here; cloud entries reach the body through
			// appendLargeBody instead.
			for (int i = 0; i < count; i++) {
				AttachmentObject ao = mAttachmentObjects.get(i);
				if (ao.object instanceof MessageCompose.Attachment) {
					MessageCompose.Attachment attachment = (MessageCompose.Attachment) ao.object;
					if ("dropbox".equals(attachment.contentType)) {
						dropboxAttachments.add(attachment);
					} else if ("cloud:".equals(attachment.contentType)) {
						// cloud attachments are listed through appendLargeBody below
					}
				}
			}
			

			StringBuffer sbBody = new StringBuffer();
			// Each dropbox item is rendered from a string resource with name, file size, URI and a
			// JSON copy of name, size and URI. Any exception drops just that item.
			for (Attachment attachment : dropboxAttachments) {
				try {
					JSONObject jAttachment = new JSONObject();
					jAttachment.put("ContentName", attachment.name);
					jAttachment.put("ContentSize", attachment.size);
					jAttachment.put("ContentUri", attachment.uri);

					String atttItemBody = String
							.format(context.getString(R.string.pe_sdk_clouddisk_attachment_item_body),
									attachment.name, attachment.fileSize, attachment.uri, jAttachment.toString());

					sbBody.append(atttItemBody);
				} catch (Exception e) {
					// an attachment that cannot be described is left out of the list
				}

			}
			String dropboxHtml = sbBody.toString();

			// The dropbox table is added only when at least one item was rendered, with a leading
			// newline to separate it from the preceding text.
			if (!TextUtils.isEmpty(sbBody.toString())) {
				String dropboxBody = String.format(
						context.getString(R.string.pe_sdk_dropbox_clouddisk_attachment_table_body), "dropbox的文件", dropboxHtml);
				dropboxBody = "\n" + dropboxBody;
				insertable.insertIntoQuotedFooter(dropboxBody);
			}
			String cloudDiskBody = AttachmentUtil.appendLargeBody(ccloudAttachments, mLargeAttachments);
			insertable.insertIntoQuotedFooter(cloudDiskBody);

			// The listing text is appended to the reply text, so later code quotes the original
			// below it.
			String plainBody = body.getText();
			plainBody += insertable.toString();
			body = new TextBody(plainBody);
			
		}

        String text = body.getText();
        // Four newlines separate the reply text and listing from the quoted original.
        String insertionLocation = "\n\n\n\n";
        String messageSBody = MessageCompose.getBodyTextFromMessage(message, MessageCompose.SimpleMessageFormat.HTML);

        HtmlCleaner cleaner = new HtmlCleaner();
        CleanerProperties props = cleaner.getProperties();
        // These settings keep entities and special characters as written and omit the XML
        // declaration while serializing the original HTML.
        props.setNamespacesAware(false);
        props.setAdvancedXmlEscape(false);
        props.setOmitXmlDeclaration(true);
        props.setOmitDoctypeDeclaration(false);
        props.setTranslateSpecialEntities(false);
        props.setRecognizeUnicodeChars(false);

        TagNode node = cleaner.clean(messageSBody);
        SimpleHtmlSerializer htmlSerialized = new SimpleHtmlSerializer(props);
        try {
            messageSBody = htmlSerialized.getAsString(node, "UTF8");
        } catch (IOException e) {
            // If serialization fails, messageSBody still holds the uncleaned HTML and is quoted as
            // it is.
            LogUtil.e("139PE", "Problem cleaning quoted message.", e);
        }
        String quoted = MessageCompose.quoteOriginalHtmlMessage(context, message, messageSBody,
                Account.QuoteStyle.HEADER).toString();

        TextBody finalBody = new TextBody(text + insertionLocation + quoted);
        // Both branches make a multipart with one text/html part; only this branch adds file
        // parts.
        if (attachments.size() > 0) {
            MimeMultipart multipart = new MimeMultipart();
            multipart.addBodyPart(new MimeBodyPart(finalBody, "text/html"));
            addAttachmentsToMessage(AppInfo.getApp(), multipart, attachments);
            newMessage.setBody(multipart);
        } else {
            MimeMultipart multipart = new MimeMultipart();
            multipart.addBodyPart(new MimeBodyPart(finalBody, "text/html"));
            newMessage.setBody(multipart);
        }
        // Marks the message as carrying large files and gives it the upload list before sending it
        // under the shared send key.
        newMessage.setLagerMess(true);
        newMessage.setmLargeAttachments(mLargeAttachments);
        MessagingController.getInstance(AppInfo.getApp()).sendSingleMessage(account, newMessage, null, true,sendTag);
    }

    
    /**
     * Dropbox and cloud entries are skipped because they only appear in the body listing. Every
     * other entry becomes a base64 part whose content is read from its URI. The name is encoded as
     * an RFC 2047 encoded word only when needed; for example, "a.pdf" of type application/pdf
     * stays plain in both Content-Type and Content-Disposition.
     */
    private static void addAttachmentsToMessage(Application mApplication, MimeMultipart mPart,List<AttachmentObject> attachments) throws MessagingException {
        int size = attachments.size();
        for (int i = 0; i < size; i++) {
            Attachment attachment = attachments.get(i).object;
            
			if ("dropbox".equals(attachment.contentType)) {
				continue;
			}
			else if ("cloud:".equals(attachment.contentType)) {
				continue;
			}
            MimeBodyPart bp = new MimeBodyPart(new LocalStore.LocalAttachmentBody(attachment.uri, mApplication));
            bp.addHeader("Content-Type", String.format("%s;\n name=\"%s\"", attachment.contentType, EncoderUtil.encodeIfNecessary(attachment.name, EncoderUtil.Usage.WORD_ENTITY, 7)));
            bp.addHeader("Content-Transfer-Encoding", "base64");
            // The disposition also records the attachment's size in bytes.
            bp.addHeader("Content-Disposition", String.format("attachment;\n filename=\"%s\";\n size=%d", EncoderUtil.encodeIfNecessary(attachment.name, EncoderUtil.Usage.WORD_ENTITY, 7), attachment.size));
            mPart.addBodyPart(bp);
        }
    }
    /**
     * Collects the sender addresses of the original message and its To
     * recipients, leaving out the address of the account's first identity.
     *
     * @return the collected addresses
     */
    private Address[] createToList(Account account, Message message) {
        // Every From address is kept, even the account's own. Only To addresses equal to the first
        // identity's email are left out.
        ArrayList<Address> recipients = new ArrayList<Address>();
        Address[] replyToAddresses = message.getFrom();
        for (Address address : replyToAddresses) {
            recipients.add(address);
        }
       
        try {
            // Any exception while reading To, including iterating a null array, is printed, and
            // the result then holds the From addresses alone.
            Address[] replyAddrs = message.getRecipients(Message.RecipientType.TO);
            for (Address address : replyAddrs) {
                String add = address.getAddress();
                if (!add.equals(account.getIdentity(0).getEmail())) {
                    recipients.add(address);
                }
            }

        } catch (Exception e2) {
            e2.printStackTrace();
        }

        Address[] retArr = new Address[recipients.size()];
        for (int i = 0; i < recipients.size(); i++) {
            retArr[i] = recipients.get(i);
        }
        recipients.clear();
        return retArr;
    }
}
