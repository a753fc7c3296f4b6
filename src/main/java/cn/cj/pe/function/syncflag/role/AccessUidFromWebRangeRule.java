/*
 * Picks the newest mMailRange messages by their position in the server folder, then sorts UIDs
 * into groups by comparing that server list with the local folder. requestUids must run first: it
 * sets mTotalMsgCount, which check() uses to guard the three getters, and fills mWebUids, which
 * each getter passes to the static helpers getDeleteUids and getSyncUids. AccessUidInShowRule
 * reuses those helpers with its own UID list.
 */
package cn.cj.pe.function.syncflag.role;

import android.support.annotation.IntRange;

import cn.cj.pe.Account;
import cn.cj.pe.function.syncflag.IRequestSyncRule;
import cn.cj.pe.mail.Folder;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.store.LocalStore;
import cn.cj.pe.mail.store.local.FolderUidObject;
import cn.cj.pe.search.SqlQueryBuilder;

import ralrivia.utils.LogicLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class AccessUidFromWebRangeRule extends AccessUidBase implements
		IRequestSyncRule {
	public static final int MAIL_RANGE_1 = 50;
	public static final int MAIL_RANGE_2 = 500;
	public static final int MAIL_RANGE_3 = 1000;
	public static final int MAIL_RANGE_4 = 2000;
	public static final int MAIL_RANGE_5 = 5000;

	private Folder remoteFolder;
	private int mMailRange;
	private int mTotalMsgCount;
	private List<Integer> mWebUids;

	public AccessUidFromWebRangeRule(Account account, String folderName,
			int mailRange) {
		super(account, folderName);
		// -1 marks that the server count has not been read yet; check() rejects the getters until
		// requestUids sets it.
		mTotalMsgCount = -1;
		mMailRange = mailRange;
		mWebUids = new ArrayList<Integer>();
	}

	/**
	 * 根据服务器邮件总数取最新mMailRange封邮件的uid
	 */
	@Override
	public List<Integer> requestUids() {
		try {
			remoteFolder = mAccount.getRemoteStore().getFolderSyncflag(
					mFolderName);
			remoteFolder.open(0);
			mTotalMsgCount = remoteFolder.getMessageCount();
			// With an empty server folder the count becomes 0, so check() passes and mWebUids
			// keeps its earlier contents.
			if (mTotalMsgCount > 0) {
				int endOrder = calculateEndOrder(mTotalMsgCount, mMailRange);
				// Message positions are requested from the last one, the total, down to endOrder.
				mWebUids = remoteFolder.getMessageIds(mTotalMsgCount, endOrder);
			}
		} catch (MessagingException e) {
			e.printStackTrace();
			LogicLog.i("SyncFlagMgr", "请求UID异常: ", e);
			throw new RuntimeException("请求UID异常", e.getCause());
		}
		return mWebUids;
	}

	@Override
	public List<Integer> getDeleteUids() {
		check();
		return getDeleteUids(mAccount, mFolderName, mWebUids);
	}

	@Override
	public List<Integer> getSyncFlagUids() {
		check();
		List<Integer> syncFlagsUids = getSyncUids(1, mAccount, mFolderName,
				mWebUids);
		return getNeedSyncFlag(syncFlagsUids);
	}

	@Override
	public List<Integer> getSyncMailUids() {
		check();
		return getSyncUids(2, mAccount, mFolderName, mWebUids);
	}

	protected void check() {
		if (mTotalMsgCount < 0) {
			throw new RuntimeException("请先执行requestUids()方法");
		}
	}

	/**
	 * 计算请求范围的结束位置.
	 * 
	 * @param totalMsgCount
	 * @param mailRange
	 * @return 结束位置，最小为1
	 */
	protected static int calculateEndOrder(int totalMsgCount, int mailRange) {
		int order;
		// Example: a total of 1200 with range 500 gives 701, so positions 701 to 1200 are the 500
		// newest. A total of 30 with range 50 gives 1, so every message is requested.
		if (totalMsgCount > mailRange) {
			order = (totalMsgCount - mailRange) + 1;
		} else {
			order = 1;
		}
		return order;
	}

	/**
	 * 本地存在而服务器列表中不存在的uid就是需要删除的；服务器列表为空时返回本地所有uid。
	 * 
	 * @param account
	 * @param folerName
	 * @param webUids
	 * @return 需要删除的uid
	 */
	protected static List<Integer> getDeleteUids(Account account,
			String folerName, List<Integer> webUids) {
		List<Integer> deleteUuids = new ArrayList<Integer>();
		try {
			LocalStore.LocalFolder localFolder = account.getLocalStore().getFolder(
					folerName);
			// An empty or null server list returns every local UID for deletion, and the list
			// returned is the query result's own allUidList.
			if (webUids == null || webUids.isEmpty()) {
				FolderUidObject folderUidObject = localFolder.queryFolderUids();
				deleteUuids = folderUidObject.allUidList;
			} else {
				deleteUuids = localFolder.getNotExistUids(
						SqlQueryBuilder.getFolderId(account, folerName), webUids);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deleteUuids;
	}

	/**
	 * 返回需要更新标志位的uid，或需要同步的邮件的UID
	 * 
	 * @param type
	 *            1:得到好更新标志位的UID,2:得到邮件内容
	 * @param account
	 * @param folderName
	 * @param webUids
	 * @return
	 */
	protected static List<Integer> getSyncUids(
			@IntRange(from = 1, to = 2) int type, Account account,
			String folderName, List<Integer> webUids) {
		List<Integer> syncUids = new ArrayList<Integer>();
		try {
			LocalStore.LocalFolder localFolder = account.getLocalStore().getFolder(
					folderName);
			int webBeginUid = 0;
			int webEndUid = 0;
			HashSet<Integer> localUids;
			// A null webUids throws here and is caught below, which gives an empty result.
			if (webUids.size() > 0) {
				FolderUidObject folderUidObject = localFolder.queryFolderUids();
				if (folderUidObject.allUidList.isEmpty()) return syncUids;
				localUids = convertToSet(folderUidObject.allUidList);
				// Sorting descending puts the largest local UID at index 0 and the smallest last,
				// and these two bound which server UIDs are examined.
				Collections.sort(folderUidObject.allUidList,
						Collections.reverseOrder());
				webEndUid = folderUidObject.allUidList.get(folderUidObject.allUidList
						.size() - 1);
				webBeginUid = folderUidObject.allUidList.get(0);
			} else {
				localUids = new HashSet<Integer>();
			}
			for (Integer webUid : webUids) {
				// The skip/break pair assumes webUids is in descending order: UIDs above the
				// newest local one are skipped, and the first one below the oldest local one ends
				// the scan. Example: with local {10, 20, 30} and server [35, 25, 20, 5], 35 is
				// skipped, 25 goes to type 2, 20 goes to type 1, and 5 stops the loop.
				if (webUid > webBeginUid) {
					continue;
				} else if (webUid < webEndUid) {
					break;
				}
				boolean isContain = localUids.contains(webUid);
				// Type 1 keeps server UIDs already stored locally, whose flags need refreshing.
				// Type 2 keeps in-range UIDs missing locally, which are mail to fetch. Any other
				// type adds nothing.
				switch (type) {
				case 1:
					if (isContain) {
						syncUids.add(webUid);
					}
					break;
				case 2:
					if (!isContain) {
						syncUids.add(webUid);
					}
					break;
				}
			}
			if (!syncUids.isEmpty()) {
				Collections.sort(syncUids, Collections.reverseOrder());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return syncUids;
	}

	protected static HashSet<Integer> convertToSet(List<Integer> uids) {
		HashSet<Integer> uidSet = new HashSet<Integer>();
		// A null list yields an empty set.
		if (uids != null) {
			Iterator<Integer> iterator = uids.iterator();
			while (iterator.hasNext()) {
				uidSet.add(iterator.next());
			}
		}
		return uidSet;
	}

}
