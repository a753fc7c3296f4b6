package com.melteza.contacts.activity1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.cj.pe.M9;
import cn.cj.pe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ralrivia.contactlib.contacts.engine.ContactPreferencesUtil;
import ralrivia.contactlib.view.SettingSelectLayout;

/**
 * The contacts settings screen of the mail app: its switches show the saved settings, and a tap saves the new one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = M9.class)
public class ContactsSettingActivityTest {

    @Test
    public void switchesShowAndSaveTheContactSettings() {
        ContactsSettingActivity activity = Robolectric.buildActivity(ContactsSettingActivity.class).setup().get();
        SettingSelectLayout showContacts = (SettingSelectLayout) activity.findViewById(R.id.contactsSetting_showContac);
        SettingSelectLayout permitLoad = (SettingSelectLayout) activity.findViewById(R.id.contactsSetting_permitLoad);

        assertTrue(showContacts.isChecked());
        assertFalse(permitLoad.isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.contactsSetting_showOtherAccountContacts).getVisibility());

        showContacts.performClick();

        assertFalse(showContacts.isChecked());
        assertFalse(ContactPreferencesUtil.getInstance().isShowEmailContacts());
    }
}
