/*
 * Empty common superclass for this package's table models; it declares nothing.
 */
package ralrivia.contactlib.contacts.dbmodel;

public class BaseDBDomain {
}
