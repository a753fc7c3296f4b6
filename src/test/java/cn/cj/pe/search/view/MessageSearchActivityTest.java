package cn.cj.pe.search.view;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.cj.pe.M9;
import cn.cj.pe.R;
import cn.cj.pe.activity.GreenMailAccount;
import cn.cj.pe.activity.MailScreens;
import cn.cj.pe.activity.MessageList;
import cn.cj.pe.activity.Screens;
import cn.cj.pe.search.LocalSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search screen under M9, opened from the inbox's message list on a GreenMail inbox (127.0.0.1): a word of a
 * stored subject lists that message only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = M9.class)
public class MessageSearchActivityTest extends MailScreens
{
    @Test
    public void aWordOfAStoredSubjectListsItsMessage() throws Exception
    {
        mail = GreenMailAccount.start(GreenMailAccount.raw("Team offsite in May", "agenda"),
                GreenMailAccount.raw("Lunch on Friday", "see you")).syncInbox();
        LocalSearch inbox = new LocalSearch("INBOX");
        inbox.addAllowedFolder("INBOX");
        inbox.addAccountUuid(mail.account.getUuid());
        MessageList.actionDisplaySearch(from, inbox, true, false, false);
        MessageList list = Robolectric.buildActivity(MessageList.class, started()).setup().get();
        assertTrue(Screens.waitForText(list, "Lunch on Friday"));
        assertTrue(list.onSearchRequested());
        Intent search = shadowOf(list).getNextStartedActivity();
        assertEquals(MessageSearchActivity.class.getName(), search.getComponent().getClassName());
        MessageSearchActivity activity = Robolectric.buildActivity(MessageSearchActivity.class, search).setup().get();
        // the subject search
        RadioGroup types = (RadioGroup) activity.findViewById(R.id.message_search_container_group);
        for (int i = 0; i < types.getChildCount(); i++)
        {
            if ("主题".equals(((RadioButton) types.getChildAt(i)).getText().toString()))
            {
                types.getChildAt(i).performClick();
            }
        }
        ((EditText) activity.findViewById(R.id.message_search_container_edit)).setText("offsite");
        assertTrue(Screens.waitForText(activity, "Team offsite in May"));
        assertFalse(Screens.texts(activity.getWindow().getDecorView()).contains("Lunch on Friday"));
    }
}
