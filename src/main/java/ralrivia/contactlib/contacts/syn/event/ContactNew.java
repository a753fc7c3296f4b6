/*
 * Carries a system contact id, a list of email strings and an account id, all fixed at
 * construction and read through getters.
 */
package ralrivia.contactlib.contacts.syn.event;

import java.util.List;

public class ContactNew {

    private String contactSysId;
    private List<String> emails;
    private String mAccountUuid;
    public ContactNew(String contactSysId , List<String> emails , String accountId ){
        this.contactSysId = contactSysId;
        // The caller's list reference is kept as given, so later changes to that list show through
        // getEmails.
        this.emails = emails;
        this.mAccountUuid = accountId;
    }

    public String getContactSysId() {
        return contactSysId;
    }

    public List<String> getEmails() {
        return emails;
    }

    public String getAccountUuid(){
        return mAccountUuid;
    }

}
