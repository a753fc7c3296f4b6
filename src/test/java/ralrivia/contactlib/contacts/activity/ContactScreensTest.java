package ralrivia.contactlib.contacts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.cj.pe.R;
import ralrivia.contactlib.contacts.activity.v2.ContactAppSelectActivity;
import ralrivia.contactlib.contacts.activity.v2.ContactGroupActivity;
import ralrivia.contactlib.contacts.activity.v2.ContactGroupFragment;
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
    public void contactGroupScreenHostsTheGroupList() {
        ContactGroupActivity activity = Robolectric.buildActivity(ContactGroupActivity.class).setup().get();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.group_container);
        assertTrue(fragment instanceof ContactGroupFragment);
    }

    @Test
    public void contactSelectScreenHostsAList() {
        ContactAppSelectActivity activity = Robolectric.buildActivity(ContactAppSelectActivity.class).setup().get();
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.group_container));
    }

    @Test
    public void newContactScreenOpensForANewContact() {
        NewContactActivity activity = Robolectric.buildActivity(NewContactActivity.class).setup().get();
        assertEquals(activity.getString(R.string.pe_sdk_new_contact_title), title(activity));
    }
}
