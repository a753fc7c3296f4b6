package com.melteza.account.engine;

/**
 * 彩讯接口 mbox:getImapIdByMid 的返回：code 为 S_OK 时 var 是邮件的 IMAP uid
 */
public class ImapidResult {
    private String code;
    private String summary;
    private String var;

    public void setCode(String code) {
        this.code = code;
    }
}
