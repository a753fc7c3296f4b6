package com.valvalio.ech.woxin;

import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.http.HttpRequestClient;

import org.junit.After;
import org.junit.Before;

/**
 * The host screens' tests that run logged in as 13800000000, with the back end (HttpRequestClient.MY_SERVER_URL) a
 * LocalHttpServer on 127.0.0.1 that the test answers through.
 */
public abstract class LoggedInBackEnd {

    protected LocalHttpServer server;

    @Before
    public void logIn() throws Exception {
        server = new LocalHttpServer();
        HttpRequestClient.MY_SERVER_URL = server.url("/appsrv/actionDispatcher.do");
        UserBean user = new UserBean();
        user.setMobile("13800000000");
        MainApplication.userBean = user;
    }

    @After
    public void logOut() {
        MainApplication.userBean = null;
        server.stop();
    }
}
