package com.melteza.menu.folder.custom;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import cn.cj.pe.M9;
import cn.cj.pe.R;
import cn.cj.pe.activity.FolderInfoHolder;
import cn.cj.pe.activity.GreenMailAccount;
import cn.cj.pe.activity.MailScreens;
import cn.cj.pe.activity.MessageList;
import cn.cj.pe.activity.Screens;
import cn.cj.pe.search.LocalSearch;

import com.icegreen.greenmail.imap.ImapHostManager;
import com.icegreen.greenmail.user.GreenMailUser;
import com.melteza.menu.MenuManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.view.M9PullToRefreshSwipeListView;

/**
 * The user's own folders, opened over the message list: tapping a folder's row renames that folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = M9.class)
public class CustomFolderTapTest extends MailScreens {

    private boolean hasFolder(String name) {
        for (FolderInfoHolder folder : MenuManager.getInstance(RuntimeEnvironment.getApplication())
                .getFolerList(mail.account)) {
            if (name.equals(folder.name)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void tappingAFolderRenamesThatFolder() throws Exception {
        mail = GreenMailAccount.start(GreenMailAccount.raw("Quarterly report", "numbers"));
        ImapHostManager folders = mail.greenMail.getManagers().getImapHostManager();
        GreenMailUser user = mail.greenMail.getManagers().getUserManager().getUser("user");
        folders.createMailbox(user, "Alpha");
        folders.createMailbox(user, "Beta");
        mail.syncInbox();
        LocalSearch search = new LocalSearch("INBOX");
        search.addAllowedFolder("INBOX");
        search.addAccountUuid(mail.account.getUuid());
        MessageList.actionDisplaySearch(from, search, true, false, false);
        MessageList list = Robolectric.buildActivity(MessageList.class, started()).setup().get();
        // the folder screen reads the menu's folders once, which the list's folder refresh brings
        for (int i = 0; i < 100 && !hasFolder("Beta"); i++) {
            Screens.settle();
        }
        CustomFolderActivity.actionAddCustomFolderToMenu(list);
        CustomFolderActivity activity = Robolectric.buildActivity(CustomFolderActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertTrue(Screens.waitForText(activity, "Beta"));
        ListView rows = ((M9PullToRefreshSwipeListView)
                activity.findViewById(R.id.swpList_folder_list)).getRefreshableView();
        int beta = -1;
        for (int position = 0; position < rows.getCount(); position++) {
            Object row = rows.getItemAtPosition(position);
            if (row instanceof FolderInfoHolder && "Beta".equals(((FolderInfoHolder) row).name)) {
                beta = position;
            }
        }

        rows.performItemClick(null, beta, beta);
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = (EditText) rename.findViewById(R.id.edittext);
        name.setText("Gamma");
        ReflectionHelpers.setStaticField(AndroidUtil.class, "lastClickTime", 0L);
        rename.findViewById(R.id.right).performClick();

        for (int i = 0; i < 100 && folders.getFolder(user, "Gamma") == null; i++) {
            Screens.settle();
        }
        assertNotNull(folders.getFolder(user, "Gamma"));
        assertNull(folders.getFolder(user, "Beta"));
        assertNotNull(folders.getFolder(user, "Alpha"));
    }
}
