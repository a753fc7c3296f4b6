package ralrivia.mail139.common.http.constant;

/**
 * The phone bill and data flow answer of the "mine" page, read from JSON by Gson.
 */
public class MMResult {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
