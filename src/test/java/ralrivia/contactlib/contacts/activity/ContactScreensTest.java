package ralrivia.contactlib.contacts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import cn.cj.pe.R;
import ralrivia.contactlib.contacts.activity.v2.ContactAppSelectActivity;
import ralrivia.contactlib.contacts.activity.v2.NewContactActivity;
import ralrivia.mail139.common.application.BaseApp;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class ContactScreensTest {

    private static String title(android.app.Activity activity) {
        return ((TextView) activity.findViewById(R.id.actionbar_sub_title_center)).getText().toString();
    }

    @Test
    public void chooseGroupShowsItsTitleAndTheEmptyHintWithoutGroups() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseGroupActivity.class);
        intent.putExtra("account_uuid", "no-such-account");
        ChooseGroupActivity activity = Robolectric.buildActivity(ChooseGroupActivity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.pe_sdk_choose_group_title), title(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.list_group_none_view).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.actionbar_right_view).getVisibility());
    }

    @Test
    public void contactSelectScreenHostsAList() {
        ContactAppSelectActivity activity = Robolectric.buildActivity(ContactAppSelectActivity.class).setup().get();
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.group_container));
    }

    @Test
    public void contactDetailShowsTheContactItWasOpenedFor() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ralrivia.contactlib.contacts.model.ContactInfo info = new ralrivia.contactlib.contacts.model.ContactInfo();
        info.setName("Zhang San");
        info.setEmails(java.util.Arrays.asList("zhang@example.com"));
        ContactAppDetailActivity.actionContactLocalDetailActivity(host, info);
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        ContactAppDetailActivity activity = Robolectric.buildActivity(ContactAppDetailActivity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.pe_sdk_hjl_contacts_detail), title(activity));
        assertEquals("Zhang San", ((TextView) activity.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void tappingTheStarOfAPhoneContactMarksItVip() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ralrivia.contactlib.contacts.model.ContactInfo info = new ralrivia.contactlib.contacts.model.ContactInfo();
        info.setName("Li Si");
        info.setGroup("-4");
        info.setEmails(java.util.Arrays.asList("li@example.com"));
        ContactAppDetailActivity.actionContactLocalDetailActivity(host, info);
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        ContactAppDetailActivity activity = Robolectric.buildActivity(ContactAppDetailActivity.class, intent).setup().get();
        View star = activity.findViewById(R.id.vip);
        star.performClick();
        assertEquals(R.drawable.pe_sdk_hjl_contact_icon_vip, Shadows.shadowOf(star.getBackground()).getCreatedFromResId());
    }

    @Test
    public void editingAContactThatIsNoLongerStoredClosesTheEditScreen() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ralrivia.contactlib.contacts.model.ContactInfo info = new ralrivia.contactlib.contacts.model.ContactInfo();
        info.setName("Wang Wu");
        info.setContact_id("42");
        info.setGroup("-5");
        info.setEmails(java.util.Arrays.asList("wang@example.com"));
        NewContactActivity.actionEdit(host, info);
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        NewContactActivity activity = Robolectric.buildActivity(NewContactActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }
}
