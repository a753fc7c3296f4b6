package com.lannovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.lannovo.login.IEmailAccountLoginListener;
import com.lannovo.login.LoginData;
import com.lannovo.view.EmailCardView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.cj.pe.R;
import ralrivia.mail139.common.application.BaseApp;

/**
 * The host app's door into mail, used as the host's MainApplication uses it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MailSdkEntryTest {
    private Application app;
    private LannoVoConfig config;

    @Before
    public void initLikeTheHost() {
        app = RuntimeEnvironment.getApplication();
        config = new LannoVoConfig.Builder()
                .setChannel("ty47")
                .setLoadMailCount(30)
                .setLinkApp(false)
                .setWriteLog(true)
                .create();
        MailSdkEntry.getInstance().init(app, config);
    }

    @Test
    public void initStartsTheMailAppInsideTheHost() {
        MailSdkEntry entry = MailSdkEntry.getInstance();

        assertNotNull(BaseApp.app);
        assertSame(config, entry.getConfig());
        assertEquals(30, entry.getConfig().getLoadMailCount());
        assertNotNull(entry.getMessagingListener());
        assertFalse(entry.getLoginStatus().isLoginSuccess());
        assertEquals("", entry.getAccountEmail());
        assertTrue(entry.queryLocalEmail("INBOX", 1).isEmpty());
    }

    @Test
    public void tokenLoginWithoutNetworkReportsNoNetwork() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        final List<String> calls = new ArrayList<>();

        MailSdkEntry.getInstance().loginByToken("token-1", "", new IEmailAccountLoginListener() {
            @Override
            public void onSucc() {
                calls.add("succ");
            }

            @Override
            public void onFail(LoginData.LoginResult result) {
                calls.add("fail");
            }

            @Override
            public void onNoNetwork(String phone) {
                calls.add("noNetwork");
            }
        });

        assertEquals(1, calls.size());
        assertEquals("noNetwork", calls.get(0));
        assertFalse(MailSdkEntry.getInstance().getLoginStatus().isLoginSuccess());
    }

    @Test
    public void emailCardLoadsAgainWhenItsEmptyStateIsTapped() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        EmailCardView card = new EmailCardView(controller.get());
        controller.get().setContentView(card);
        controller.start().resume();
        View empty = card.findViewById(R.id.empty_lay);

        card.loadData();
        for (int i = 0; i < 100 && empty.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, empty.getVisibility());

        empty.performClick();
        assertEquals(View.VISIBLE, card.findViewById(R.id.loading_lay).getVisibility());
    }
}
