package ralrivia.contactlib.contacts.apimodel.version2;

import java.util.Map;

/**
 * A bean of the contact sync response, filled from the attributes (key, value) of its element.
 */
public abstract class BaseBean {

    public abstract void setValue(String key, String value);

    /** Sets each attribute through setValue. */
    public void setValue(Map<String, String> values) {
        if (values == null) {
            return;
        }
        for (Map.Entry<String, String> e : values.entrySet()) {
            setValue(e.getKey(), e.getValue());
        }
    }
}
