package ralrivia.common;

import android.content.Context;

/**
 * 邮箱帐号管理器
 */
public interface PEAccountManager {

	/**
	 * 根据邮箱账号名返回邮箱账号
	 */
	PEAccount getAccount(Context context, String appName);

	/**
	 * 查找同根用户的主帐号
	 */
	PEAccount getGodAccount(Context context);

	/**
	 * 根据邮箱账号名返回邮件条数
	 */
	int getMailCount(Context context, PEAccount Account);

	/**
	 * 根据邮箱账号名返回通讯录条数
	 */
	int getContactCount(Context context);

	/**
	 * 根据邮箱账号名返回账号密码
	 */
	String getAccountPassword(Context context, PEAccount Account);

	/**
	 * 获得所有邮箱账号
	 */
	PEAccount[] getAllAccounts(Context context);

	/**
	 * 获得所有139邮箱账号
	 */
	PEAccount[] getAll139Accounts();

	/**
	 * 获得系统默认的139邮箱账号
	 */
	PEAccount getDefaultAccount(Context context);

	/**
	 * 获得第一个139邮箱账号
	 */
	PEAccount getFirst139Account();

	/**
	 * 判断是否包含139邮箱账号
	 */
	boolean contains139Account(Context context);

	/***
	 * 根据传入的手机号重新获得对应的邮箱账号
	 * @param phoneNum 手机号
	 * @return
	 */
	PEAccount getAccountForphone(Context context, String phoneNum);

}
