/*
 * Adds a contactGroupId field to ContactsRaw, kept apart from the inherited group_id; setting one
 * leaves the other unchanged.
 */
package ralrivia.contactlib.contacts.dbmodel;

public class ContactsRawExt extends ContactsRaw
{

    private String contactGroupId;

    public String getContactGroupId()
    {
        return contactGroupId;
    }

    public void setContactGroupId(String contactGroupId)
    {
        this.contactGroupId = contactGroupId;
    }
}
