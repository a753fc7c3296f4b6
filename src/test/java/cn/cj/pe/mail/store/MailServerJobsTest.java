package cn.cj.pe.mail.store;

import android.app.Application;

import cn.cj.pe.Account;
import cn.cj.pe.Preferences;
import cn.cj.pe.mail.Address;
import cn.cj.pe.mail.AuthenticationFailedException;
import cn.cj.pe.mail.FetchProfile;
import cn.cj.pe.mail.Flag;
import cn.cj.pe.mail.Folder;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.Part;
import cn.cj.pe.mail.Store;
import cn.cj.pe.mail.Transport;
import cn.cj.pe.mail.internet.MimeMessage;
import cn.cj.pe.mail.internet.MimeUtility;
import cn.cj.pe.mail.internet.TextBody;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The IMAP, POP3 and SMTP jobs of the mail engine against GreenMail on 127.0.0.1, and the MIME
 * round trip that fetching and sending rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MailServerJobsTest
{
    private static final String RAW = "From: \"Zhang San\" <zhang@example.com>\r\n"
            + "To: user@example.com\r\n"
            + "Subject: =?UTF-8?B?5rWL6K+V?= report\r\n"
            + "Date: Mon, 14 Dec 2026 08:00:00 +0000\r\n"
            + "Message-ID: <m1@example.com>\r\n"
            + "MIME-Version: 1.0\r\n"
            + "Content-Type: multipart/mixed; boundary=\"b1\"\r\n\r\n"
            + "--b1\r\nContent-Type: text/plain; charset=utf-8\r\n\r\nhello body\r\n"
            + "--b1\r\nContent-Type: application/pdf; name=\"a.pdf\"\r\n"
            + "Content-Disposition: attachment; filename=\"a.pdf\"\r\n"
            + "Content-Transfer-Encoding: base64\r\n\r\nUERGREFUQQ==\r\n--b1--\r\n";

    private GreenMail greenMail;
    private GreenMailUser user;
    private Account account;

    @Before
    public void setUp() throws Exception
    {
        greenMail = new GreenMail(new ServerSetup[] {
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort(),
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_IMAP).dynamicPort(),
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_POP3).dynamicPort() });
        greenMail.start();
        user = greenMail.setUser("user@example.com", "user", "secret");
        user.deliver(GreenMailUtil.newMimeMessage(RAW));
        Application app = RuntimeEnvironment.getApplication();
        Preferences prefs = Preferences.getPreferences(app);
        account = prefs.newAccount("user@example.com", "imap");
        account.setStoreUri("imap://user:secret@127.0.0.1:" + greenMail.getImap().getPort());
        account.setTransportUri("smtp://user:secret:AUTOMATIC@127.0.0.1:" + greenMail.getSmtp().getPort());
        account.save(prefs, account.getUuid());
        Store.getLocalInstance(account, app);
    }

    @After
    public void tearDown()
    {
        Store.removeStoresCache();
        greenMail.stop();
    }

    @Test
    public void imapFetchesAMessageWithItsParts() throws Exception
    {
        Folder inbox = account.getRemoteStore().getFolder("INBOX");
        inbox.open(Folder.OPEN_MODE_RW);
        assertEquals(1, inbox.getMessageCount());
        Message[] messages = inbox.getMessages(null);
        FetchProfile fp = new FetchProfile();
        fp.add(FetchProfile.Item.BODY);
        inbox.fetch(messages, fp, null);
        Message message = messages[0];
        assertEquals("测试 report", message.getSubject());
        assertEquals("Zhang San", message.getFrom()[0].getPersonal());
        MimeUtility.ViewableParts parts = MimeUtility.extractPartsFromDraft(message);
        assertEquals("hello body", MimeUtility.getTextFromPart(parts.text.get(0)).trim());
        assertEquals(1, parts.attachments.size());
        assertEquals("a.pdf", MimeUtility.getHeaderParameter(parts.attachments.get(0).getContentType(), "name"));
        inbox.close();
    }

    @Test
    public void imapSetsFlagsAppendsMovesAndDeletes() throws Exception
    {
        Store store = account.getRemoteStore();
        Folder inbox = store.getFolderNoCache("INBOX");
        inbox.open(Folder.OPEN_MODE_RW);
        Message[] messages = inbox.getMessages(null);
        inbox.setFlags(messages, new Flag[] { Flag.SEEN }, true);
        assertEquals(0, inbox.getUnreadMessageCount());

        Folder archive = store.getFolderNoCache("Archive");
        assertTrue(archive.create(Folder.FolderType.HOLDS_MESSAGES));
        inbox.moveMessages(messages, archive);
        assertEquals(0, inbox.getMessageCount());
        archive.open(Folder.OPEN_MODE_RW);
        assertEquals(1, archive.getMessageCount());

        MimeMessage draft = new MimeMessage();
        draft.setSubject("draft one");
        draft.setMessageId("<d1@example.com>");
        draft.setFrom(new Address("user@example.com"));
        draft.setBody(new TextBody("text"));
        archive.appendMessages(new Message[] { draft });
        assertEquals(2, archive.getMessageCount());
        assertEquals(draft.getUid(), archive.getUidFromMessageId(draft));

        archive.delete(archive.getMessages(null), null);
        archive.expunge();
        assertEquals(0, archive.getMessageCount());
        inbox.close();
        archive.close();
    }

    @Test
    public void wrongPasswordIsAnAuthenticationFailure() throws Exception
    {
        account.setStoreUri("imap://user:wrong@127.0.0.1:" + greenMail.getImap().getPort());
        try
        {
            account.getRemoteStore().checkSettings();
            fail("logged in with a wrong password");
        } catch (AuthenticationFailedException e)
        {
            assertNotNull(e.getMessage());
        }
    }

    @Test
    public void pop3FetchesTheInbox() throws Exception
    {
        account.setStoreUri("pop3://user:secret@127.0.0.1:" + greenMail.getPop3().getPort());
        Folder inbox = account.getRemoteStore().getFolder("INBOX");
        inbox.open(Folder.OPEN_MODE_RW);
        Message[] messages = inbox.getMessages(null);
        assertEquals(1, messages.length);
        FetchProfile fp = new FetchProfile();
        fp.add(FetchProfile.Item.BODY);
        inbox.fetch(messages, fp, null);
        assertEquals("<m1@example.com>", messages[0].getMessageId());
        inbox.close();
    }

    @Test
    public void smtpSendsAMessage() throws Exception
    {
        MimeMessage message = new MimeMessage();
        message.setFrom(new Address("user@example.com", "User"));
        message.setRecipients(Message.RecipientType.TO, new Address[] { new Address("friend@example.com") });
        message.setRecipients(Message.RecipientType.BCC, new Address[] { new Address("hidden@example.com") });
        message.setSubject("你好 hello");
        message.setSentDate(new Date());
        message.setBody(new TextBody("line one\r\n.dot line"));
        Transport transport = Transport.getInstance(account);
        transport.sendMessage(message);

        java.util.List<javax.mail.internet.MimeMessage> sent = new java.util.ArrayList<javax.mail.internet.MimeMessage>();
        for (javax.mail.internet.MimeMessage m : greenMail.getReceivedMessages())
        {
            if ("你好 hello".equals(m.getSubject()))
            {
                sent.add(m);
            }
        }
        assertEquals(2, sent.size());
        assertTrue(GreenMailUtil.getBody(sent.get(0)).contains(".dot line"));
        assertFalse(GreenMailUtil.getHeaders(sent.get(0)).contains("hidden@example.com"));
    }

    @Test
    public void aWrittenMessageParsesBackWithItsHeaderParameters() throws Exception
    {
        String raw = "Subject: =?GBK?B?1tDOxA==?=\r\nContent-Type: multipart/alternative; boundary=zz\r\n\r\n"
                + "--zz\r\nContent-Type: text/html; charset=gbk\r\nContent-Transfer-Encoding: quoted-printable\r\n\r\n"
                + "<b>=D6=D0</b>\r\n--zz--\r\n";
        MimeMessage message = new MimeMessage(new ByteArrayInputStream(raw.getBytes("ISO-8859-1")));
        assertEquals("中文", message.getSubject());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        message.writeTo(out);
        MimeMessage again = new MimeMessage(new ByteArrayInputStream(out.toByteArray()));
        Part html = MimeUtility.findFirstPartByMimeType(again, "text/html");
        assertTrue(MimeUtility.getTextFromPart(html).contains("<b>中</b>"));
        assertEquals("zz", MimeUtility.getHeaderParameter(again.getContentType(), "boundary"));
    }
}
