package cn.cj.pe.activity;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import cn.cj.pe.Account;
import cn.cj.pe.M9;
import cn.cj.pe.Preferences;
import cn.cj.pe.mail.store.LocalStore;

import static org.junit.Assert.assertEquals;

/** Moving a message: the folder chooser lists the account's other folders and returns the pick. */
@RunWith(RobolectricTestRunner.class)
@Config(application = M9.class)
public class ChooseFolderTest {

    @Test
    public void listsTheOtherFoldersAndReturnsTheChosenOne() throws Exception {
        Preferences prefs = Preferences.getPreferences(RuntimeEnvironment.getApplication());
        Account account = prefs.newAccount("user@example.org", "imap");
        account.setStoreUri("imap://user:pw@127.0.0.1:3143");
        account.save(prefs, account.getUuid());
        LocalStore store = account.getLocalStore();
        store.createFolders(Arrays.asList(store.getFolder("INBOX"), store.getFolder("Work"),
                store.getFolder("Archive")), 25);

        MessageReference ref = new MessageReference();
        ref.accountUuid = account.getUuid();
        ref.folderName = "INBOX";
        ref.uid = "7";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseFolder.class)
                .putExtra(ChooseFolder.EXTRA_ACCOUNT, account.getUuid())
                .putExtra(ChooseFolder.EXTRA_CUR_FOLDER, "INBOX")
                .putExtra(ChooseFolder.EXTRA_MESSAGE, ref);
        ActivityController<ChooseFolder> controller = Robolectric.buildActivity(ChooseFolder.class, intent).setup();
        ChooseFolder activity = controller.get();
        ListView list = activity.getListView();
        assertEquals(2, list.getAdapter().getCount());

        int work = "Archive".equals(list.getAdapter().getItem(0)) ? 1 : 0;
        Shadows.shadowOf(list).performItemClick(work);

        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(ChooseFolder.RESULT_OK, shadow.getResultCode());
        assertEquals("Work", shadow.getResultIntent().getStringExtra(ChooseFolder.EXTRA_NEW_FOLDER));
        assertEquals(ref, shadow.getResultIntent().getParcelableExtra(ChooseFolder.EXTRA_MESSAGE));
    }
}
