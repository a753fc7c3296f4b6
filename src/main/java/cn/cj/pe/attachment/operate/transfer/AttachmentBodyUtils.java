/*
 * Static helpers that read messages from an account's local INBOX folder and pick attachment parts
 * out of a message tree. Each reader opens the folder with mode 0, fetches by uid and closes the
 * folder again, and it swallows every exception. The single lookup returns null on failure, and
 * the batch lookups return whatever list was built, which is empty if the failure came before the
 * fetch. renderAttachments performs the same depth-first id match as the download task, and
 * isDelete compares a folder name with one fixed label.
 */
package cn.cj.pe.attachment.operate.transfer;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.cj.pe.Account;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.Multipart;
import cn.cj.pe.mail.Part;
import cn.cj.pe.mail.store.LocalStore;

import ralrivia.mail139.common.module.attachment.IPeAttachment;

import java.util.ArrayList;
import java.util.List;

public class AttachmentBodyUtils {

    /**
     * Returns null on any exception, and the finally block closes the folder even when open or
     * getMessage throws.
     */
    public static Message getMessageByMessageUid(@NonNull Account account, String messageRootUid) {
        LocalStore.LocalFolder folder = null;
        try {
            LocalStore localStore = account.getLocalStore();
            folder = localStore.getFolder("INBOX");
            folder.open(0);
            LocalStore.LocalMessage result = folder.getMessage(messageRootUid);
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            if (folder != null) {
                folder.close();
            }
        }
    }

    /**
     * Collects each attachment's message uid in list order, keeping duplicates, and fetches all
     * the bodies in one batch; an empty list skips the folder entirely.
     */
    public static List<Message> getAttMessageBodyBatch(Account account, List<IPeAttachment> list) {
        List<Message> rst = new ArrayList<>();
        try {
            LocalStore localStore = account.getLocalStore();
            List<String> uids = new ArrayList<>(list.size());
            for (IPeAttachment iPeAttachment : list) {
                uids.add(iPeAttachment.getAttachmentMessageUid());
            }
            if (!uids.isEmpty()) {
                LocalStore.LocalFolder folder = localStore.getFolder("INBOX");
                folder.open(0);
                rst.addAll(folder.getMessagesBodyBatch(uids.toArray(new String[]{})));
                folder.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rst;
    }
    /**
     * Same batch fetch, but it takes message uids directly; an empty list returns an empty result
     * without opening the folder.
     */
    public static List<Message> getAttMessageBodyListByMessageUid(@NonNull Account account, List<String> messages) {
        List<Message> rst = new ArrayList<>();
        try {
            if (!messages.isEmpty()) {
                LocalStore.LocalFolder folder = account.getLocalStore().getFolder("INBOX");
                folder.open(0);
                rst.addAll(folder.getMessagesBodyBatch(messages.toArray(new String[]{})));
                folder.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rst;
    }


    /**
     * Appends every matching LocalAttachmentBodyPart in depth-first order. Parts whose body is a
     * Multipart are always descended into and never added themselves.
     */
    public static void renderAttachments(@NonNull ArrayList<Part> attachments, @NonNull Part part, int attachmentId) {
        if (part.getBody() instanceof Multipart) {
            Multipart mp = (Multipart) part.getBody();
            for (int i = 0; i < mp.getCount(); i++) {
                renderAttachments(attachments, mp.getBodyPart(i), attachmentId);
            }
        } else if (part instanceof LocalStore.LocalAttachmentBodyPart) {
            LocalStore.LocalAttachmentBodyPart attachment = (LocalStore.LocalAttachmentBodyPart) part;
            if (attachment.getAttachmentId() == attachmentId) {
                attachments.add(part);
            }
        }
    }

    /**
     * True only for an exact match with the fixed folder label; a null name gives false.
     */
    public static boolean isDelete(String folderName) {
        String del = "已删除";
        return TextUtils.equals(folderName, del);
    }
}
