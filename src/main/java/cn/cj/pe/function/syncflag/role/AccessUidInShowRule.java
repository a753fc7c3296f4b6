/*
 * Bounds the sync by the messages currently shown for the folder. requestUids parses their UIDs
 * into mLocalUidList, takes the first and last parsed as startUid and endUid, and fetches the
 * server UIDs in that range into mUIDList. The delete, flag and mail-sync getters then compare
 * mUIDList with local state through AccessUidFromWebRangeRule's static helpers, so they depend on
 * requestUids having run. Subclasses reuse these getters and getUidListFromWeb and override only
 * how the range is chosen.
 */
package cn.cj.pe.function.syncflag.role;

import cn.cj.pe.Account;
import cn.cj.pe.cache.MessageMap;
import cn.cj.pe.function.syncflag.IRequestSyncRule;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.store.ImapStore;
import cn.cj.pe.mail.store.LocalStore;

import ralrivia.utils.LogicLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * 检索邮件从盒子中获取Uid
 */
public class AccessUidInShowRule extends AccessUidBase implements
		IRequestSyncRule {

	protected List<Integer> mUIDList;
	protected List<Integer> mLocalUidList;

	public AccessUidInShowRule(Account account, String folderName) {
		super(account, folderName);
		mUIDList = new ArrayList<Integer>();
		mLocalUidList = new ArrayList<Integer>();
	}

	@Override
	public List<Integer> requestUids() {
		try {
			LocalStore.LocalFolder localFolder = mAccount.getLocalStore().getFolder(
					mFolderName);
			localFolder.open(0);
			List<MessageMap> showMessUids = localFolder.getShowMessUids(mFolderName);
			if (showMessUids.isEmpty()) { // 当前盒子没有邮件
				// Returns null, not an empty list, when nothing is shown or no UID parses.
				return null;
			}
			// mLocalUidList is appended to rather than reset, so first marks where this call's
			// entries begin.
			int first = mLocalUidList.size();
			for (int i = 0; i < showMessUids.size(); i++) {
				int id = 0;
				try {
					id = Integer.parseInt(showMessUids.get(i).uid);
				} catch (Exception e) {
					// 无法解析的uid按0处理，不加入列表
				}
				if (id > 0) {
					mLocalUidList.add(id);
				}
			}
			// The range is bounded by the first and last uids parsed in the loop above.
			if (mLocalUidList.size() == first) {
				return null;
			}
			startUid = mLocalUidList.get(first);
			endUid = mLocalUidList.get(mLocalUidList.size() - 1);
			mUIDList = getUidListFromWeb(mAccount, mFolderName, startUid, endUid);
		} catch (MessagingException e) {
			e.printStackTrace();
			LogicLog.i("SyncFlagMgr", "请求UID异常: ", e);
			throw new RuntimeException("请求UID异常", e.getCause());
		}
		return mUIDList;
	}

	@Override
	public List<Integer> getDeleteUids() {
		List<Integer> deleteUids = AccessUidFromWebRangeRule.getDeleteUids(
				mAccount, mFolderName, mUIDList);
		// The range check below runs only when the helper returned no UIDs.
		if (!deleteUids.isEmpty()) return deleteUids;
		HashSet<Integer> deleteUidSet = new HashSet<Integer>(deleteUids);
		HashSet<Integer> webUidSet = new HashSet<Integer>(mUIDList);
		boolean add = false;
		for (Integer localFolderUid : mLocalUidList) {
			// Only local UIDs from endUid up to startUid, inclusive, are candidates. For example,
			// with startUid 30 and endUid 10, local 25 is added when the server list lacks it.
			if (localFolderUid <= startUid && localFolderUid >= endUid) {
				// 盒子服务器端不存在这个uid,并且这个uid不在需要删除列表里面
				if (!webUidSet.contains(localFolderUid)
						&& !deleteUidSet.contains(localFolderUid)) {
					deleteUids.add(localFolderUid);
					add = true;
				}
			}
		}
		if (add) {
			Collections.sort(deleteUids, Collections.reverseOrder());
		}
		return deleteUids;
	}

	@Override
	public List<Integer> getSyncFlagUids() {
		return getNeedSyncFlag(AccessUidFromWebRangeRule.getSyncUids(1,
				mAccount, mFolderName, mUIDList));
	}

	@Override
	public List<Integer> getSyncMailUids() {
		return AccessUidFromWebRangeRule.getSyncUids(2, mAccount, mFolderName,
				mUIDList);
	}

	protected static List<Integer> getUidListFromWeb(Account account,
			String folderName, int startUid, int endUid) throws MessagingException {
		List<Integer> list = new ArrayList<Integer>();
		// The remote folder is cast to an IMAP folder, so any other folder type throws
		// ClassCastException here.
		ImapStore.ImapFolder imapFolder = (ImapStore.ImapFolder) account.getRemoteStore()
				.getFolderSyncflag(folderName);
		imapFolder.open(0);
		Message[] messages = imapFolder.getMessages(startUid, endUid, null);
		for (Message message : messages) {
			if (message == null) continue;
			// Null entries are skipped. A non-numeric UID throws NumberFormatException, which the
			// MessagingException catch in the callers does not handle.
			int uid = Integer.parseInt(message.getUid());
			list.add(uid);
		}
		return list;
	}
}
