/*
 * Extends the search callbacks for a contact group screen with list refresh, toasts, email and
 * phone choice dialogs, compose and call navigation, and pull-to-refresh.
 */
package ralrivia.contactlib.contacts.activity.v2.view;

import ralrivia.contactlib.contacts.dbmodel.ContactsGroupObject;

import java.util.List;

public interface IContactGroupView extends IContactSearchView {
	void refreshGroupListView(List<ContactsGroupObject> mItems);

	void showToast(String toastStr);

	void showChooseEmailDialog(List<String> mailList, String contactName);

	void toMessageComposePage(List<String> emailList);

	void showChoosePhoneDialog(List<String> phoneList);

	void toCallPhonePage(String phone);

	void pullRefresh();
}
