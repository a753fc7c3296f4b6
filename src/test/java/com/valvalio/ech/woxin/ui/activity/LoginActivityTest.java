package com.valvalio.ech.woxin.ui.activity;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.valvalio.ech.woxin.LocalHttpServer;
import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Login with the service password against the back end on 127.0.0.1: a short password is refused
 * before anything is sent; a good one is sent, and the user the back end returns is logged in and
 * handed back to the screen that asked for the login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, instrumentedPackages = "com.valvalio.ech.woxin.MainApplication")
public class LoginActivityTest {

    private LocalHttpServer server;

    @Before
    public void setUp() throws Exception {
        MainApplication.userBean = null;
        server = new LocalHttpServer();
        HttpRequestClient.MY_SERVER_URL = server.url("/appsrv/actionDispatcher.do");
        server.answer("/appsrv/actionDispatcher.do", "{\"pwdLogin_node\":{\"resultCode\":\"1\",\"resultObj\":"
                + "{\"mobile\":\"13800000000\"}}}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String loginRequest() throws Exception {
        for (String body = server.nextBody(); body != null; body = server.nextBody()) {
            String json = LocalHttpServer.jsonParamOf(body);
            if (json.contains("\"method\":\"lnU\"")) {
                return json;
            }
        }
        return null;
    }

    @Test
    public void servicePasswordLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_et)).setText("13800000000");
        ((EditText) login.findViewById(R.id.pwd_et)).setText("123");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("您输入的服务密码不足6位，请重新输入！", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.pwd_et)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        String request = loginRequest();
        assertNotNull(request);
        assertTrue(request, request.contains("\"m\":\"13800000000\""));
        for (int i = 0; i < 200 && !login.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(login.isFinishing());
        assertEquals(LoginActivity.LOGIN_RESULT_CODE, shadowOf((Activity) login).getResultCode());
        assertEquals("13800000000", MainApplication.getIns().getMainAppMobile());
    }
}
