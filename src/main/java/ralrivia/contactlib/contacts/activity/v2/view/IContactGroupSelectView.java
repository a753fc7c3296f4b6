/*
 * Callbacks for a group picker: redraw the group list and update the title with the selected
 * count.
 */
package ralrivia.contactlib.contacts.activity.v2.view;

import ralrivia.contactlib.contacts.dbmodel.ContactsGroupObject;

import java.util.List;

public interface IContactGroupSelectView {
	void refreshGroupListView(List<ContactsGroupObject> list);

	void refreshSelectTitle(int selectCount);
}
