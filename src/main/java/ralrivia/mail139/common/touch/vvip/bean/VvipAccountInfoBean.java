package ralrivia.mail139.common.touch.vvip.bean;

/**
 * A VVIP account of the log upload list, read from JSON by Gson.
 */
public class VvipAccountInfoBean {

    private String account;

    public String getAccount() {
        return account;
    }
}
