package com.melteza.menu.folder;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.cj.pe.M9;
import cn.cj.pe.activity.GreenMailAccount;
import cn.cj.pe.activity.MessageList;
import cn.cj.pe.search.LocalSearch;

import com.melteza.menu.folder.custom.CustomFolderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import start.FirstScreen;

/**
 * The folder screens of the mail menu, opened over the message list: the folders shown in the menu,
 * and the user's own folders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = M9.class)
public class MenuFolderScreensTest {

    private GreenMailAccount mail;
    private MessageList list;

    @Before
    public void setUp() throws Exception {
        mail = GreenMailAccount.start(GreenMailAccount.raw("Quarterly report", "numbers"));
        mail.greenMail.getManagers().getImapHostManager()
                .createMailbox(mail.greenMail.getManagers().getUserManager().getUser("user"), "Projects");
        mail.syncInbox();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LocalSearch search = new LocalSearch("INBOX");
        search.addAllowedFolder("INBOX");
        search.addAccountUuid(mail.account.getUuid());
        MessageList.actionDisplaySearch(from, search, true, false, false);
        list = Robolectric.buildActivity(MessageList.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @After
    public void tearDown() {
        mail.stop();
    }

    private static String waitFor(Activity activity, String text) throws InterruptedException {
        String shown = "";
        for (int i = 0; i < 100 && !shown.contains(text); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            shown = FirstScreen.print(activity);
        }
        return shown;
    }

    @Test
    public void menuSelectFolderListsTheAccountsFolders() throws Exception {
        MenuSelectFolderActivity.actionMenuSelectFolderActivity(list);
        Intent intent = shadowOf(list).getNextStartedActivity();
        MenuSelectFolderActivity activity = Robolectric.buildActivity(MenuSelectFolderActivity.class, intent)
                .setup().get();
        String shown = waitFor(activity, "Projects");
        assertTrue(shown, shown.contains("Projects"));
    }

    @Test
    public void customFolderListsTheUsersOwnFolders() throws Exception {
        CustomFolderActivity.actionAddCustomFolderToMenu(list);
        Intent intent = shadowOf(list).getNextStartedActivity();
        CustomFolderActivity activity = Robolectric.buildActivity(CustomFolderActivity.class, intent).setup().get();
        String shown = waitFor(activity, "Projects");
        assertTrue(shown, shown.contains("Projects"));
    }
}
