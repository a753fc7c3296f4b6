package ralrivia.contactlib.contacts.apimodel.version2;

/**
 * One field (an "f" element) of a contact: its key and value.
 */
public class Field {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
