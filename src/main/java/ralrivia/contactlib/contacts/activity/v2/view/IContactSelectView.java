/*
 * Callbacks for a contact selection list: refresh, visibility of the company entry, opening the
 * group page, skin-change events, and a title with the selected count.
 */
package ralrivia.contactlib.contacts.activity.v2.view;

import ralrivia.contactlib.contacts.model.ContactInfo;
import ralrivia.mail139.common.event.ChangeSkinEvent;

import java.util.List;

public interface IContactSelectView {
	void pullRefresh();

	void refreshListView(List<ContactInfo> contacts);

	void setCompanyVisibility(boolean isRecommendCompany);

	void openGroupPage();

	void onEventMainThread(ChangeSkinEvent event);

	void refreshSelectTitle(int selectSize);
}
