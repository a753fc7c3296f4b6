/*
 * Holds the error identifiers used in IMAP and SMTP handling: a chain of integer IMAP codes plus
 * string keys for the SMTP password, IMAP auth and IMAP login-password cases.
 */
package cn.cj.pe.mail;

import android.support.annotation.NonNull;

/**
 * Imap、Smtp异常错误code
 */
public class ImapSmtpErrorCode {

    /***Imap错误*/
    public static int imapPasswordError_139 = 0;// 密码错误，139邮箱
    /**
     * Each code is the previous one plus one: 139 is 0, gmail is 6, the generic password error is
     * 7, and account-not-exist is 10. Inserting a field shifts every later value.
     */
    public static int imapPasswordError_163 = imapPasswordError_139 + 1;// 密码错误，163邮箱
    public static int imapPasswordError_sina = imapPasswordError_163 + 1;// 密码错误，sina邮箱
    public static int imapPasswordError_qq = imapPasswordError_sina + 1;// 密码错误，qq邮箱
    public static int imapPasswordError_chinamobile = imapPasswordError_qq + 1;// 密码错误，chinamobile邮箱
    public static int imapPasswordError_suho = imapPasswordError_chinamobile + 1;// 密码错误，suho邮箱
    public static int imapPasswordError_gmail = imapPasswordError_suho + 1;// 密码错误，gmail邮箱处理
    public static int imapPasswordError = imapPasswordError_gmail + 1;// 密码错误
    public static int imapIpLock_139 = imapPasswordError + 1;//IP被锁定
    public static int imapStatus_error_139 = imapIpLock_139 + 1;// 139邮箱状态异常
    public static int imapAccountNotExist_139 = imapStatus_error_139 + 1;//139邮箱用户不存在
    /***Smtp错误*/
    @NonNull
    public static String smtpPasswordError = "action.pwd.error";// 密码错误

    /***Imap Auth错误*/
    @NonNull
    public static String imapAuthError = "action.auth.error";
    @NonNull
    public static String imapLoginPasswordHandle="action.imap.login.password.handle";
}
