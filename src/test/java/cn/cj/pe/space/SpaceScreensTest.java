package cn.cj.pe.space;

import android.app.Activity;
import android.content.Intent;

import cn.cj.pe.M9;
import cn.cj.pe.R;
import cn.cj.pe.activity.GreenMailAccount;
import cn.cj.pe.activity.MailScreens;
import cn.cj.pe.activity.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The storage screens under M9 on an account whose inbox (GreenMail on 127.0.0.1) holds two
 * messages, one with an attachment: the guide, the accounts' cache, one account's mails and the
 * attachments of a message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = M9.class)
public class SpaceScreensTest extends MailScreens
{
    @Before
    public void setUp() throws Exception
    {
        mail = GreenMailAccount.start(GreenMailAccount.raw("Quarterly report", "numbers"),
                GreenMailAccount.raw("Lunch on Friday", "see you")).syncInbox();
    }

    @Test
    public void guideGoesOnToTheAccountsCache()
    {
        SpaceGuidePageActivity.actionSpaceGuidePageActivity(from);
        SpaceGuidePageActivity guide = Robolectric.buildActivity(SpaceGuidePageActivity.class, started()).setup().get();
        guide.findViewById(R.id.iv_middle).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(AccountSpaceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void accountsCacheCountsTheMailsOfTheAccounts()
    {
        AccountSpaceActivity.actionAccountSpaceActivity(from);
        AccountSpaceActivity activity = Robolectric.buildActivity(AccountSpaceActivity.class, started()).setup().get();
        assertTrue(Screens.waitForText(activity, "2封"));
        assertTrue(Screens.waitForText(activity, "user@example.com"));
    }

    @Test
    public void mailSpaceCountsTheMailsOfTheAccount()
    {
        MailSpaceActivity.actionMailSpaceActivity(from, mail.account);
        MailSpaceActivity activity = Robolectric.buildActivity(MailSpaceActivity.class, started()).setup().get();
        assertTrue(Screens.waitForText(activity, "2封"));
    }

    @Test
    public void mailSpaceClearsAllTheMailsOfTheAccount() throws Exception
    {
        MailSpaceActivity.actionMailSpaceActivity(from, mail.account);
        MailSpaceActivity activity = Robolectric.buildActivity(MailSpaceActivity.class, started()).setup().get();
        activity.findViewById(R.id.all_mail).performClick();
        activity.findViewById(R.id.clean_lay).performClick();
        cn.cj.pe.controller.MessagingController controller = cn.cj.pe.controller.MessagingController.getInstance(activity.getApplication());
        for (int i = 0; i < 50 && controller.getMessageCount(mail.account) > 0; i++)
        {
            Screens.settle();
        }
        assertEquals(0, controller.getMessageCount(mail.account));
    }

    @Test
    public void attachmentListShowsTheAttachmentsOfTheMessage() throws Exception
    {
        cn.cj.pe.activity.MessageReference ref = mail.reference("Quarterly report");
        // the reading screen hands on the message's local id
        String messageId = String.valueOf(mail.account.getLocalStore().getFolder("INBOX").getMessage(ref.uid).getId());
        AttachmentListActivity.actionToAttachmentList(from, messageId, ref.uid, ref.accountUuid, ref.folderName);
        AttachmentListActivity activity = Robolectric.buildActivity(AttachmentListActivity.class, started()).setup().get();
        assertTrue(Screens.waitForText(activity, "report.pdf"));
    }
}
