/*
 * Implements the contacts library's account-manager interface by querying the AccountManager
 * singleton and wrapping each returned Account in a PeAccountImp. Single-account lookups that find
 * nothing return null, and getAll139Accounts returns an empty array instead. The 139-account
 * checks build on getAllAccounts and filter with is139Account. The password and mail-count methods
 * find the underlying Account again from the PEAccount's UUID before delegating.
 */
package com.melteza.contacts.librarayImp;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.controller.MessagingController;

import com.melteza.account.util.AccountManager;

import ralrivia.common.PEAccount;
import ralrivia.common.PEAccountManager;
import ralrivia.contactlib.contacts.engine.ContactManager;
import ralrivia.contactlib.contacts.model.ContactInfo;
import ralrivia.mail139.common.application.BaseApp;

import java.util.ArrayList;
import java.util.List;

public class PeAccountManagerImp implements PEAccountManager {

	@Override
	public PEAccount getAccount(Context context, String accountUuid) {
		Account account = AccountManager.getInstance().getAccount(context, accountUuid);
		// An unknown UUID yields null rather than a wrapper, because PeAccountImp throws on a null
		// account.
		return account == null ? null : new PeAccountImp(account);
	}

	@Override
	public PEAccount[] getAllAccounts(Context context) {
		// Stays null when AccountManager returns null; an empty source array gives an empty result
		// array.
		PEAccount[] peAccounts = null;
		Account[] accounts = AccountManager.getInstance().getAllAccounts(context);
		if (accounts != null) {
			peAccounts = new PEAccount[accounts.length];
			for (int i = 0; i < accounts.length; i++) {
				peAccounts[i] = new PeAccountImp(accounts[i]);
			}
		}
		return peAccounts;
	}

	@Override
	public PEAccount getDefaultAccount(Context context) {
		Account defaultAccount = AccountManager.getInstance().getDefaultAccount(context);
		if (defaultAccount != null) {
			return new PeAccountImp(defaultAccount);
		}

		return null;
	}

	@Override
	public PEAccount getGodAccount(Context context) {
		Account godAccount = AccountManager.getInstance().getGodAccount(context);
		if (godAccount != null) {
			return new PeAccountImp(godAccount);
		}

		return null;
	}

	@Override
	public boolean contains139Account(Context context) {
		// Reuses getAllAccounts, so a null account list counts as having no 139 account.
		PEAccount[] accounts = getAllAccounts(context);
		if (accounts == null) {
			return false;
		}
		for (PEAccount peAccount : accounts) {
			if (peAccount.is139Account()) {
				return true;
			}
		}

		return false;
	}

	@Override
	public PEAccount getFirst139Account() {
        Account first139Account = AccountManager.getInstance().getFirst139Account();
		if (first139Account != null) {
			return new PeAccountImp(first139Account);
		}

		return null;
	}

	@Override
	public @NonNull PEAccount[] getAll139Accounts() {
		// Uses the application context from AppInfo because this method takes no Context, and maps
		// the null case to an empty array to keep the NonNull contract. Example: with accounts A,
		// B, C where A and C are 139 accounts, the result is [A, C] in that order.
		PEAccount[] accounts = getAllAccounts(AppInfo.getApp());
		if (accounts == null) {
			return new PEAccount[0];
		}
		ArrayList<PEAccount> list = new ArrayList<PEAccount>();
		for (PEAccount account : accounts) {
			if (account.is139Account()) {
				list.add(account);
			}
		}
		return list.toArray(new PEAccount[0]);
	}

	@Override
	public PEAccount getAccountForphone(Context context, String cellPhone) {

		Account accountForPhone = AccountManager.getInstance().getAccountForPhone(context, cellPhone);
		if (null == accountForPhone) {
			return null;
		}

		return new PeAccountImp(accountForPhone);
	}
	
	@Override
	public String getAccountPassword(Context context, PEAccount peAccount) {
		// Only the PEAccount's UUID is used; the real Account is fetched again and passed to
		// AccountManager for the password.
		return AccountManager.getInstance().getAccountPassword(context, AccountManager.getInstance().getAccount(context, peAccount.getUuid()));
	}

	@Override
	public int getMailCount(Context context, PEAccount peAccount) {
		// Counts through MessagingController on BaseApp.app, which is a different source from
		// PeAccountImp.getMessageCount, which reads the local store.
		return MessagingController.getInstance(BaseApp.app).getTotalMessageCount(AccountManager.getInstance().getAccount(context, peAccount.getUuid()));
	}

	@Override
	public int getContactCount(Context context) {
		List<ContactInfo> infos = ContactManager.getInstance().getCacheEmailContacts();
		// Reads only the cached email contacts; a null or empty cache gives 0.
		if (infos != null && infos.size() > 0) {
			return infos.size();
		}
		return 0;
	}
}
