package com.melteza.account.engine;

/**
 * 彩讯接口 mbox:getMidByImapId 的返回：code 为 S_OK 时 var 是邮件的 mid
 */
public class MidResult {
    private String code;
    private String summary;
    private String var;

    public boolean isSuccess() {
        return "S_OK".equals(code);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getVar() {
        return var;
    }
}
