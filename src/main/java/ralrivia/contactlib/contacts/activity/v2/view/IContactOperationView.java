/*
 * Form contract for a contact: getters for the entered name, phones and emails and the group ids
 * as a string, plus showing chosen groups, a progress dialog, and closing the screen.
 */
package ralrivia.contactlib.contacts.activity.v2.view;

import ralrivia.contactlib.contacts.dbmodel.ContactsGroupObject;
import ralrivia.contactlib.contacts.view.ContactInfoItemView;

import java.util.List;

public interface IContactOperationView {
	List<ContactInfoItemView.ItemData> getInputPhones();

	List<ContactInfoItemView.ItemData> getInputEmails();

	String getInputName();

	void uiSetChooseGroup(List<ContactsGroupObject> selectGroupList);

	String collectGroupIds();

	void showProgressDialog();

	void dismissMyDialog();

	void finish();
}
