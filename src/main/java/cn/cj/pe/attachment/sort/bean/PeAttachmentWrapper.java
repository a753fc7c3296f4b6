/*
 * Adapts an ordinary mail attachment, held as AttachmentInfo, to IPeAttachment so the list code
 * can treat it like a large attachment. Most getters read fields of the wrapped object directly.
 * Folder name, message UID and modify-date changes go through the account's local store, reached
 * via getAccount. Setters write into the same AttachmentInfo, so any other holder of that object
 * sees the change.
 */
package cn.cj.pe.attachment.sort.bean;

import android.text.TextUtils;

import cn.cj.pe.Account;
import cn.cj.pe.attachment.AttachmentInfo;
import cn.cj.pe.attachment.AttachmentUtils;
import cn.cj.pe.attachment.operate.CommAttachmentOperation;
import cn.cj.pe.mail.MessagingException;

import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.module.attachment.IPeAttachment;

/**
 * 附件的包装类。
 */
public class PeAttachmentWrapper implements IPeAttachment {

	private AttachmentInfo mAttachmentInfo;

	public AttachmentInfo getAttachmentInfo() {
		return mAttachmentInfo;
	}

	/**
	 * 文件夹名称。
	 */
	public String folderName;

	public PeAttachmentWrapper(AttachmentInfo attachmentInfo) {
		mAttachmentInfo = attachmentInfo;
	}

	@Override
	public void setCheck(boolean isCheck) {
		mAttachmentInfo.isCheck = isCheck;
	}

	@Override
	public long getFolderId() {
		// Always -1 for this wrapper; the real folder id stays in AttachmentInfo.folderId, which
		// getFolderName uses.
		return -1;
	}

	/**
	 * Resolves the folder from folderId: -1 looks the name up in the local store by message id, 1
	 * gives "INBOX" and 4 gives "已删除". Any other id returns whatever folderName already holds,
	 * null if it was never set. Store failures surface as MessagingException.
	 */
	public String getFolderName() throws MessagingException {
		if (mAttachmentInfo.folderId == -1) {
			folderName = getAccount().getLocalStore().getFolderNameByMessageId(String.valueOf(mAttachmentInfo.messageId));
		} else if (mAttachmentInfo.folderId == 1) {
			folderName = "INBOX";
		} else if (mAttachmentInfo.folderId == 4) {
			folderName = "已删除";
		}
		return folderName;
	}

	@Override
	public boolean isCloudFile() {
		return false;
	}

	@Override
	public boolean isDownloaded() {
		// A contentUri counts as downloaded only when it is non-empty and not the literal text
		// "null".
		return !TextUtils.isEmpty(mAttachmentInfo.contentUri) && !"null".equals(mAttachmentInfo.contentUri);
	}

	@Override
	public String getRemainTime() {
		return null;
	}

	public Account getAccount() {
		return mAttachmentInfo.getAccount(BaseApp.app);
	}

	public int getMessageId() {
		return mAttachmentInfo.messageId;
	}

	public String getMessageUid() throws MessagingException {
		return getAccount().getLocalStore().getMessageUidById(mAttachmentInfo.messageId);
	}

	public void changeModifyDate() throws MessagingException {
		getAccount().getLocalStore().changeAttachmentModifyDate(String.valueOf(mAttachmentInfo.id));
	}

	@Override
	public String getAttachmentName() {
		return mAttachmentInfo.name;
	}

	@Override
	public long getAttachmentCreateTime() {
		return mAttachmentInfo.date;
	}

	@Override
	public String getAttachmentStringId() {
		return String.valueOf(getAttachmentId());
	}

	@Override
	public String getAccountUid() {
		return mAttachmentInfo.accountUuid;
	}

	@Override
	public long getAttachmentId() {
		return mAttachmentInfo.id;
	}

	@Override
	public long getAttachmentSize() {
		return mAttachmentInfo.size;
	}

	@Override
	public long getAttachmentMessageId() {
		return mAttachmentInfo.messageId;
	}

	@Override
	public String getAttachmentMessageUid() {
		// Lazy lookup: an empty messageUid is fetched from the local store and cached in
		// AttachmentInfo; on MessagingException the stack trace is printed and the unchanged value
		// is returned.
		if (TextUtils.isEmpty(mAttachmentInfo.messageUid)) {
			try {
				mAttachmentInfo.messageUid = getAccount().getLocalStore().getMessageUidByMessageId(String.valueOf(mAttachmentInfo.messageId));
			} catch (MessagingException e) {
				e.printStackTrace();
			}
		}
		return mAttachmentInfo.messageUid;
	}

	@Override
	public String getAttachmentStringSize() {
		// The displayed size is the stored size scaled by 0.73077f and truncated to int, e.g. 1000
		// becomes 730 before formatting.
		return AttachmentUtils.formatSize((int) (mAttachmentInfo.size * 0.73077f));
	}

	@Override
	public void setAttachmentSize(long size) {
		mAttachmentInfo.size = size;
	}

	@Override
	public void setAttachmentStringSize(String size) {}

	@Override
	public void setContentUrl(String localPath) {
		mAttachmentInfo.contentUri = localPath;
	}

	@Override
	public String getContentUrl() {
		return mAttachmentInfo.contentUri;
	}

	@Override
	public String getStoragePath() {
		// CommAttachmentOperation builds the path from this wrapper.
		return CommAttachmentOperation.getPeAttStoragePath(this).getAbsolutePath();
	}

	@Override
	public int getAttachmentType() {
		// Returns 0, where the large-attachment wrapper returns 1.
		return 0;
	}


}
