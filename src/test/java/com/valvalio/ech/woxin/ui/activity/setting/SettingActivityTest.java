package com.valvalio.ech.woxin.ui.activity.setting;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.localdb.LocalDBController;
import com.valvalio.ech.woxin.db.dao.localdb.Message;
import com.valvalio.ech.woxin.ui.activity.AboutActivity;
import com.valvalio.ech.woxin.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen as "my mobile" opens it, logged out: it offers the login button, an entry
 * that needs a login opens the login screen instead, "about" opens directly, and "clean" empties
 * the stored messages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class SettingActivityTest {

    @Test
    public void loggedOutEntriesNeedingLoginOpenLoginFirst() {
        MainApplication.userBean = null;
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.login_btn).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.login_out_btn).getVisibility());

        settings.findViewById(R.id.simple_mode_layout).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(settings).getNextStartedActivity());

        settings.findViewById(R.id.about_layout).performClick();
        assertEquals(AboutActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cleanEmptiesStoredMessages() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        LocalDBController.getDaoSession().getMessageDao().insert(new Message("m1"));
        assertEquals(1, LocalDBController.getDaoSession().getMessageDao().count());

        settings.findViewById(R.id.clean_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, LocalDBController.getDaoSession().getMessageDao().count());
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
    }
}
