package cn.cj.pe.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.cj.pe.M9;
import cn.cj.pe.R;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.store.LocalStore;

import com.icegreen.greenmail.util.GreenMailUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import javax.mail.internet.MimeMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mail app's writing screens under M9, on a GreenMail account on 127.0.0.1: a new message
 * sent over SMTP, a reply opened from a message being read, and a draft saved and opened again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = M9.class)
public class ComposeScreensTest
{
    private GreenMailAccount mail;
    private Activity from;

    @Before
    public void setUp()
    {
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown()
    {
        if (mail != null)
        {
            mail.stop();
        }
    }

    private static String field(Activity activity, int id)
    {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text)
    {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void composedMessageIsSentToTheServer() throws Exception
    {
        mail = GreenMailAccount.start();
        MessageCompose.actionCompose(from, mail.account);
        MessageCompose activity = Robolectric.buildActivity(MessageCompose.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        type(activity, R.id.compose_to, "li@example.com");
        type(activity, R.id.compose_subject, "Meeting notes");
        type(activity, R.id.compose_message_content, "see the minutes");
        activity.findViewById(R.id.compose_send).performClick();
        MimeMessage sent = null;
        for (int i = 0; i < 100 && sent == null; i++)
        {
            Screens.settle();
            for (MimeMessage m : mail.greenMail.getReceivedMessages())
            {
                if ("Meeting notes".equals(m.getSubject()))
                {
                    sent = m;
                }
            }
        }
        assertNotNull(sent);
        assertEquals("li@example.com", sent.getAllRecipients()[0].toString());
        assertTrue(GreenMailUtil.getBody(sent).contains("see the minutes"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void replyFromTheMessageViewGoesToTheSenderWithTheQuotedSubject() throws Exception
    {
        mail = GreenMailAccount.start(GreenMailAccount.raw("Quarterly report", "numbers")).syncInbox();
        MessageViewActivity.launch(from, mail.reference("Quarterly report"));
        MessageViewActivity view = Robolectric.buildActivity(MessageViewActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        assertTrue(Screens.waitForText(view, "Quarterly report"));
        view.onReply();
        Intent reply = shadowOf(view).getNextStartedActivity();
        MessageCompose activity = Robolectric.buildActivity(MessageCompose.class, reply).setup().get();
        assertEquals("Re: Quarterly report", field(activity, R.id.compose_subject));
        assertTrue(field(activity, R.id.compose_to).contains("zhang@example.com"));
        assertTrue(field(activity, R.id.compose_message_content).contains("> numbers"));
    }

    @Test
    public void savedDraftIsStoredInDraftsAndOpensWithItsFields() throws Exception
    {
        mail = GreenMailAccount.start();
        MessageCompose.actionCompose(from, mail.account);
        MessageCompose activity = Robolectric.buildActivity(MessageCompose.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        type(activity, R.id.compose_to, "li@example.com");
        type(activity, R.id.compose_subject, "Unfinished plan");
        type(activity, R.id.compose_message_content, "first steps");
        activity.findViewById(R.id.compose_cancel).performClick();

        LocalStore.LocalFolder drafts = mail.account.getLocalStore().getFolder(mail.account.getDraftsFolderName());
        drafts.open(cn.cj.pe.mail.Folder.OPEN_MODE_RW);
        Message[] stored = drafts.getMessages(null);
        assertEquals(1, stored.length);
        assertEquals("Unfinished plan", stored[0].getSubject());

        MessageReference ref = stored[0].makeMessageReference();
        MessageDraftCompose.actionEditDraft(from, ref);
        MessageCompose draft = Robolectric.buildActivity(MessageCompose.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        assertTrue(field(draft, R.id.compose_to).contains("li@example.com"));
        assertEquals("Unfinished plan", field(draft, R.id.compose_subject));
        assertEquals("first steps", field(draft, R.id.compose_message_content));
    }
}
