/*
 * Extends the search callbacks for the main contact list: list refresh, backup and add-contact
 * screens, visibility of the company entry, compose and call navigation, dialogs for choosing a
 * phone number or email address, and skin-change events.
 */
package ralrivia.contactlib.contacts.activity.v2.view;

import ralrivia.contactlib.contacts.model.ContactInfo;
import ralrivia.mail139.common.event.ChangeSkinEvent;

import java.util.List;

public interface IContactListView extends IContactSearchView {
	void pullRefresh();

	void refreshListView(List<ContactInfo> contacts);

	void openContactBackup();

	void openAddContact();

	void setCompanyVisibility(boolean recommendCompany);

	void toMessageComposePage(String mail);

	void showChoosePhoneDialog(List<String> phoneList);

	void toCallPhonePage(String phone);

	void showChooseEmailDialog(List<String> mailList, String contactName);

	void onEventMainThread(ChangeSkinEvent command);
}
