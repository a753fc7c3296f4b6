/*
 * Declares an event type with no fields, so it signals by its class alone.
 */
package ralrivia.contactlib.contacts.syn.event;

public class ContactEmailDisplayChange {

    public ContactEmailDisplayChange() {
    }
}
