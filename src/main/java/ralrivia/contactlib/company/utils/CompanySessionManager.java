/*
 * Caches one login session per phone as a single '#'-joined string in ContactPreferencesUtil,
 * under the key "session_" plus the phone, and returns it only while it has not expired.
 * setAccountSession stamps the creation time and serializes the item through toString.
 * getAccountSession reads it back through obtain and parse and compares the stamp with the clock.
 */
package ralrivia.contactlib.company.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import ralrivia.contactlib.contacts.engine.ContactPreferencesUtil;

/**
 * 登陆到企业通讯录后获得的session缓存
 */
public class CompanySessionManager {

    public static String getAccountSession(String phone) {
        String storeStr = obtain(phone);
        if (!TextUtils.isEmpty(storeStr)) {
            SessionItem item = parse(storeStr);
            if (item == null) {
                return null;
            }
            // validTime is in seconds and createTime in milliseconds: a session stored at T with
            // validTime 3600 is returned until T + 3,600,000 ms, and null after that.
            if (item.createTime + item.validTime * 1000 > System.currentTimeMillis()) {
                return item.session;
            }
            return null;
        } else {
            return null;
        }
    }

    public static void setAccountSession(String phone, String session, long validTime) {
        SessionItem item = new SessionItem();
        item.phone = phone;
        item.session = session;
        item.validTime = validTime;
        item.createTime = System.currentTimeMillis();
        // A session that contains '#' serializes to an empty string, which getAccountSession then
        // reads as no session.
        store(phone, toString(item));
    }

    private static void store(String phone, String str) {
        phone = "session_" + phone;
        ContactPreferencesUtil.getInstance().setCompanySessionStr(phone, str);
    }

    private static String obtain(String phone) {
        phone = "session_" + phone;
        return ContactPreferencesUtil.getInstance().getCompanySessionStr(phone);
    }

    public static SessionItem parse(@NonNull String source) {
        SessionItem item = new SessionItem();
        // Fewer than four fields gives null. A non-numeric third or fourth field makes
        // Long.parseLong throw NumberFormatException, which is not caught here.
        String[] strings = source.split("#");
        if (strings.length < 4) {
            return null;
        }
        item.phone = strings[0];
        item.session = strings[1];
        item.validTime = Long.parseLong(strings[2]);
        item.createTime = Long.parseLong(strings[3]);
        return item;
    }

    private static String toString(@NonNull SessionItem item) {
        if (item.session.contains("#")) {//session中含有保留字符了
            return "";
        }
        return item.phone + "#" + item.session + "#" + item.validTime + "#" + item.createTime;
    }

    private static class SessionItem {
        String phone;
        String session;
        long validTime;
        long createTime;
    }
}
