/*
 * Empty class with no fields, methods or behaviour of its own.
 */
package ralrivia.contactlib.contacts.engine;

public class ContactSort {
}
