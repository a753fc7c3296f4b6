/*
 * Holds one collected user action: which action happened, its string code, and string fields for
 * login profile, timestamp, mail uid, sender, mail size and attachment size. setAction keeps the
 * code in step with the enum by copying the constant's code. setCode is public and can still
 * change code on its own.
 */
package ralrivia.mail139.common.touch.collect.datatype;

import android.support.annotation.NonNull;

/**
 * Action相关类型
 */
public class ActionTypePE {
    private ActionCode action;
    private String code;
    private String loginProfileId;
    private String timeStamp;
    private String mailUid;
    private String from;
    private String mailSize;
    private String attachSize;

    /**
     * Maps each action to a fixed string code, running from "10000" to "10004" in declaration
     * order.
     */
    public enum ActionCode {
        COLLECT_LAUNCH_APP("10000"),
        COLLECT_MAIL("10001"),
        COLLECT_SEND_MAIL("10002"),
        COLLECT_READ_MAIL("10003"),
        COLLECT_DOWNLOAD_ATTACHMENT("10004");
        private String code;

        ActionCode(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    public ActionCode getAction() {
        return action;
    }

    public void setAction(@NonNull ActionCode action) {
        this.action = action;
        setCode(action.getCode());
    }

    public String getCode() {
        return code;
    }

    /**
     * Writes code without touching action, so after a direct call the two fields can disagree.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getLoginProfileId() {
        return loginProfileId;
    }

    public void setLoginProfileId(String loginProfileId) {
        this.loginProfileId = loginProfileId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getMailUid() {
        return mailUid;
    }

    public void setMailUid(String mailUid) {
        this.mailUid = mailUid;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getMailSize() {
        return mailSize;
    }

    public void setMailSize(String mailSize) {
        this.mailSize = mailSize;
    }

    public String getAttachSize() {
        return attachSize;
    }

    public void setAttachSize(String attachSize) {
        this.attachSize = attachSize;
    }

}
