package com.valvalio.ech.woxin;

import android.os.Looper;
import android.widget.EditText;

import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.ui.activity.LoginActivity;
import com.valvalio.ech.woxin.utils.Base64;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.function.Function;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host screens' tests that run logged in as 13800000000, with the back end (HttpRequestClient.MY_SERVER_URL) a
 * LocalHttpServer on 127.0.0.1 that the test answers through. The login goes through LoginActivity by service password.
 */
public abstract class LoggedInBackEnd {

    public static final String PATH = "/appsrv/actionDispatcher.do";
    public static final String MOBILE = "13800000000";
    public static final String PASSWORD = "135790";
    public static final String SMS_CODE = "246801";

    protected LocalHttpServer server;

    /**
     * The back end's login: it reads the service password (DES under key 0201) or the SMS code, and
     * hands back the request's uuid (sent under key 0202) under key 0203, through the same DES.
     */
    public static String loginAnswer(String jsonParam) {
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

    public static void waitForFinish(LoginActivity login) throws InterruptedException {
        for (int i = 0; i < 200 && !login.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(login.isFinishing());
    }

    /** Types the number and the service password into LoginActivity and logs in; the finished LoginActivity. */
    public static LoginActivity logInByServicePassword() throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_et)).setText(MOBILE);
        ((EditText) login.findViewById(R.id.pwd_et)).setText(PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        waitForFinish(login);
        return login;
    }

    /**
     * Logs in through LoginActivity against the server (already HttpRequestClient.MY_SERVER_URL), then leaves its
     * answers to the test: the login's requests end with the SIM card's, and the test's own come after.
     */
    public static LoginActivity logIn(LocalHttpServer server) throws Exception {
        server.answer(PATH, LoggedInBackEnd::loginAnswer);
        LoginActivity login = logInByServicePassword();
        String request;
        do {
            request = LocalHttpServer.jsonParamOf(server.nextBody());
        } while (!request.contains("saveSimCardInfo"));
        server.answer(PATH, (Function<String, String>) null);
        return login;
    }

    @Before
    public void logIn() throws Exception {
        server = new LocalHttpServer();
        HttpRequestClient.MY_SERVER_URL = server.url(PATH);
        logIn(server);
    }

    @After
    public void logOut() {
        MainApplication.userBean = null;
        server.stop();
    }
}
