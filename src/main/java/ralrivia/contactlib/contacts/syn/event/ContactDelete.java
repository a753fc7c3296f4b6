/*
 * Holds a single contact id string, given at construction and read back through getContaceId.
 */
package ralrivia.contactlib.contacts.syn.event;

public class ContactDelete {

    private String contactId;

    public ContactDelete(String contactId) {
        this.contactId = contactId;
    }

    public String getContaceId() {
        return contactId;
    }

}
