/*
 * Callbacks reporting when an email address or a contact's check state changes.
 */
package ralrivia.contactlib.contacts.activity.v2.listener;

public interface ICheckListener {
    void checkEmailChange(boolean isCheck, int holderChild, int emailIndex);

    void checkContactChange(boolean isCheck, int emailIndex);
}
