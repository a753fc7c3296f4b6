package com.valvalio.ech.woxin;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;

import com.valvalio.ech.woxin.constants.Constant;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.ui.activity.HomeActivity;
import com.valvalio.ech.woxin.ui.activity.LoginActivity;
import com.obletec.mgprotocol.model.LoginAgent;
import com.obletec.miguread.login.MgLoginManager;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host app's start: MainApplication, then the launcher. On a first run the privacy notice is
 * shown; once accepted, the bundled business database is put in place, its update check is
 * started and the app goes on to the home screen. A user logs in through LoginActivity, by service
 * password and by SMS code, against a back end on 127.0.0.1; a logged-out reader's login opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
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

    @Test
    public void deviceCodeIsNotBuiltOnTheSharedPlaceholderMac() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(LoadingActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pop_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pop_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Every device reports this MAC to apps, so a code built on it is the same everywhere.
        assertFalse(MainApplication.getIns().getDeviceCode().startsWith("02:00:00:00:00:00"));
    }

    @Test
    public void logsInWithServicePasswordThenWithSmsCode() throws Exception {
        LocalHttpServer server = new LocalHttpServer();
        HttpRequestClient.MY_SERVER_URL = server.url("/appsrv/actionDispatcher.do");
        server.answer("/appsrv/actionDispatcher.do", LoggedInBackEnd::loginAnswer);
        try {
            LoggedInBackEnd.logInByServicePassword();
            assertEquals("13800000000", MainApplication.getIns().getMainAppMobile());
            assertEquals(1, MainApplication.userBean.getClientLoginState());

            MainApplication.userBean = null;
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // The remembered number comes back with its password, kept under key 0201.
            assertEquals(LoggedInBackEnd.PASSWORD, ((EditText) login.findViewById(R.id.pwd_et)).getText().toString());
            login.findViewById(R.id.sms_pwd_login_rb).performClick();
            login.findViewById(R.id.afresh_pwd).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((EditText) login.findViewById(R.id.pwd_et)).setText(LoggedInBackEnd.SMS_CODE);
            login.findViewById(R.id.login_btn).performClick();
            LoggedInBackEnd.waitForFinish(login);
            assertEquals("13800000000", MainApplication.getIns().getMainAppMobile());
            assertEquals(0, MainApplication.userBean.getClientLoginState());
        } finally {
            MainApplication.userBean = null;
            server.stop();
        }
    }

    @Test
    public void readerAsksALoggedOutHostToLogIn() {
        Activity book = Robolectric.buildActivity(Activity.class).setup().get();
        MgLoginManager.getLoginManager().startLoginActivityWithAgent(book, new LoginAgent() {
        });
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
