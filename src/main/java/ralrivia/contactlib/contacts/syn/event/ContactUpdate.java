/*
 * Holds one system contact id, set in the constructor and read back through getContactSysId.
 */
package ralrivia.contactlib.contacts.syn.event;

public class ContactUpdate{

    private String contactSysId;
    public ContactUpdate(String contactSysId){
        this.contactSysId = contactSysId;
    }

    public String getContactSysId() {
        return contactSysId;
    }

}
