/*
 * Declares an empty generic event type that carries no fields.
 */
package ralrivia.contactlib.contacts.syn.event;

public class ActivityFinish<T> {
}
