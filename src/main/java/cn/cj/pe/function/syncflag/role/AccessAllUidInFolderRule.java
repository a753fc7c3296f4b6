/*
 * Asks the server for the UIDs spanning every normal message stored locally in the folder. The
 * first and last entries of the local normal UID list bound the range, and the server's answer
 * becomes mUIDList, which the delete, flag and mail-sync methods inherited from
 * AccessUidInShowRule then compare against local state.
 */
package cn.cj.pe.function.syncflag.role;

import cn.cj.pe.Account;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.store.LocalStore;
import cn.cj.pe.mail.store.local.FolderUidObject;

import ralrivia.utils.LogicLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 检索邮件所有的UID
 */
public class AccessAllUidInFolderRule extends AccessUidInShowRule {

	public AccessAllUidInFolderRule(Account account, String folderName) {
		super(account, folderName);
	}

	@Override
	public List<Integer> requestUids() {
		List<Integer> list = new ArrayList<Integer>();
		try {
			LocalStore.LocalFolder localFolder = mAccount.getLocalStore().getFolder(
					mFolderName);
			localFolder.open(0);
			FolderUidObject folderUidObject = localFolder.queryFolderUids();
			List<Integer> queryUids = folderUidObject.normalUidList;
			if (queryUids.isEmpty()) {// 本地没有邮件
				return list;
			}
			mLocalUidList = queryUids;
			// No sort is applied, so the bounds follow whatever order queryFolderUids returns.
			startUid = queryUids.get(0);
			endUid = queryUids.get(queryUids.size() - 1);
			mUIDList = getUidListFromWeb(mAccount, mFolderName, startUid, endUid);
		} catch (MessagingException e) {
			e.printStackTrace();
			LogicLog.i("SyncFlagMgr", "请求UID异常: ", e);
			throw new RuntimeException("请求UID异常", e.getCause());
		}
		return mUIDList;
	}

}
