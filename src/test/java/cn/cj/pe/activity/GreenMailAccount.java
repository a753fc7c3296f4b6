package cn.cj.pe.activity;

import android.app.Application;

import cn.cj.pe.Account;
import cn.cj.pe.AppConfig;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.mail.Store;
import cn.cj.pe.mail.store.LocalStore;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import org.robolectric.RuntimeEnvironment;

/**
 * For the screen tests: a logged-in account whose IMAP and SMTP servers are GreenMail on 127.0.0.1,
 * with the given raw messages in its inbox, synced into the local store as the message list does.
 */
public final class GreenMailAccount
{
    public final GreenMail greenMail;
    public final Account account;

    private GreenMailAccount(GreenMail greenMail, Account account)
    {
        this.greenMail = greenMail;
        this.account = account;
    }

    public static GreenMailAccount start(String... rawMessages) throws Exception
    {
        GreenMail greenMail = new GreenMail(new ServerSetup[] {
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort(),
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_IMAP).dynamicPort() });
        greenMail.start();
        com.icegreen.greenmail.user.GreenMailUser user = greenMail.setUser("user@example.com", "user", "secret");
        for (String raw : rawMessages)
        {
            user.deliver(GreenMailUtil.newMimeMessage(raw));
        }
        Application app = RuntimeEnvironment.getApplication();
        // the storage singleton outlives the test's application in this JVM: files go to this one's folders,
        java.lang.reflect.Field storage = cn.cj.pe.mail.store.StorageManager.class.getDeclaredField("sInstance");
        storage.setAccessible(true);
        storage.set(null, null);
        // and so do the file provider's roots, read from the first application's folders
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        Preferences prefs = Preferences.getPreferences(app);
        Account account = prefs.newAccount("user@example.com", "imap");
        account.setStoreUri("imap://user:secret@127.0.0.1:" + greenMail.getImap().getPort());
        account.setTransportUri("smtp://user:secret:AUTOMATIC@127.0.0.1:" + greenMail.getSmtp().getPort());
        // the special folders as the login names them
        account.setDraftsFolderName(app.getString(R.string.pe_sdk_special_mailbox_name_drafts));
        account.setTrashFolderName(app.getString(R.string.pe_sdk_special_mailbox_name_trash));
        account.setSentFolderName(app.getString(R.string.pe_sdk_special_mailbox_name_sent));
        account.setSpamFolderName(app.getString(R.string.pe_sdk_special_mailbox_name_spam));
        account.save(prefs, account.getUuid());
        Store.getLocalInstance(account, app);
        return new GreenMailAccount(greenMail, account);
    }

    /**
     * Syncs the inbox from the server into the local store, as the message list does: the headers, then, with body
     * loading on (the app's setting), the bodies that the sync's own tasks fetch.
     */
    public GreenMailAccount syncInbox() throws Exception
    {
        int delivered = greenMail.getReceivedMessages().length;
        // a sync of the same folder still running (from an earlier screen) makes this one a no-op
        for (int i = 0; i < 50 && localCount() < delivered; i++)
        {
            MessagingController.getInstance(RuntimeEnvironment.getApplication())
                    .synchronizeMailboxSynchronous(account, "INBOX", null, null, 8);
            if (localCount() < delivered)
            {
                Thread.sleep(100);
            }
        }
        for (int i = 0; i < 100 && AppConfig.getLoadBodyEnabled() && !bodiesStored(); i++)
        {
            Thread.sleep(100);
        }
        return this;
    }

    private boolean bodiesStored() throws Exception
    {
        LocalStore.LocalFolder inbox = account.getLocalStore().getFolder("INBOX");
        inbox.open(cn.cj.pe.mail.Folder.OPEN_MODE_RW);
        for (cn.cj.pe.mail.Message m : inbox.getMessages(null))
        {
            if (!m.isSet(cn.cj.pe.mail.Flag.X_DOWNLOADED_FULL))
            {
                return false;
            }
        }
        return true;
    }

    private int localCount() throws Exception
    {
        LocalStore.LocalFolder inbox = account.getLocalStore().getFolder("INBOX");
        inbox.open(cn.cj.pe.mail.Folder.OPEN_MODE_RW);
        return inbox.getMessages(null).length;
    }

    /** The reference of the inbox message that the local store holds under this subject. */
    public MessageReference reference(String subject) throws Exception
    {
        LocalStore.LocalFolder inbox = account.getLocalStore().getFolder("INBOX");
        inbox.open(cn.cj.pe.mail.Folder.OPEN_MODE_RW);
        for (cn.cj.pe.mail.Message m : inbox.getMessages(null))
        {
            if (subject.equals(m.getSubject()))
            {
                MessageReference ref = new MessageReference();
                ref.accountUuid = account.getUuid();
                ref.folderName = "INBOX";
                ref.uid = m.getUid();
                return ref;
            }
        }
        throw new AssertionError("no message " + subject + " in the local inbox");
    }

    public static String raw(String subject, String body)
    {
        return "From: \"Zhang San\" <zhang@example.com>\r\n"
                + "To: user@example.com\r\n"
                + "Subject: " + subject + "\r\n"
                + "Date: Mon, 14 Dec 2026 08:00:00 +0000\r\n"
                + "Message-ID: <" + Math.abs(subject.hashCode()) + "@example.com>\r\n"
                + "MIME-Version: 1.0\r\n"
                + "Content-Type: multipart/mixed; boundary=\"b1\"\r\n\r\n"
                + "--b1\r\nContent-Type: text/plain; charset=utf-8\r\n\r\n" + body + "\r\n"
                + "--b1\r\nContent-Type: application/pdf; name=\"report.pdf\"\r\n"
                + "Content-Disposition: attachment; filename=\"report.pdf\"\r\n"
                + "Content-Transfer-Encoding: base64\r\n\r\nUERGREFUQQ==\r\n--b1--\r\n";
    }

    public void stop()
    {
        Store.removeStoresCache();
        greenMail.stop();
    }
}
