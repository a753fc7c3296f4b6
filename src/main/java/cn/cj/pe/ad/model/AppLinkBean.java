/*
 * Holds a parsed response whose code says whether the call succeeded and whose var part carries
 * the message link fields: sms link, mid, imap id, folder id, user number, check value and
 * timestamp.
 */
package cn.cj.pe.ad.model;

public class AppLinkBean {

    private String code;
    private String summary;
    private VarBean var;

    /**
     * True only when code equals "S_OK" exactly; a null code or any other value gives false.
     */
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

    public VarBean getVar() {
        return var;
    }

    public void setVar(VarBean var) {
        this.var = var;
    }

    /**
     * Payload fields; imapid, folderId and timestamp are primitive longs, so fields absent from
     * the input stay 0 rather than null.
     */
    public static class VarBean {

        private String smsLink;
        private String mid;
        private long imapid;
        private long folderId;
        private String userNumber;
        private String check;
        private long timestamp;

        public String getSmsLink() {
            return smsLink;
        }

        public void setSmsLink(String smsLink) {
            this.smsLink = smsLink;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public long getImapid() {
            return imapid;
        }

        public void setImapid(long imapid) {
            this.imapid = imapid;
        }

        public long getFolderId() {
            return folderId;
        }

        public void setFolderId(long folderId) {
            this.folderId = folderId;
        }

        public String getUserNumber() {
            return userNumber;
        }

        public void setUserNumber(String userNumber) {
            this.userNumber = userNumber;
        }

        public String getCheck() {
            return check;
        }

        public void setCheck(String check) {
            this.check = check;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }
}
