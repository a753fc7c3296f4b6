/*
 * Hosts the contact-group screen by inflating its layout and placing a new ContactGroupFragment
 * into the group container. It also hides the soft keyboard whenever the activity pauses, so the
 * keyboard does not stay open over the next screen.
 */
package ralrivia.contactlib.contacts.activity.v2;

import android.os.Bundle;

import cn.cj.pe.R;

import ralrivia.mail139.common.base.ContactBaseActivity;
import ralrivia.mail139.common.utils.AndroidUtil;

public class ContactGroupActivity extends ContactBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pe_sdk_activity_contact_group);
        ContactGroupFragment groupFragment = ContactGroupFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.group_container,
                groupFragment).commit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AndroidUtil.hideKeyBoard(this);

    }
}
