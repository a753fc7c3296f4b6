package ralrivia.mail139.common.event;

import android.content.Context;

import java.util.List;

/**
 * A request from a web page (through its JavaScript link) to open a mail: read from the page's
 * JSON by Gson and posted on the EventBus.
 */
public class OpenMessageEvent {

    /** True while a page's JavaScript link is opening a mail. */
    public static boolean isJsLinkUp = false;

    /** 1: the latest mail of the senders in sendList; 2: the latest mail of sender; else uid in folder. */
    private String type;
    /** "0": look in the local mails first. */
    private String latest;
    private String msg;
    private String sender;
    private List<String> sendList;
    private String sendid;
    private String uid;
    private String folder;
    private String account;
    private String fromAd;
    private transient Context mContext;

    public String getType() {
        return type;
    }

    public String getLatest() {
        return latest;
    }

    public String getMsg() {
        return msg;
    }

    public String getSender() {
        return sender;
    }

    public List<String> getSendList() {
        return sendList;
    }

    public String getSendid() {
        return sendid;
    }

    public String getUid() {
        return uid;
    }

    public String getFolder() {
        return folder;
    }

    public String getAccount() {
        return account;
    }

    public String getFromAd() {
        return fromAd;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context context) {
        mContext = context;
    }
}
