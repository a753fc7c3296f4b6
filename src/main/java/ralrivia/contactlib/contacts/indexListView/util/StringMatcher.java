package ralrivia.contactlib.contacts.indexListView.util;

/**
 * Matches an index letter against the first letter of a sort key.
 */
public class StringMatcher {

    /** True when value starts with keyword, ignoring case; "#" matches what is no letter. */
    public static boolean match(String value, String keyword) {
        if (value == null || keyword == null || value.length() == 0) {
            return false;
        }
        if ("#".equals(keyword)) {
            return !Character.isLetter(value.charAt(0));
        }
        return value.toUpperCase().startsWith(keyword.toUpperCase());
    }
}
