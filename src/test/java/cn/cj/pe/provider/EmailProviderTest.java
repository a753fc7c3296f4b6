package cn.cj.pe.provider;

import android.app.Application;
import android.database.Cursor;

import cn.cj.pe.Account;
import cn.cj.pe.Preferences;
import cn.cj.pe.mail.Address;
import cn.cj.pe.mail.FetchProfile;
import cn.cj.pe.mail.Flag;
import cn.cj.pe.mail.Folder;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.Part;
import cn.cj.pe.mail.Store;
import cn.cj.pe.mail.internet.MimeBodyPart;
import cn.cj.pe.mail.internet.MimeMessage;
import cn.cj.pe.mail.internet.MimeMultipart;
import cn.cj.pe.mail.internet.MimeUtility;
import cn.cj.pe.mail.internet.TextBody;
import cn.cj.pe.mail.store.LocalStore;
import cn.cj.pe.search.LocalSearch;
import cn.cj.pe.search.SearchSpecification;
import cn.cj.pe.search.SqlQueryBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The local store and the message list provider: store, list, search, read, mark, move, delete.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmailProviderTest
{
    private Application app;
    private Account account;
    private LocalStore store;

    @Before
    public void setUp() throws Exception
    {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(EmailProvider.class, EmailProvider.AUTHORITY);
        Preferences prefs = Preferences.getPreferences(app);
        account = prefs.newAccount("user@example.com", "imap");
        account.setStoreUri("imap://user:secret@127.0.0.1:1");
        account.save(prefs, account.getUuid());
        store = Store.getLocalInstance(account, app);
    }

    private MimeMessage message(String uid, String subject, String from, boolean withAttachment) throws Exception
    {
        MimeMessage m = new MimeMessage();
        m.setUid(uid);
        m.setSubject(subject);
        m.setFrom(new Address(from));
        m.setSentDate(new Date(1000L * Integer.parseInt(uid)));
        m.setMessageId("<" + uid + "@example.com>");
        if (withAttachment)
        {
            MimeMultipart mp = new MimeMultipart();
            mp.addBodyPart(new MimeBodyPart(new TextBody("body of " + subject), "text/plain"));
            MimeBodyPart att = new MimeBodyPart(new TextBody("attached"), "text/csv; name=\"list.csv\"");
            att.setHeader("Content-Disposition", "attachment; filename=\"list.csv\"");
            mp.addBodyPart(att);
            m.setBody(mp);
        } else
        {
            m.setBody(new TextBody("body of " + subject));
        }
        return m;
    }

    private Cursor query(LocalSearch search)
    {
        StringBuilder where = new StringBuilder();
        List<String> args = new ArrayList<String>();
        SqlQueryBuilder.buildWhereClause(account, search.getConditions(), where, args);
        return app.getContentResolver().query(
                EmailProvider.getAuthUri("account/" + account.getUuid() + "/messages"),
                new String[] { "id", "uid", "subject", "read", "name", "account_uuid" }, where.toString(),
                args.toArray(new String[0]), "date DESC");
    }

    @Test
    public void storedMessagesAreListedAndSearchedThroughTheProvider() throws Exception
    {
        LocalStore.LocalFolder inbox = store.getFolder("INBOX");
        inbox.open(Folder.OPEN_MODE_RW);
        inbox.appendMessages(new Message[] { message("1", "weekly report", "boss@example.com", false),
                message("2", "lunch", "friend@example.com", true) });
        store.getFolder("Sent").open(Folder.OPEN_MODE_RW);

        LocalSearch search = new LocalSearch("INBOX");
        search.addAllowedFolder("INBOX");
        search.addAccountUuid(account.getUuid());
        Cursor cursor = query(search);
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("lunch", cursor.getString(2));
        assertEquals("INBOX", cursor.getString(4));
        assertEquals(account.getUuid(), cursor.getString(5));
        cursor.close();

        search.and(new SearchSpecification.SearchCondition(SearchSpecification.Searchfield.SENDER,
                SearchSpecification.Attribute.CONTAINS, "boss"));
        cursor = query(search);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("weekly report", cursor.getString(2));
        cursor.close();
    }

    @Test
    public void aMessageIsReadWithItsAttachmentThenMarkedMovedAndDeleted() throws Exception
    {
        LocalStore.LocalFolder inbox = store.getFolder("INBOX");
        inbox.open(Folder.OPEN_MODE_RW);
        inbox.appendMessages(new Message[] { message("7", "with file", "a@example.com", true) });

        LocalStore.LocalMessage stored = inbox.getMessage("7");
        assertNotNull(stored);
        assertTrue(stored.hasAttachments());
        FetchProfile fp = new FetchProfile();
        fp.add(FetchProfile.Item.BODY);
        inbox.fetch(new Message[] { stored }, fp, null);
        List<Part> attachments = MimeUtility.extractPartsFromDraft(stored).attachments;
        assertEquals(1, attachments.size());
        assertTrue(attachments.get(0) instanceof LocalStore.LocalAttachmentBodyPart);
        assertEquals("attached", org.apache.commons.io.IOUtils.toString(
                attachments.get(0).getBody().getInputStream(), "UTF-8"));
        assertTrue(stored.getTextForDisplay().contains("body of with file"));

        stored.setFlag(Flag.SEEN, true);
        assertEquals(0, inbox.getUnreadMessageCount());
        assertTrue(inbox.getMessage("7").isSet(Flag.SEEN));

        LocalStore.LocalFolder trash = store.getFolder("Trash");
        trash.open(Folder.OPEN_MODE_RW);
        inbox.moveMessages(new Message[] { stored }, trash);
        assertEquals(0, inbox.getMessageCount());
        assertEquals(1, trash.getMessageCount());

        trash.destroyMessages(trash.getMessages(null));
        assertEquals(0, trash.getMessageCount());
        assertFalse(store.getInboxAllAttachmentInfo("select * from attachments", null, null, null)
                .iterator().hasNext());
    }

    @Test
    public void theThreadedListShowsOneRowPerConversation() throws Exception
    {
        LocalStore.LocalFolder inbox = store.getFolder("INBOX");
        inbox.open(Folder.OPEN_MODE_RW);
        inbox.appendMessages(new Message[] { message("1", "plan", "a@example.com", false),
                message("2", "Re: plan", "b@example.com", false),
                message("3", "other", "c@example.com", false) });
        inbox.updateGrandFromThreads(inbox.getId(), true);
        Cursor cursor = app.getContentResolver().query(
                EmailProvider.getAuthUri("account/" + account.getUuid() + "/messages/threaded"),
                new String[] { "uid", "subject", "thread_count" }, null, null, "date DESC");
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("other", cursor.getString(1));
        cursor.moveToNext();
        assertEquals("Re: plan", cursor.getString(1));
        assertEquals(2, cursor.getInt(2));
        cursor.close();
    }
}
