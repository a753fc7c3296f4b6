/*
 * A plain record for one locally stored attachment row: ids, folder, owning account UUID, size,
 * type, dates, name and local path, plus a checked flag. getAccount resolves the UUID through
 * AccountManager, returning null when it is empty. compare orders records by date, oldest first.
 */
package cn.cj.pe.attachment;

import android.content.Context;
import android.text.TextUtils;

import cn.cj.pe.Account;

import com.melteza.account.util.AccountManager;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 本地附件的信息
 */
public class AttachmentInfo implements Comparator<AttachmentInfo>,Serializable{
	private  final static long serialVersionUID = -141638264425777008L;
	public int id;
	public int messageId;
	/**
	 * Stays -1 until a folder id is assigned.
	 */
	public int folderId = -1;/* 附件所在的文件夹 */
	public String folderName;/* 附件所在的文件夹 */
	public String accountUuid;/* 附件所属邮箱账号 */
	public long size; /* 附件大小 */
	public String contentDisposition;
	public String type;
	public long date;
	public String name; /* 附件的文件名 */
	public String messageUid;
	public String contentUri;/* 附件保存的本地路径 */
	public long lastModifyDate;
	public boolean isCheck = false;


	/**
	 * 通过accountUUID获取对应的account
	 */
	public Account getAccount(Context context){
		if (TextUtils.isEmpty(accountUuid)){
			return null;
		}
		return AccountManager.getInstance().getAccount(context, accountUuid);
	}

    @Override
    public int compare(AttachmentInfo o1, AttachmentInfo o2) {
        if (o1.date > o2.date) {
            return 1;
        } else if (o1.date < o2.date) {
            return -1;
        }
        return 0;
    }
}
