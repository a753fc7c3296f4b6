/*
 * Queued action that starts a web contact sync for one account. It does so only when the device
 * has a network connection, the account has no contact cache yet, and the account resolves to a
 * 139 account. Results come back through SynEvent, which reloads that account's contacts from the
 * database when the sync completes. Every path returns null.
 */
package ralrivia.contactlib.contacts.queueactions;

import android.content.Context;

import ralrivia.common.IDataAction;
import ralrivia.common.PEAccount;
import ralrivia.contactlib.contacts.engine.ContactManager;
import ralrivia.contactlib.contacts.engine.cache.ContactsCache;
import ralrivia.contactlib.contacts.peinterface.PE;
import ralrivia.contactlib.contacts.syn.ContactSynBase;
import ralrivia.contactlib.contacts.syn.WebContactSynIncrement;
import ralrivia.mail139.common.utils.AndroidUtil;

/**
 * 获取网络联系人，
 * 如果加载过通讯录不重复加载
 * 
 * @FileName: ralrivia.contactlib.contacts.queueactions.SynSingleAccountContactAction.java
 */
public class SynSingleAccountContactAction implements IDataAction {
	private String mAccountUID;
	private Context mContext;

	public SynSingleAccountContactAction(Context context, String accountUUID) {
		mAccountUID = accountUUID;
		mContext = context;
	}

	@Override
	public Object execute(Object reqData, int qid) {
		if (AndroidUtil.isNetworkConnected(mContext)) {
			// Once a cache exists for the account, no sync is started, even if the remote contacts
			// have changed since.
			if (ContactsCache.getInstance().hasContactCache(mAccountUID)) {
				//如果加载过
				return null;
			}
			PEAccount peAccount = PE.getInstance().getAccount(mContext, mAccountUID);
			if (peAccount != null && peAccount.is139Account()) {
				// 同步个人通讯录
				WebContactSynIncrement wcs = new WebContactSynIncrement(mContext, peAccount);
				wcs.setSynListener(new SynEvent(peAccount));
				wcs.start();
			}
		}
		return null;
	}

	/**
	 * 同步事件
	 */
	static class SynEvent implements ContactSynBase.ISynListener {

		/**
		 * The listener is static and holds only the account, not the outer action or its context.
		 */
		private PEAccount mAccount;

		public SynEvent(PEAccount peAccount) {
			mAccount = peAccount;
		}

		@Override
		public void onStart(Object obj) {

		}

		/**
		 * The reload runs whether success is true or false, and the account's main-account flag is
		 * passed through to it.
		 */
		@Override
		public void onComplete(Object obj, boolean success, String result) {
			//同步完成后，从数据库中重新加载联系人
			ContactManager.getInstance().loadAccountContact(mAccount.isMainAccount(), mAccount.getUuid());
		}

		@Override
		public void onStatusChanged(Object obj, boolean success,
									String result, String statusCode, String msg) {

		}
	}
}
