package com.valvalio.ech.woxin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.valvalio.ech.woxin.constants.Constant;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.ui.activity.HomeActivity;
import com.valvalio.ech.woxin.ui.activity.LoginActivity;
import com.valvalio.ech.woxin.utils.Base64;
import com.obletec.mgprotocol.model.LoginAgent;
import com.obletec.miguread.login.MgLoginManager;

import org.json.JSONArray;
import org.json.JSONObject;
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
@Config(application = MainApplication.class)
public class LoadingActivityTest {

    private static final String PASSWORD = "135790";
    private static final String SMS_CODE = "246801";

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

    /**
     * The back end's login: it reads the service password (DES under key 0201) or the SMS code, and
     * hands back the request's uuid (sent under key 0202) under key 0203, through the same DES.
     */
    private static String loginAnswer(String jsonParam) {
        try {
            JSONObject param = new JSONArray(jsonParam).getJSONObject(0).getJSONObject("dynamicParameter");
            String method = param.getString("method");
            MainApplication app = MainApplication.getIns();
            if ("sendSmsLoginCode".equals(method)) {
                return "{\"smsPwdLogin\":{\"resultCode\":\"1\"}}";
            }
            boolean sms = "smsLn".equals(method);
            if (!sms && !"lnU".equals(method)) {
                return "{}";
            }
            String node = sms ? "smsPwdLogin" : "pwdLogin_node";
            String secret = sms ? param.getString("p")
                    : new String(app.desDecode("0201", Base64.decode(param.getString("p"))), "UTF-8");
            if (!(sms ? SMS_CODE : PASSWORD).equals(secret)) {
                return "{\"" + node + "\":{\"resultCode\":\"0\",\"errorMessage\":\"密码错误\"}}";
            }
            byte[] uuid = app.desDecode("0202", Base64.decode(param.getString("dt")));
            return "{\"" + node + "\":{\"resultCode\":\"1\",\"resultObj\":{\"mobile\":\"" + param.getString("m")
                    + "\",\"dt\":\"" + Base64.encode(app.desEncode("0203", uuid)) + "\"}}}";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void waitForFinish(LoginActivity login) throws InterruptedException {
        for (int i = 0; i < 200 && !login.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(login.isFinishing());
    }

    @Test
    public void logsInWithServicePasswordThenWithSmsCode() throws Exception {
        LocalHttpServer server = new LocalHttpServer();
        HttpRequestClient.MY_SERVER_URL = server.url("/appsrv/actionDispatcher.do");
        server.answer("/appsrv/actionDispatcher.do", LoadingActivityTest::loginAnswer);
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((EditText) login.findViewById(R.id.user_et)).setText("13800000000");
            ((EditText) login.findViewById(R.id.pwd_et)).setText(PASSWORD);
            login.findViewById(R.id.login_btn).performClick();
            waitForFinish(login);
            assertEquals("13800000000", MainApplication.getIns().getMainAppMobile());
            assertEquals(1, MainApplication.userBean.getClientLoginState());

            MainApplication.userBean = null;
            login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // The remembered number comes back with its password, kept under key 0201.
            assertEquals(PASSWORD, ((EditText) login.findViewById(R.id.pwd_et)).getText().toString());
            ((RadioGroup) login.findViewById(R.id.id_login_type_rg)).check(R.id.sms_pwd_login_rb);
            login.findViewById(R.id.afresh_pwd).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((EditText) login.findViewById(R.id.pwd_et)).setText(SMS_CODE);
            login.findViewById(R.id.login_btn).performClick();
            waitForFinish(login);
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
