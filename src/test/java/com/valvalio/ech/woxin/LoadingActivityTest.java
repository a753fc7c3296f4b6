package com.valvalio.ech.woxin;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.valvalio.ech.woxin.constants.Constant;
import com.valvalio.ech.woxin.ui.activity.HomeActivity;

import org.junit.Test;
import start.FirstScreen;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host app's start: MainApplication, then the launcher. On a first run the privacy notice is
 * shown; once accepted, the bundled business database is put in place, its update check is
 * started and the app goes on to the home screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, instrumentedPackages = "com.valvalio.ech.woxin.MainApplication")
public class LoadingActivityTest {

    @Test
    public void firstStartShowsPrivacyNoticeThenGoesHome() throws Exception {
        assertNotNull(MainApplication.getIns());
        // The application hands the mail part its configuration at start.
        assertNotNull(com.lannovo.MailSdkEntry.getInstance().getConfig());
        ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class).setup();
        FirstScreen.print(controller.get());
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());

        privacy.findViewById(R.id.btn_pop_confirm).performClick();
        // Then the notice of why the app asks for permissions; they are left ungranted.
        Dialog permissions = ShadowDialog.getLatestDialog();
        assertTrue(permissions != privacy && permissions.isShowing());
        permissions.findViewById(R.id.btn_pop_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LoadingActivity activity = controller.get();
        assertNotNull(activity.findViewById(R.id.id_wel_img_welLogo));

        Intent home = null;
        for (int i = 0; i < 100 && home == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && HomeActivity.class.getName().equals(next.getComponent().getClassName())) {
                home = next;
            }
        }
        assertNotNull(home);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(Constant.APK_DB_PATH + Constant.ECMC_DB_NAME, null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery("SELECT VERSION FROM T_SYS_CONF WHERE PLATFORM = '1'", null);
        assertTrue(cursor.moveToFirst());
        assertEquals(1, cursor.getInt(0));
        cursor.close();
        db.close();
        Intent check = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.valvalio.ech.woxin.checkdb.action", check.getAction());
    }
}
