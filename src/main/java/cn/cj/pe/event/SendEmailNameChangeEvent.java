/*
 * Wraps one public String accountUid given at construction.
 */
package cn.cj.pe.event;

public class SendEmailNameChangeEvent {

    public SendEmailNameChangeEvent(String accountUid) {
        this.accountUid = accountUid;
    }

    public String accountUid;
}
