/*
 * String tags naming the kind of value a contact data row holds: phone, email or birthday.
 */
package ralrivia.contactlib.contacts.dbmodel;

public class ContactsDataConstant{
    public static final String TYPE_PHONE = "phone";
    public static final String TYPE_EMAIL = "email";
    public static final String TYPE_BIRTHDAY = "birth";
}
