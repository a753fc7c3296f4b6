package ralrivia.contactlib.contacts.activity.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import cn.cj.pe.M9;
import cn.cj.pe.R;
import cn.cj.pe.activity.GreenMailAccount;
import cn.cj.pe.activity.MailScreens;
import cn.cj.pe.activity.MessageList;
import cn.cj.pe.search.LocalSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The contacts tab of the message list, and the group page of the contact picker. */
@RunWith(RobolectricTestRunner.class)
@Config(application = M9.class)
public class ContactListScreensTest extends MailScreens {

    @Test
    public void theMenusContactEntryShowsTheContactsTabWithItsTitle() throws Exception {
        mail = GreenMailAccount.start();
        LocalSearch search = new LocalSearch("INBOX");
        search.addAllowedFolder("INBOX");
        search.addAccountUuid(mail.account.getUuid());
        MessageList.actionDisplaySearch(from, search, true, false, false);
        MessageList list = Robolectric.buildActivity(MessageList.class, started()).setup().get();

        list.openContact();
        shadowOf(Looper.getMainLooper()).idle();

        View tab = list.mContactAppFragment.getView();
        assertEquals(list.getString(R.string.pe_sdk_hjl_contacts),
                ((TextView) tab.findViewById(R.id.actionbar_sub_title)).getText().toString());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.actionbar_right_view2).getVisibility());
    }

    @Test
    public void thePickersGroupEntryOpensTheGroupPage() {
        ContactAppSelectActivity activity = Robolectric.buildActivity(ContactAppSelectActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View groupEntry = activity.findViewById(R.id.tv_contact_group);
        assertNotNull(groupEntry);
        groupEntry.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.group_container);
        assertTrue(String.valueOf(page), page instanceof ContactGroupSelectFragment);
        assertEquals(activity.getString(R.string.pe_sdk_hjl_contacts_select),
                ((TextView) page.getView().findViewById(R.id.actionbar_sub_title_center)).getText().toString());
        assertNotNull(page.getView().findViewById(R.id.expListView));
    }
}
