package ralrivia.contactlib.contacts.activity.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cj.pe.M9;
import cn.cj.pe.R;
import cn.cj.pe.activity.GreenMailAccount;
import cn.cj.pe.activity.MailScreens;
import cn.cj.pe.activity.MessageList;
import cn.cj.pe.activity.Screens;
import cn.cj.pe.search.LocalSearch;
import ralrivia.contactlib.contacts.engine.ContactsDataBaseUpdate;
import ralrivia.contactlib.contacts.engine.cache.ContactsCache;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
    public void touchingTheSameLetterAgainAfterTheLetterPanelHasFadedShowsItAgain() throws Exception {
        mail = GreenMailAccount.start();
        // the contacts cache outlives the test's application in this JVM; a start finds none
        java.lang.reflect.Field cache = ContactsCache.class.getDeclaredField("ourInstance");
        cache.setAccessible(true);
        java.lang.reflect.Constructor<ContactsCache> fresh = ContactsCache.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        cache.set(null, fresh.newInstance());
        // the contact tables, which the app makes at start on a pool thread (M9.initPEContactLib),
        // and one web contact of the account in them, stored as the contact sync stores it
        ContactsDataBaseUpdate.firstInitDatabase(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("contact2db", 0, null);
        db.execSQL("insert into contacts_group (name, groupid, account_uid, group_type, isVip) values (?, ?, ?, ?, ?)",
                new Object[] {"Friends", "g1", mail.account.getUuid(), "1", 0});
        db.execSQL("insert into contacts_raw (sys_contact_id, name, sort_key, simple_sort_key, group_id) values (?, ?, ?, ?, ?)",
                new Object[] {"c1", "Mei Lin", "MEI LIN", "ML", "-5"});
        db.execSQL("insert into contacts_group_relative (sys_contact_id, contact_group_id) values (?, ?)", new Object[] {"c1", "g1"});
        db.execSQL("insert into contacts_data (sys_contact_id, type, data) values (?, ?, ?)",
                new Object[] {"c1", "email", "mei@example.com"});
        db.close();
        LocalSearch search = new LocalSearch("INBOX");
        search.addAllowedFolder("INBOX");
        search.addAccountUuid(mail.account.getUuid());
        MessageList.actionDisplaySearch(from, search, true, false, false);
        MessageList list = Robolectric.buildActivity(MessageList.class, started()).setup().get();
        list.openContact();
        assertTrue(Screens.waitForText(list, "Mei Lin"));

        View tab = list.mContactAppFragment.getView();
        ViewGroup bar = (ViewGroup) tab.findViewById(R.id.contact_index_bar_container);
        // the bar takes a letter from the touch's height, one letter per item height
        TextView letter = (TextView) bar.getChildAt(12);
        float y = letter.getHeight() * 12.5f;
        View panel = tab.findViewById(R.id.contact_exp_index_view);
        View pop = tab.findViewById(R.id.contact_list_center_box);
        touch(bar, y);
        assertTrue(Screens.texts(panel).contains(letter.getText()));
        assertEquals(View.VISIBLE, panel.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.GONE, pop.getVisibility());

        touch(bar, y);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, pop.getVisibility());
    }

    /** A finger's tap on the index bar at this height. */
    private static void touch(View bar, float y) {
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(0, 0, action, 5, y, 0);
            bar.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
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
