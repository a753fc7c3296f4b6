/*
 * Adapts a LargeAttachment to IPeAttachment, mostly by passing each getter and setter through to
 * the wrapped object. Own logic appears in three places: whether the file is on disk, a validity
 * label computed from the stored expiry time, and a size string built from the stored size text.
 * getAttachmentType returns 1 here, where the ordinary wrapper returns 0, and
 * getAttachmentMessageId returns -1.
 */
package cn.cj.pe.attachment.sort.bean;

import android.text.TextUtils;

import cn.cj.pe.attachment.AttachmentUtils;
import cn.cj.pe.attachment.LargeAttachment;
import cn.cj.pe.attachment.operate.CommAttachmentOperation;

import ralrivia.mail139.common.module.attachment.IPeAttachment;
import ralrivia.mail139.common.utils.AndroidUtil;

import java.io.File;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 大附件的包装类
 * 
 */
public class PeLargePeAttachmentWrapper implements IPeAttachment {

	private LargeAttachment mLargeAttachment;

	public PeLargePeAttachmentWrapper(LargeAttachment largeAttachment) {
		mLargeAttachment = largeAttachment;
	}

	private int getLargeType() {
		return mLargeAttachment.getType();
	}

	public LargeAttachment getLargeAttachment() {
		return mLargeAttachment;
	}

	public String getAttUrl() {
		return mLargeAttachment.getAttUrl();
	}

	@Override
	public void setCheck(boolean isCheck) {
		mLargeAttachment.setCheck(isCheck);
	}

	@Override
	public long getFolderId() {
		return mLargeAttachment.getFolder_id();
	}

	@Override
	public boolean isCloudFile() {
		// Only large-attachment type 1 is reported as a cloud file.
		return getLargeType() == 1;
	}

	@Override
	public boolean isDownloaded() {
		String localPath = mLargeAttachment.getLocalPath();
		// Downloaded means a non-empty local path that exists on disk right now, so a deleted file
		// reads as not downloaded.
		return !TextUtils.isEmpty(localPath) && new File(localPath).exists();
	}


	public long getFileCreateTime() {
		return mLargeAttachment.getFileCreateTime();
	}


	@Override
	public String getRemainTime() {
		// Empty or null expiry text gives an empty label.
		if (TextUtils.isEmpty(mLargeAttachment.getRemainTime())) {
			return "";
		}

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// Expiry text is parsed as yyyy-MM-dd HH:mm:ss in the default time zone and compared
			// with the current time; unparseable text prints the stack trace and also yields an
			// empty label.
			long diff = sdf.parse(mLargeAttachment.getRemainTime()).getTime() - System.currentTimeMillis();
			if (diff > 0) {
				// Integer division keeps whole days: 3 days and 5 hours gives 3 and the label
				// "(3天后过期)", and less than one day gives 0. A zero or negative difference gives
				// "(此文件已过期)".
				int day = (int) (diff / (1000 * 60 * 60 * 24));
				day = (int) (day + 0.5);
				return MessageFormat.format("({0}天后过期)", day);
			}
			return "(此文件已过期)";
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return "";
	}

	@Override
	public String getAttachmentName() {
		return mLargeAttachment.getAttName();
	}

	@Override
	public long getAttachmentCreateTime() {
		return mLargeAttachment.getFileCreateTime();
	}

	@Override
	public String getAttachmentStringId() {
		return String.valueOf(getAttachmentId());
	}

	@Override
	public String getAccountUid() {
		return mLargeAttachment.getUuid();
	}

	@Override
	public long getAttachmentId() {
		return mLargeAttachment.getId();
	}

	public String getCloudAttachmentId() {
		return mLargeAttachment.getAttId();
	}

	@Override
	public long getAttachmentSize() {
		return mLargeAttachment.getTotalSize();
	}

	@Override
	public long getAttachmentMessageId() {
		// Large attachments carry no message id, so this returns -1.
		return -1;
	}

	@Override
	public String getAttachmentMessageUid() {
		return mLargeAttachment.getUid();
	}

	@Override
	public String getAttachmentStringSize() {
		// AndroidUtil.transfer converts the stored size text; when its result is numeric, the
		// stored text is parsed as a long and formatted instead, otherwise the converted text is
		// returned as is.
		String size = AndroidUtil.transfer(mLargeAttachment.getAttSize());
		if (AndroidUtil.isNumeric(size)) {
			return AttachmentUtils.formatSize(Long.valueOf(mLargeAttachment.getAttSize()));
		}
		return size;
	}

	@Override
	public void setAttachmentSize(long size) {}

	@Override
	public void setAttachmentStringSize(String size) {
		mLargeAttachment.setAttSize(size);
	}

	@Override
	public void setContentUrl(String localPath) {
		mLargeAttachment.setLocalPath(localPath);
	}

	@Override
	public String getContentUrl() {
		return mLargeAttachment.getLocalPath();
	}

	@Override
	public String getStoragePath() {
		return CommAttachmentOperation.getPeAttStoragePath(this).getAbsolutePath();
	}

	@Override
	public int getAttachmentType() {
		// Returns 1, where the ordinary wrapper returns 0.
		return 1;
	}

}
