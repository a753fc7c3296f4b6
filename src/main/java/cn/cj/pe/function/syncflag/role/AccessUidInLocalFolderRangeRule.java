/*
 * Limits sync to the newest mSyncMailCount normal messages stored locally. It asks the server for
 * the UIDs between the largest and smallest of them and keeps the answer in mUIDList for the
 * inherited delete, flag and mail-sync methods. A non-empty mUIDList is returned as is, so the
 * server is queried only until one request yields UIDs.
 */
package cn.cj.pe.function.syncflag.role;

import cn.cj.pe.Account;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.store.LocalStore;
import cn.cj.pe.mail.store.local.FolderUidObject;

import ralrivia.utils.LogicLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AccessUidInLocalFolderRangeRule extends AccessUidInShowRule {
	private int mSyncMailCount;

	public AccessUidInLocalFolderRangeRule(Account account, String folderName,
			int syncMailCount) {
		super(account, folderName);
		mSyncMailCount = syncMailCount;
	}

	@Override
	public List<Integer> requestUids() {
		if (mUIDList != null && mUIDList.size() > 0)
			return mUIDList;
		List<Integer> list = new ArrayList<Integer>();
		try {
			LocalStore.LocalFolder localFolder = mAccount.getLocalStore().getFolder(
					mFolderName);
			localFolder.open(0);
			FolderUidObject folderUidObject = localFolder.queryFolderUids();
			List<Integer> SortedNormalList = folderUidObject.normalUidList;
			if (SortedNormalList.isEmpty()) {// 本地没有邮件
				return list;
			}
			// 给这次同步的list排序
			Collections.sort(SortedNormalList, Collections.reverseOrder());
			if (SortedNormalList.size() > mSyncMailCount) {
				// Example: normal UIDs [5, 9, 3, 12] with a count of 2 sort to [12, 9, 5, 3] and
				// keep [12, 9], so startUid is 12 and endUid is 9.
				SortedNormalList = SortedNormalList.subList(0, mSyncMailCount);
			}
			startUid = SortedNormalList.get(0);
			endUid = SortedNormalList.get(SortedNormalList.size() - 1);
			int indexOfEnd = folderUidObject.allUidList.indexOf(endUid);
			// If endUid is absent from allUidList or is its first element, mLocalUidList keeps its
			// previous contents.
			if (indexOfEnd > 0) {
				List<Integer> localUidList = folderUidObject.allUidList
						.subList(0, indexOfEnd + 1);
				mLocalUidList = localUidList;
			}
			mUIDList = getUidListFromWeb(mAccount, mFolderName, startUid,
					endUid);
		} catch (MessagingException e) {
			e.printStackTrace();
			LogicLog.i("SyncFlagMgr", "请求UID异常: ", e);
			throw new RuntimeException("请求UID异常", e.getCause());
		}
		return mUIDList;
	}

}
