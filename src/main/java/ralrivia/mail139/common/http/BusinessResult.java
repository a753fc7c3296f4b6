package ralrivia.mail139.common.http;

/**
 * A business ticket of an account: the session it was issued for and when.
 */
public class BusinessResult {

    private String sid;
    private String rmkey;
    private String ticket;
    private long time;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getRmkey() {
        return rmkey;
    }

    public void setRmkey(String rmkey) {
        this.rmkey = rmkey;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    /** When the ticket was issued, in milliseconds. */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
