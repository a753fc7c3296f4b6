/*
 * Runs one remote mail operation as a fixed sequence. execute() opens the remote and local
 * folders, then calls the subclass hooks onStarted, getRemoteMessages, filterRemoteMessages and
 * loadMessages in that order. The hooks share state through the protected fields: remoteMessages
 * is filled by one step and consumed by the next. On any exception execute calls onFailed and
 * rethrows, and in every case it closes the remote folder and calls onClose. loadSearchMessages is
 * a shared loader: for each message not yet stored locally it downloads the header, body and
 * calendar part, stores it, and reports it to the listener.
 */
package cn.cj.pe.controller.operate;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.Preferences;
import cn.cj.pe.activity.FoldInfoUtil;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.controller.MessagingListener;
import cn.cj.pe.fragment.MessageListFragment;
import cn.cj.pe.mail.Flag;
import cn.cj.pe.mail.Folder;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.Store;
import cn.cj.pe.mail.store.LocalStore;

import ralrivia.utils.LogicLog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public abstract class MessageOperate {

	protected final Account mAccount;
	protected final String remoteFolderName;
	protected final String localFolderName;
	public Account getAccount() {
		return mAccount;
	}

	protected LocalStore localStore;
	protected Folder remoteFolder;
	protected LocalStore.LocalFolder localFolder;
	protected List<Message> remoteMessages;
	protected final MessagingListener listener;

	/**
	 * Resolves the account by name from the app preferences. The folder names are only kept here;
	 * folders are opened later in execute.
	 */
	public MessageOperate(String accountName, String remoteFolderName,
			String localFolderName, MessagingListener listener) {

		this.mAccount = Preferences.getPreferences(AppInfo.getApp())
				.getAccount(accountName);
		this.remoteFolderName = remoteFolderName;
		this.localFolderName = localFolderName;
		this.listener = listener;
	}

	private void init() throws MessagingException {
		Store remoteStore = mAccount.getRemoteStore();
		localStore = mAccount.getLocalStore();
		if (remoteStore == null || localStore == null) {
			throw new MessagingException("Could not get store");
		}
		String serverFolderName = remoteFolderName;
		// A folder named Account.Bills is read from the server's INBOX. Any other name is passed
		// through FoldInfoUtil unchanged, so the local folder name can differ from the server
		// folder.
		if (remoteFolderName.equals(Account.Bills)) {
			serverFolderName = "INBOX";
		}

		remoteFolder = remoteStore.getFolderNoCache(FoldInfoUtil
				.getRealFoldName(mAccount, serverFolderName));

		remoteFolder.open(0);

		String folderName = localFolderName;
		localFolder = localStore.getFolder(folderName);
		if (remoteFolder == null || localFolder == null) {
			throw new MessagingException("Folder not found");
		}
	}

	protected void closeFolder(Folder f) {
		if (f != null) {
			f.close();
		}
	}

	/**
	 * The step order matters because each hook reads what the previous one left. getRemoteMessages
	 * sets remoteMessages, filterRemoteMessages may replace it, and loadMessages consumes it.
	 */
	public void execute() throws MessagingException {
		try {
			init();
			onStarted();
			getRemoteMessages();
			filterRemoteMessages();
			loadMessages();
		} catch (Exception e) {
			e.printStackTrace();
			onFailed(e);
			// Precise rethrow keeps the declared type: only MessagingException or unchecked
			// exceptions can reach this point.
			throw e;
		} finally {
			// Runs on both success and failure, so onClose is where subclasses undo what onStarted
			// set up. closeFolder tolerates a null folder when init failed early.
			closeFolder(remoteFolder);
			onClose();
		}
	}

	protected abstract void onClose();

	protected abstract void onFailed(Exception e);

	protected abstract void onStarted() throws MessagingException;

	/**
	 * Orders messages by numeric UID, descending. For example, "7" against "12" returns 1, so 12
	 * sorts first. Null or non-numeric UIDs compare equal to anything.
	 */
	protected class UidReverseComparator implements Comparator<Message> {
		@Override
		public int compare(Message lhs, Message rhs) {
			// Sort in descending UID order
			if (lhs == null || rhs == null || lhs.getUid() == null
					|| rhs.getUid() == null) {
				return 0;
			}
			try {
				int lhsUid = Integer.parseInt(lhs.getUid());
				int rhsUid = Integer.parseInt(rhs.getUid());
				if (lhsUid < rhsUid) {
					return 1;
				} else if (lhsUid > rhsUid) {
					return -1;
				} else {
					return 0;
				}
			} catch (NumberFormatException e) {
				return 0;
			}
		}
	}

	protected abstract void getRemoteMessages() throws MessagingException;

	protected abstract void filterRemoteMessages() throws MessagingException;

	/**
	 * Requires remoteMessages to be set by getRemoteMessages. An empty list reports
	 * remoteSearchFinished with count 0 and returns without touching the local folder.
	 */
	protected void loadSearchMessages() throws MessagingException {
		if (remoteMessages.size() == 0) {
			if (listener != null) {
				listener.remoteSearchFinished(mAccount, remoteFolderName, 0,
						remoteMessages);
			}
			LogicLog.i("FSearch_Mail", "没有要下载的邮件 直接返回了");
			return;
		}

		for (int i = 0; i < remoteMessages.size(); i++) {
			// Checked before each message, so a cancelled search stops between messages. Messages
			// already stored stay stored.
			if (!MessageListFragment.isSearch) {
				LogicLog.i("FSearch_Mail", "点击取消搜索了...");
				return;
			}
			Message message = remoteMessages.get(i);
			LocalStore.LocalMessage existingMessage = localFolder.getMessage(message
					.getUid());
			if (existingMessage == null) {
				LogicLog.i("FSearch_Mail", "开始下载" + (i + 1) + "封 UID="
						+ message.getUid());
				// 1.先查出来这封邮件的头的整个信息 subject....
				ArrayList<Message> oneMail = new ArrayList<Message>();
				oneMail.add(message);
				// Each message is fetched on its own as a one-element list, in three passes:
				// header, body, then calendar part.
				MessagingController.getInstance(AppInfo.getApp())
						.downLoadImapMessageHeaderSearch(remoteFolder, oneMail);
				// 2.再查出来这封邮件的正文内容
				MessagingController
						.getInstance(AppInfo.getApp())
						.downLoadImapMessageBody(mAccount, remoteFolder,
								oneMail);
				// 3.如果是日历再下载日历邮件部分
				MessagingController
						.getInstance(AppInfo.getApp())
						.downloadCarlendarPart(mAccount, remoteFolder,
								oneMail);
				// 4.存入本地
				localFolder.appendMessages(new Message[] { message }, true);
				// Re-reads the message from the local folder so the flag is set on the stored copy
				// and the listener gets the local message.
				existingMessage = localFolder.getMessage(message.getUid());

				existingMessage.setFlag(Flag.X_DOWNLOADED_PARTIAL, true);
				LogicLog.i("FSearch_Mail", "下载完第" + (i + 1) + "封 UID="
						+ message.getUid());
			}
			// Fires for every message, whether it was just downloaded or was already local, with
			// its index and the total count.
			if (listener != null) {
				listener.remoteSearchAddMessage(remoteFolder.getAccount(),
						remoteFolder.getName(), existingMessage, i,
						remoteMessages.size());
			}
		}
	}

	protected abstract void loadMessages() throws MessagingException;
}
