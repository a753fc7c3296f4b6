/*
 * Search lifecycle callbacks: results arrive as mappings together with the contact data and the
 * pattern that produced them, plus start, stop and hide notices.
 */
package ralrivia.contactlib.contacts.activity.v2.view;

import ralrivia.contactlib.contacts.engine.ContactsSearchOperate;
import ralrivia.contactlib.contacts.model.ContactInfo;

import java.util.List;

public interface IContactSearchView {
	void showSearchResult(List<ContactsSearchOperate.SearchContactInfoMapping> list, List<ContactInfo> data, String filerPattern);

	void startSearch();

	void stopSearch();

	void hideSearch();
}
