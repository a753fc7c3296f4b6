package ralrivia.contactlib.contacts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import cn.cj.pe.Account;
import cn.cj.pe.M9;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;
import ralrivia.contactlib.contacts.activity.v2.ContactGroupActivity;
import ralrivia.contactlib.contacts.activity.v2.NewContactActivity;

/** The contact screens that work on the mail accounts: under the mail app, with one account signed in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = M9.class)
public class ContactAccountScreensTest {

    @Before
    public void setUp() {
        Preferences prefs = Preferences.getPreferences(RuntimeEnvironment.getApplication());
        Account account = prefs.newAccount("user@example.com", "imap");
        account.setStoreUri("imap://user:secret@127.0.0.1:1");
        account.save(prefs, account.getUuid());
    }

    @Test
    public void contactGroupScreenHostsTheGroupList() {
        ContactGroupActivity activity = Robolectric.buildActivity(ContactGroupActivity.class).setup().get();
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.group_container));
    }

    @Test
    public void newContactFillsTheGivenEmailAndAddsRowsOnTap() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ralrivia.contactlib.contacts.model.ContactInfo info = new ralrivia.contactlib.contacts.model.ContactInfo();
        info.setName("Li Si");
        info.setEmails(java.util.Arrays.asList("lisi@example.com"));
        NewContactActivity.actionNew(host, info);
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        NewContactActivity activity = Robolectric.buildActivity(NewContactActivity.class, intent).setup().get();
        android.widget.LinearLayout emails = (android.widget.LinearLayout) activity.findViewById(R.id.ly_new_contact_email);
        assertEquals(1, emails.getChildCount());
        activity.findViewById(R.id.add_email_view).performClick();
        assertEquals(2, emails.getChildCount());
    }

    @Test
    public void phoneNumberWithLoneAtInEmailRowCompletesToOneAddress() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ralrivia.contactlib.contacts.model.ContactInfo info = new ralrivia.contactlib.contacts.model.ContactInfo();
        info.setName("Li Si");
        NewContactActivity.actionNew(host, info);
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        NewContactActivity activity = Robolectric.buildActivity(NewContactActivity.class, intent).setup().get();
        activity.findViewById(R.id.add_email_view).performClick();
        android.widget.LinearLayout emails = (android.widget.LinearLayout) activity.findViewById(R.id.ly_new_contact_email);
        android.widget.EditText edit = (android.widget.EditText) emails.getChildAt(0).findViewById(R.id.edt_content);
        // A trailing space commits the row.
        edit.setText("13800000000@ ");
        assertEquals("13800000000@139.com", edit.getText().toString());
    }
}
