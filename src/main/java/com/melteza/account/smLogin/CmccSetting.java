/*
 * Mutable record of a mail account's server setup: incoming and outgoing hosts and ports, SSL
 * flags, proxy and APN, and the user's phone number, mailbox and display identity.
 */
package com.melteza.account.smLogin;

public final class CmccSetting {
	public int mAccountType;
	/**
	 * 是否使用ＳＳＬ
	 */
	public int mSsl = -1;
	/**
	 * 邮件发送ＳＭＴＰ是否使用ＳＳＬ
	 */
	public int mSmtpssl = -1;
	/**
	 * 邮件最大长度
	 */
	public int mMaxMailLength;

	/**
	 * 短信编号
	 */
	public String mSmsNumber;

	/**
	 * 用户信息
	 */
	public String mEmailAccount;

	/**
	 * 邮件接收服务器地址
	 */
	public String mInServer;

	/**
	 * 邮件接收端口
	 */
	public int mInPort;

	/**
	 * 邮件发送服务器
	 */
	public String mOutServer;

	/**
	 * 邮件发送端口
	 */
	public int mOutPort;

	public String mFee;

	/**
	 * APN接入点地址：如cmnet wap ; 3gwap
	 */
	public String mApn;
	public String mServerCid;
	/**
	 * PROXY代理服务器地址
	 */
	public String mProxyServer;
	/**
	 * PROXY代理服务器端口
	 */
	public int mProxyPort;
	/**
	 * 需要进行登陆校验的用户的服务器密码
	 */
	public String mServerPassword;
	/**
	 * 用户本机号码，发送方
	 */
	public String mPhoneNumber;
	/**
	 * 用户使用时用到的完整邮箱账号
	 */
	public String mMailboxName;
	/**
	 * 发件人名称
	 */
	public String mDisplayName;
	/**
	 * 邮箱签名
	 */
	public String mSignaTure;

	/**
	 * Only these three fields have getters; all the others are read and written directly.
	 */
	public String getEmailAccount() {
		return mEmailAccount;
	}

	public String getInServer() {
		return mInServer;
	}

	public int getInPort() {
		return mInPort;
	}

	@Override
	public String toString() {
		// Joins the fields in a fixed order. No separator follows the SMTP flag, so defaults print
		// as "stmpssl=-1ssl=-1, max=0, out=null:0". mServerPassword is left out.
		return "stmpssl=" + mSmtpssl + "ssl=" + mSsl + ", max=" + mMaxMailLength + ", out=" + mOutServer + ':'
				+ mOutPort + ", in=" + mInServer + ':' + mInPort + ", account=" + mEmailAccount + ", sms="
				+ mSmsNumber + ", apn=" + mApn + ", cid=" + mServerCid + ", proxy=" + mProxyServer
				+ ':' + mProxyPort + ", phoneNumber=" + mPhoneNumber + ", fee=" + mFee + ", mailboxName="
				+ mMailboxName + ", displayName=" + mDisplayName + ", signaTure=" + mSignaTure
				+ ", accountType=" + mAccountType;
	}
}
