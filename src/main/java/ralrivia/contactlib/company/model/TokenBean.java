/*
 * Holds a session string and its expire time as plain strings, each with a getter and setter, with
 * no parsing or checks.
 */
package ralrivia.contactlib.company.model;

public class TokenBean {
    private String qytxl_session;
    private String expire_time;
    public String getQytxl_session() {
        return qytxl_session;
    }

    public void setQytxl_session(String qytxl_session) {
        this.qytxl_session = qytxl_session;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }


}
