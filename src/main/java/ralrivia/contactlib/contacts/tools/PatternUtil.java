package ralrivia.contactlib.contacts.tools;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Address and number formats of the contact screens.
 */
public class PatternUtil {

    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9_.+\\-]+@[A-Za-z0-9\\-]+(\\.[A-Za-z0-9\\-]+)+$");
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    /** "name" <email>, as a recipient of a mail; the bare address when there is no name. */
    public static String getPersonalEmailStr(String email, String name) {
        if (TextUtils.isEmpty(name)) {
            return email;
        }
        return "\"" + name.replace("\"", "") + "\" <" + email + ">";
    }

    public static boolean isEmailFormat(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /** A mainland mobile number: 11 digits starting with 1, optionally after +86 or 86. */
    public static boolean isMobileFormat(String mobile) {
        if (mobile == null) {
            return false;
        }
        String m = mobile.replaceAll("[\\s-]", "");
        if (m.startsWith("+86")) {
            m = m.substring(3);
        } else if (m.startsWith("86") && m.length() == 13) {
            m = m.substring(2);
        }
        return MOBILE.matcher(m).matches();
    }
}
