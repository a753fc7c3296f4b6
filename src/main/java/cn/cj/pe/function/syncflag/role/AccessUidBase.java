/*
 * Shared base for the UID sync rules. Subclasses work out which UIDs to delete, re-flag or
 * download, and this base remembers UIDs whose flags were already synced so later flag passes can
 * skip them.
 */
package cn.cj.pe.function.syncflag.role;

import cn.cj.pe.Account;
import cn.cj.pe.function.syncflag.IRequestSyncRule;
import cn.cj.pe.mail.MessagingException;

import java.util.ArrayList;
import java.util.List;

/**
 * <li>快速访问Uid</li> <li>获取更新标志位的Uid</li> <li>获取同步邮件的Uid</li>
 */
public abstract class AccessUidBase implements IRequestSyncRule {
	/**
	 * Grows only through setSyncFlagFinished and is never cleared, so it accumulates for the
	 * object's lifetime.
	 */
	protected List<Integer> mHasSyncFlagList;// 已经同步过Flag的Uid
	protected Account mAccount;
	protected String mFolderName;
	protected Integer startUid;// 服务器起始Uid
	protected Integer endUid;// 服务器结束Uid

	public AccessUidBase(Account account, String folderName) {
		mHasSyncFlagList = new ArrayList<Integer>();
		mAccount = account;
		mFolderName = folderName;
	}

	@Override
	public void setSyncFlagFinished(List<Integer> uids) {
		if (uids != null) {
			mHasSyncFlagList.addAll(uids);
		}
	}

	@Override
	public List<Integer> getNeedDownloadMailBodyUids() {
		try {
			return mAccount.getLocalStore().getFolder(mFolderName)
					.getNeedDownloadBodyUids();
		} catch (MessagingException e) {
			e.printStackTrace();
		}
		// Reached only when reading the local folder throws, so callers must handle null.
		return null;
	}

	/**
	 * @param uids
	 *            待过滤的Uid，会去掉已经同步过Flag的Uid
	 * @return 需要同步Flag的Uid
	 */
	protected List<Integer> getNeedSyncFlag(List<Integer> uids) {
		if (uids != null && !uids.isEmpty()) {
			if (!mHasSyncFlagList.isEmpty()) {
				for (Integer uid : mHasSyncFlagList) {
					// uid is an Integer, so this is remove(Object). It drops the first equal
					// element rather than an index, and the caller's list is modified in place and
					// also returned.
					uids.remove(uid);
				}
			}
		}
		return uids;
	}

	abstract public List<Integer> getDeleteUids();

	/**
	 * @return 需要更新Flag的Uid
	 */
	abstract public List<Integer> getSyncFlagUids();

	/**
	 * @return 需要同步的邮件
	 */
	abstract public List<Integer> getSyncMailUids();

}
