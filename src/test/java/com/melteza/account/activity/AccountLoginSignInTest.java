package com.melteza.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import cn.cj.pe.Account;
import cn.cj.pe.M9;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;
import cn.cj.pe.activity.Screens;
import cn.cj.pe.mail.ServerSettings;
import cn.cj.pe.mail.Store;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.melteza.register.view.RegisterView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import ralrivia.mail139.common.utils.AndroidUtil;

/**
 * Signing in on the login screen with an address and a password that hold '@' and '#': the sign-in
 * URL-encodes them into the account's URIs, and the IMAP login must reach the mail domain's server
 * (GreenMail on 127.0.0.1, as res/xml/providers.xml names it) with them as typed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = M9.class)
public class AccountLoginSignInTest {
    private GreenMail greenMail;

    @After
    public void stop() {
        Store.removeStoresCache();
        greenMail.stop();
    }

    @Test
    public void anAddressAndPasswordWithQuotedCharactersSignIn() throws Exception {
        greenMail = new GreenMail(new ServerSetup[] {
                new ServerSetup(3025, "127.0.0.1", ServerSetup.PROTOCOL_SMTP),
                new ServerSetup(3143, "127.0.0.1", ServerSetup.PROTOCOL_IMAP) });
        greenMail.start();
        greenMail.setUser("alice@mail.example", "alice@mail.example", "Ruby#88");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AccountLoginActivity.actionShowLogin(from);
        AccountLoginActivity activity = Robolectric.buildActivity(AccountLoginActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        ((RegisterView) activity.findViewById(R.id.register_number)).getInputView().setText("alice@mail.example");
        ((RegisterView) activity.findViewById(R.id.register_password)).getInputView().setText("Ruby#88");

        ReflectionHelpers.setStaticField(AndroidUtil.class, "lastClickTime", 0L);
        activity.findViewById(R.id.login).performClick();

        Account saved = null;
        for (int i = 0; i < 100 && saved == null; i++) {
            Screens.settle();
            for (Account account : Preferences.getPreferences(RuntimeEnvironment.getApplication()).getAccounts()) {
                if ("alice@mail.example".equals(account.getEmail())) {
                    saved = account;
                }
            }
        }
        assertNotNull(saved);
        ServerSettings incoming = Store.decodeStoreUri(saved.getStoreUri());
        assertEquals("alice@mail.example", incoming.username);
        assertEquals("Ruby#88", incoming.password);
    }
}
