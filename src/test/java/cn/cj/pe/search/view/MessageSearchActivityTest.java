package cn.cj.pe.search.view;

import android.content.Intent;
import android.widget.EditText;

import cn.cj.pe.Account;
import cn.cj.pe.M9;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNotNull;

/** The search screen of a logged-in account opens on the folder it is given with its search box and result list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = M9.class)
public class MessageSearchActivityTest
{
    @Test
    public void opensWithTheSearchBoxAndTheResultList()
    {
        Preferences prefs = Preferences.getPreferences(RuntimeEnvironment.getApplication());
        Account account = prefs.newAccount("user@example.com", "imap");
        account.setStoreUri("imap://user:secret@127.0.0.1:1");
        account.save(prefs, account.getUuid());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageSearchActivity.class)
                .putExtra("folderName", "INBOX");
        MessageSearchActivity activity = Robolectric.buildActivity(MessageSearchActivity.class, intent).setup().get();
        EditText edit = (EditText) activity.findViewById(R.id.message_search_container_edit);
        assertNotNull(edit);
        assertNotNull(activity.findViewById(R.id.message_list));
    }
}
