/*
 * Adapts one mail-client Account to the PEAccount interface used by the contacts library. Almost
 * every getter forwards straight to the wrapped account. Two methods differ: the password comes
 * from AccountManager rather than from the account, and the message count is read from the
 * account's local store, with a failed read turned into zero.
 */
package com.melteza.contacts.librarayImp;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.mail.MessagingException;

import com.melteza.account.util.AccountManager;

import ralrivia.common.PEAccount;

public class PeAccountImp implements PEAccount {
	
	/**
	 * Wrapped account; set once in the constructor and never null after construction.
	 */
	private Account account;

	/**
	 * Rejecting null here means every getter can dereference account without its own check.
	 */
	public PeAccountImp(Account account) {
		if (account == null) {
			throw new IllegalArgumentException("参数不能为空");
		}
		
		this.account = account;
	}

	@Override
	public String getUuid() {
		return account.getUuid();
	}

	@Override
	public String getUserName() {
		return account.getUserName();
	}

	@Override
	public String getPassword() {
		// Looked up through the AccountManager singleton with the application context from
		// AppInfo, since this method receives no Context.
		return AccountManager.getInstance().getAccountPassword(AppInfo.getApp(), account);
	}

	@Override
	public boolean is139Account() {
		return account.is139Account();
	}

	@Override
	public String getEmail() {
		return account.getEmail();
	}

	@Override
	public String getFilterEmail() {
		return account.getFilterEmailAccount();
	}

	@Override
	public String getSendEmailName() {
		return account.getSendEmailName();
	}

	@Override
	public String getPhoneNum() {
		return account.getPhoneNum();
	}

	@Override
	public boolean isMainAccount() {
		return account.isMainAccount();
	}

	@Override
	public boolean isSMLogin() {
		return account.isSMLogin();
	}

	@Override
	public String getLoginId() {
		return account.getLoginId();
	}

	@Override
	public boolean isSmsCodeLogin() {
		return account.isSmsCodeLogin();
	}

	@Override
	public long getExpiredTime() {
		return account.getExpiredTime();
	}

	@Override
	public String getTmpPassword() {
		return account.getTmpPassword();
	}

	@Override
	public String getrginalPasswordO() {
		return account.getOrginalPassword();
	}

	@Override
	public String getName() {
		return account.getName();
	}

	@Override
	public String getPhotoUrl() {
		return account.getPhotoUrl();
	}

	@Override
	public int getMessageCount() {
		// If the local store throws MessagingException, the trace is printed and the initial 0 is
		// returned, so a failed read and an empty store both yield 0.
		int count = 0;
		try {
			count += account.getLocalStore().getAccountMessageCount();
		} catch (MessagingException e) {
			e.printStackTrace();
		}
		
		return count;
	}
}
