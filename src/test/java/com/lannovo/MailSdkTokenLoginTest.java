package com.lannovo;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import cn.cj.pe.activity.Screens;
import cn.cj.pe.mail.Store;
import cn.cj.pe.mail.store.PublicImapConnection;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.lannovo.login.IEmailAccountLoginListener;
import com.lannovo.login.LoginData;
import com.melteza.account.util.AccountManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ralrivia.mail139.common.application.BaseApp;

/**
 * The host's token sign-in to mail: the public IMAP server (a test back end on 127.0.0.1) trades the
 * token for the phone number and a dynamic password, the account signs in to GreenMail, and the SDK
 * then acts for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MailSdkTokenLoginTest {
    private GreenMail greenMail;
    private ServerSocket publicServer;

    @After
    public void stop() throws Exception {
        MailSdkEntry.getInstance().logOut();
        AccountManager.getInstance().initCommonImapEmail();
        PublicImapConnection.sHost = "imap.provider.example";
        PublicImapConnection.sPort = 143;
        Store.removeStoresCache();
        greenMail.stop();
        publicServer.close();
    }

    /** Answers the capability and token commands as the public server does, on one connection. */
    private void answerTheToken(final String phoneAndPassword) throws Exception {
        publicServer = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (Socket socket = publicServer.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                    OutputStream out = socket.getOutputStream();
                    out.write("* OK ready\r\n".getBytes("UTF-8"));
                    String line;
                    while ((line = in.readLine()) != null) {
                        String tag = line.split(" ", 2)[0];
                        String answer = line.contains("RM_CHECK_TOKEN \"token-1\"")
                                ? tag + " OK \"" + phoneAndPassword + "\"\r\n"
                                : line.contains("CAPABILITY") ? "* CAPABILITY IMAP4rev1\r\n" + tag + " OK done\r\n"
                                : tag + " BAD unknown\r\n";
                        out.write(answer.getBytes("UTF-8"));
                    }
                } catch (Exception e) {
                    // the client closed the connection
                }
            }
        }).start();
        PublicImapConnection.sHost = "127.0.0.1";
        PublicImapConnection.sPort = publicServer.getLocalPort();
    }

    /** Points the 139 mail domain's servers at GreenMail, as assets/CommonImapEmail.xml does for its domains. */
    private void point139At(GreenMail greenMail) throws Exception {
        AccountManager manager = AccountManager.getInstance();
        HashMap<String, Object> servers = new HashMap<>();
        Class<?> server = Class.forName(AccountManager.class.getName() + "$CommonImapEmailServer");
        java.lang.reflect.Constructor<?> make = server.getDeclaredConstructor(AccountManager.class);
        make.setAccessible(true);
        for (String name : new String[] {"imap", "smtp"}) {
            Object entry = make.newInstance(manager);
            ReflectionHelpers.setField(entry, "name", name);
            ReflectionHelpers.setField(entry, "host", "127.0.0.1");
            ReflectionHelpers.setField(entry, "port", String.valueOf(name.equals("imap")
                    ? greenMail.getImap().getPort() : greenMail.getSmtp().getPort()));
            servers.put(name, entry);
        }
        HashMap<String, Object> map = ReflectionHelpers.getField(manager, "commonImapEmailServerMap");
        map.put("@139.com", servers);
    }

    @Test
    public void aTokenSignInKeepsTheAccountForTheSdk() throws Exception {
        greenMail = new GreenMail(new ServerSetup[] {
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort(),
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_IMAP).dynamicPort() });
        greenMail.start();
        greenMail.setUser("13800138000@139.com", "13800138000", "Dyn88");
        answerTheToken("13800138000-Dyn88");
        Application app = RuntimeEnvironment.getApplication();
        // the mail app installs once a JVM; an earlier test's would keep its accounts in that test's application
        BaseApp.app = null;
        MailSdkEntry.getInstance().init(app, new LannoVoConfig.Builder().setChannel("ty47").create());
        point139At(greenMail);
        final List<String> calls = new ArrayList<>();

        MailSdkEntry.getInstance().loginByToken("token-1", "", new IEmailAccountLoginListener() {
            @Override
            public void onSucc() {
                calls.add("succ");
            }

            @Override
            public void onFail(LoginData.LoginResult result) {
                calls.add("fail " + result.errorCode + " " + result.errorMsg);
            }

            @Override
            public void onNoNetwork(String phone) {
                calls.add("noNetwork");
            }
        });
        for (int i = 0; i < 100 && calls.isEmpty(); i++) {
            Screens.settle();
        }

        assertEquals("[succ]", calls.toString());
        assertEquals("13800138000@139.com", MailSdkEntry.getInstance().getAccountEmail());
    }
}
