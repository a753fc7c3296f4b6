package cn.cj.pe.activity;

import android.app.Application;

import cn.cj.pe.Account;
import cn.cj.pe.M9;
import cn.cj.pe.Preferences;
import cn.cj.pe.mail.Store;
import cn.cj.pe.search.LocalSearch;

import com.icegreen.greenmail.util.GreenMailUtil;
import com.melteza.account.util.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/**
 * Switching the message list from one signed-in account to another, as a sign-in of the second
 * account does, and back, as the settings' account list does: the list shows the account switched to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = M9.class)
public class MessageListAccountSwitchTest extends MailScreens
{
    @Test
    public void theListShowsTheMailOfTheAccountSwitchedTo() throws Exception
    {
        mail = GreenMailAccount.start(GreenMailAccount.raw("Quarterly report", "numbers")).syncInbox();
        Application app = RuntimeEnvironment.getApplication();
        mail.greenMail.setUser("bob@example.com", "bob", "secret")
                .deliver(GreenMailUtil.newMimeMessage(GreenMailAccount.raw("Shift roster December", "early shifts")));
        Preferences prefs = Preferences.getPreferences(app);
        Account bob = prefs.newAccount("bob@example.com", "imap");
        bob.setStoreUri("imap://bob:secret@127.0.0.1:" + mail.greenMail.getImap().getPort());
        bob.setTransportUri("smtp://bob:secret:AUTOMATIC@127.0.0.1:" + mail.greenMail.getSmtp().getPort());
        bob.save(prefs, bob.getUuid());
        Store.getLocalInstance(bob, app);
        LocalSearch search = new LocalSearch("INBOX");
        search.addAllowedFolder("INBOX");
        search.addAccountUuid(mail.account.getUuid());
        MessageList.actionDisplaySearch(from, search, true, false, false);
        ActivityController<MessageList> controller = Robolectric.buildActivity(MessageList.class, started()).setup();
        assertTrue(Screens.waitForText(controller.get(), "Quarterly report"));

        AccountManager.getInstance().login(bob, from, false);
        controller.newIntent(started());

        assertTrue(Screens.waitForText(controller.get(), "bob@example.com"));
        assertTrue(Screens.waitForText(controller.get(), "Shift roster December"));

        // back to the first account, as the settings' account list does
        controller.get().accountChange(mail.account, false);

        assertTrue(Screens.waitForText(controller.get(), "Quarterly report"));
        for (int i = 0; i < 20; i++)
        {
            Screens.settle();
        }
        String shown = Screens.texts(controller.get().getWindow().getDecorView());
        assertTrue(shown, shown.contains("Quarterly report") && !shown.contains("Shift roster December"));
    }
}
