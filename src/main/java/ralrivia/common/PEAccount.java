package ralrivia.common;

/**
 * 邮箱账号
 */
public interface PEAccount {

	/**
	 * 取得邮箱账号名
	 */
	abstract String getName();

	/**
	 * 取得邮箱账号名
	 */
	abstract String getEmail();

	/**
	 * 取得登录的邮箱用户名
	 */
	abstract String getUserName();

	/**
	 * 获取登录状态信息key
	 */
	abstract String getUuid();

	/**
	 * 取得邮箱账号登录密码
	 */
	abstract String getPassword();

	/**
	 * Interface methods are implicitly abstract, so the abstract modifier here and on the other
	 * methods adds nothing; getFilterEmail is declared the same way without it.
	 */
	abstract String getrginalPasswordO();

	/**
	 * 取得短信验证码登陆的临时密码
	 */
	abstract String getTmpPassword();

	/**
	 * 是否短信验证码登陆
	 */
	abstract boolean isSMLogin();

	/**
	 * 取得手机号
	 */
	abstract String getPhoneNum();

	/** 获取139邮箱登录的loginId*/
	abstract String getLoginId();

	/**
	 * 是否为当前Mas邮箱登陆的主账号
	 */
	abstract boolean isMainAccount();

	/**
	 * 获取账号头像地址
	 */
	abstract String getPhotoUrl();

	/**
	 * 获取发件人名称
	 */
	abstract String getSendEmailName();

	/**
	 * 获取账号未读邮件总数
	 */
	abstract int getMessageCount();

	/**
	 * 获取token过期时间
	 */
	abstract long getExpiredTime();

	/**
	 * 是否是 短信验证码登陆
	 */
	abstract boolean isSmsCodeLogin();

	/**
	 * 是否为中国移动号段的139邮箱帐号
	 */
	abstract boolean is139Account();

	/**
	 * 获取保存的 AccountInfo > Multi/Uticket/FilterEmail
	 *
	 * @return 统一认证平台主账号
	 */
	String getFilterEmail();
}
