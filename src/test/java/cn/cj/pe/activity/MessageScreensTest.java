package cn.cj.pe.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.cj.pe.M9;
import cn.cj.pe.R;
import cn.cj.pe.search.LocalSearch;

import com.icegreen.greenmail.util.GreenMailUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mail app's reading screens under M9, on a GreenMail inbox on 127.0.0.1: the message list,
 * a message read in its own screen and in the swipe view, the accessible text view, the photo
 * browser, the web view, the contact's and the task messages, the account's page and the
 * attachments list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = M9.class)
public class MessageScreensTest extends MailScreens
{
    private static Application app()
    {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void messageListShowsTheMessagesOfTheInbox() throws Exception
    {
        mail = GreenMailAccount.start(GreenMailAccount.raw("Quarterly report", "numbers"),
                GreenMailAccount.raw("Lunch on Friday", "see you")).syncInbox();
        LocalSearch search = new LocalSearch("INBOX");
        search.addAllowedFolder("INBOX");
        search.addAccountUuid(mail.account.getUuid());
        MessageList.actionDisplaySearch(from, search, true, false, false);
        MessageList activity = Robolectric.buildActivity(MessageList.class, started()).setup().get();
        assertTrue(Screens.waitForText(activity, "Quarterly report"));
        assertTrue(Screens.waitForText(activity, "Lunch on Friday"));
    }

    @Test
    public void menuKeyOpensTheSideMenu() throws Exception
    {
        mail = GreenMailAccount.start(GreenMailAccount.raw("Quarterly report", "numbers")).syncInbox();
        LocalSearch search = new LocalSearch("INBOX");
        search.addAllowedFolder("INBOX");
        search.addAccountUuid(mail.account.getUuid());
        MessageList.actionDisplaySearch(from, search, true, false, false);
        MessageList activity = Robolectric.buildActivity(MessageList.class, started()).setup().get();
        assertTrue(Screens.waitForText(activity, "Quarterly report"));

        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN,
                android.view.KeyEvent.KEYCODE_MENU));
        Screens.settle();

        assertTrue(cn.cj.pe.view.M9MenuDrawer.getInstance().isMenuVisible());
    }

    @Test
    public void messageViewFetchesTheBodyOfAMessageSyncedWithoutIt() throws Exception
    {
        // body loading off (the app's setting) and no Wi-Fi: the sync stores the headers only
        cn.cj.pe.AppConfig.setLoadBodyEnabled(false);
        try
        {
            mail = GreenMailAccount.start(GreenMailAccount.raw("Quarterly report", "numbers of the year")).syncInbox();
            MessageReference ref = mail.reference("Quarterly report");
            assertFalse(mail.account.getLocalStore().getFolder("INBOX").getMessage(ref.uid)
                    .isSet(cn.cj.pe.mail.Flag.X_DOWNLOADED_FULL));
            MessageViewActivity.launch(from, ref);
            MessageViewActivity activity = Robolectric.buildActivity(MessageViewActivity.class, started()).setup().get();
            assertTrue(Screens.waitForText(activity, "Quarterly report"));
            assertTrue(Screens.waitForText(activity, "Zhang San"));
            android.webkit.WebView body = (android.webkit.WebView) activity.findViewById(R.id.message_content);
            String shown = "";
            for (int i = 0; i < 50 && !shown.contains("numbers of the year"); i++)
            {
                Screens.settle();
                org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL last = shadowOf(body).getLastLoadDataWithBaseURL();
                shown = last == null ? "" : last.data;
            }
            assertTrue(shown, shown.contains("numbers of the year"));
        } finally
        {
            cn.cj.pe.AppConfig.setLoadBodyEnabled(true);
        }
    }

    @Test
    public void messageViewShowsTheBodyInAPageThatRunsNoScriptOfTheMail() throws Exception
    {
        mail = GreenMailAccount.start(GreenMailAccount.raw("Quarterly report", "numbers of the year")).syncInbox();
        MessageViewActivity.launch(from, mail.reference("Quarterly report"));
        MessageViewActivity activity = Robolectric.buildActivity(MessageViewActivity.class, started()).setup().get();
        android.webkit.WebView body = (android.webkit.WebView) activity.findViewById(R.id.message_content);
        String shown = "";
        for (int i = 0; i < 50 && !shown.contains("numbers of the year"); i++)
        {
            Screens.settle();
            org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL last = shadowOf(body).getLastLoadDataWithBaseURL();
            shown = last == null ? "" : last.data;
        }
        assertTrue(shown, shown.contains("numbers of the year"));
        assertTrue(shown, shown.contains("<meta http-equiv=\"Content-Security-Policy\" content=\"script-src 'none'\">"));
    }

    @Test
    public void aMessageWithoutASenderSyncsItsBodyAndShows() throws Exception
    {
        mail = GreenMailAccount.start(GreenMailAccount.raw("Note to self", "remember")
                .replace("From: \"Zhang San\" <zhang@example.com>\r\n", "")).syncInbox();
        MessageReference ref = mail.reference("Note to self");
        assertTrue(mail.account.getLocalStore().getFolder("INBOX").getMessage(ref.uid)
                .isSet(cn.cj.pe.mail.Flag.X_DOWNLOADED_FULL));
        MessageViewActivity.launch(from, ref);
        MessageViewActivity activity = Robolectric.buildActivity(MessageViewActivity.class, started()).setup().get();
        assertTrue(Screens.waitForText(activity, "Note to self"));
    }

    @Test
    public void swipeViewShowsTheMessage() throws Exception
    {
        mail = GreenMailAccount.start(GreenMailAccount.raw("Quarterly report", "numbers")).syncInbox();
        MessageSwipeViewActivity.actionDisplay(from, mail.reference("Quarterly report"));
        MessageSwipeViewActivity activity = Robolectric.buildActivity(MessageSwipeViewActivity.class, started())
                .setup().get();
        assertTrue(Screens.waitForText(activity, "Quarterly report"));
    }

    @Test
    public void accessibleContentListsEachLineOfTheMessageText()
    {
        Intent intent = new Intent(app(), AccessibleEmailContentActivity.class)
                .putExtra("content", "<p>first line</p><p>second line</p>");
        AccessibleEmailContentActivity activity = Robolectric.buildActivity(AccessibleEmailContentActivity.class, intent)
                .setup().get();
        ListAdapter adapter = activity.getListView().getAdapter();
        assertEquals(2, adapter.getCount());
        assertEquals("first line", adapter.getItem(0));
        assertEquals("second line", adapter.getItem(1));
    }

    @Test
    public void baseListActivityShowsTheListItIsGiven()
    {
        BaseListActivity activity = Robolectric.buildActivity(BaseListActivity.class).setup().get();
        activity.setListAdapter(new android.widget.ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_1, new String[] { "one" }));
        assertEquals(1, activity.getListView().getAdapter().getCount());
    }

    @Test
    public void photoBrowserOpensOnTheClickedPhotoOfAll()
    {
        ArrayList<String> urls = new ArrayList<String>();
        urls.add("file:///sdcard/a.png");
        urls.add("file:///sdcard/b.png");
        urls.add("file:///sdcard/c.png");
        Intent intent = new Intent(app(), PhotoBrowserActivity.class)
                .putStringArrayListExtra("imageUrls", urls)
                .putExtra("firstImageUrl", "file:///sdcard/b.png");
        PhotoBrowserActivity activity = Robolectric.buildActivity(PhotoBrowserActivity.class, intent).setup().get();
        assertEquals("2/3", ((TextView) activity.findViewById(R.id.photoOrderTv)).getText().toString());
    }

    @Test
    public void webViewLoadsTheUrlItIsGiven()
    {
        WebViewActivity.startWebViewActivity(from, "http://127.0.0.1:1/page.html");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, started()).setup().get();
        android.webkit.WebView web = ((ralrivia.mail139.common.view.webview.ProgressBarWebView) activity
                .findViewById(R.id.progressBarWebView)).getWebView();
        assertEquals("http://127.0.0.1:1/page.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void testActivityShowsItsFourButtons()
    {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        String shown = Screens.texts(activity.getWindow().getDecorView());
        assertTrue(shown.contains("测试Log"));
        assertTrue(shown.contains("删除"));
    }

    @Test
    public void personInformShowsTheAccountsSendingAddress() throws Exception
    {
        mail = GreenMailAccount.start();
        PersonInformActivity activity = Robolectric.buildActivity(PersonInformActivity.class).setup().get();
        assertTrue(Screens.waitForText(activity, "user@example.com"));
    }

    @Test
    public void contactScreenListsTheMessagesOfTheContact() throws Exception
    {
        mail = GreenMailAccount.start(GreenMailAccount.raw("Quarterly report", "numbers")).syncInbox();
        ralrivia.contactlib.contacts.model.ContactInfo contact = new ralrivia.contactlib.contacts.model.ContactInfo();
        contact.setName("Zhang San");
        contact.setEmails(new ArrayList<String>(java.util.Collections.singletonList("zhang@example.com")));
        Intent intent = new Intent(app(), MessageContactActivity.class).putExtra("click_contact_info", contact);
        // a second account holding a message from the same sender
        com.icegreen.greenmail.user.GreenMailUser bobBox = mail.greenMail.setUser("bob@example.com", "bob", "secret");
        bobBox.deliver(GreenMailUtil.newMimeMessage(GreenMailAccount.raw("Shift roster December", "early shifts")
                        .replace("To: user@", "To: bob@")));
        cn.cj.pe.Preferences prefs = cn.cj.pe.Preferences.getPreferences(app());
        cn.cj.pe.Account bob = prefs.newAccount("bob@example.com", "imap");
        bob.setStoreUri("imap://bob:secret@127.0.0.1:" + mail.greenMail.getImap().getPort());
        bob.setSentFolderName(mail.account.getSentFolderName());
        bob.save(prefs, bob.getUuid());
        cn.cj.pe.mail.Store.getLocalInstance(bob, app());
        cn.cj.pe.controller.MessagingController.getInstance(app()).synchronizeMailboxSynchronous(bob, "INBOX", null, null, 8);
        MessageContactActivity activity = Robolectric.buildActivity(MessageContactActivity.class, intent).setup().get();
        assertTrue(Screens.waitForText(activity, "Quarterly report"));

        // the account picked in the title's popup, then the first one again
        pickAccount(activity, "bob@example.com");
        assertTrue(Screens.waitForText(activity, "Shift roster December"));
        pickAccount(activity, "user@example.com");
        assertTrue(Screens.waitForText(activity, "Quarterly report"));
        // the other account's inbox syncs on, as it does in the background
        bobBox.deliver(GreenMailUtil.newMimeMessage(GreenMailAccount.raw("Shift roster January", "late shifts")
                        .replace("To: user@", "To: bob@")));
        cn.cj.pe.controller.MessagingController.getInstance(app()).synchronizeMailboxSynchronous(bob, "INBOX", null, null, 8);
        for (int i = 0; i < 20; i++)
        {
            Screens.settle();
        }
        String shown = Screens.texts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Quarterly report") && !shown.contains("Shift roster"));
    }

    private static void pickAccount(Activity activity, String email)
    {
        activity.findViewById(R.id.actionbar_title).performClick();
        android.widget.PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        ListView rows = (ListView) ((ViewGroup) popup.getContentView()).getChildAt(0);
        for (int i = 0; i < rows.getAdapter().getCount(); i++)
        {
            if (email.equals(((cn.cj.pe.Account) rows.getAdapter().getItem(i)).getEmail()))
            {
                rows.performItemClick(null, i, 0);
            }
        }
    }

    @Test
    public void taskScreenListsTheMessagesWithATask() throws Exception
    {
        mail = GreenMailAccount.start(GreenMailAccount.raw("Quarterly report", "numbers"),
                GreenMailAccount.raw("Lunch on Friday", "see you")).syncInbox();
        MessageReference ref = mail.reference("Quarterly report");
        String messageId = mail.account.getLocalStore().getFolder("INBOX").getMessage(ref.uid).getMessageId();
        // a task on the message, kept as the reminder screens keep it
        new com.melteza.alarm.mode.AlarmData(app()).addItem(mail.account.getUuid(), messageId + ";INBOX");
        MessageTaskActivity.actionMessageTaskActivity(from);
        MessageTaskActivity activity = Robolectric.buildActivity(MessageTaskActivity.class, started()).setup().get();
        assertTrue(Screens.waitForText(activity, activity.getString(R.string.pe_sdk_special_mailbox_name_alarm)));
        assertTrue(Screens.waitForText(activity, "Quarterly report"));
        assertFalse(Screens.texts(activity.getWindow().getDecorView()).contains("Lunch on Friday"));
    }

    @Test
    public void attachmentListShowsTheAttachmentsOfTheInbox() throws Exception
    {
        mail = GreenMailAccount.start(GreenMailAccount.raw("Quarterly report", "numbers")).syncInbox();
        AttachmentActivity.actionAttachmentActivity(from);
        AttachmentActivity activity = Robolectric.buildActivity(AttachmentActivity.class, started()).setup().get();
        assertTrue(Screens.waitForText(activity, "report.pdf"));
    }
}
