/*
 * Declares an empty class whose instances carry no data at all.
 */
package ralrivia.contactlib.company.evnet;

public class CompanyEntryEvent {
}
