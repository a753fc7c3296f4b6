package cn.cj.pe.mail;

import android.app.Application;

import cn.cj.pe.mail.filter.PeekableInputStream;
import cn.cj.pe.mail.internet.MimeMessage;
import cn.cj.pe.mail.internet.MimeUtility;
import cn.cj.pe.mail.store.ImapResponseParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the protocol jobs rest on: server URIs, address lists, IMAP responses and MIME round
 * trips.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MailModelRulesTest
{
    @Test
    public void serverUrisKeepSecurityAuthAndEncodedPasswords() throws Exception
    {
        ServerSettings smtp = Transport.decodeTransportUri("smtp+ssl+://a%40b.com:p%3Aw@127.0.0.1:465");
        assertEquals(ConnectionSecurity.SSL_TLS_REQUIRED, smtp.connectionSecurity);
        assertEquals("a@b.com", smtp.username);
        assertEquals("p:w", smtp.password);
        ServerSettings changed = smtp.newPassword("new;pw");
        ServerSettings back = Transport.decodeTransportUri(Transport.createTransportUri(changed));
        assertEquals("new;pw", back.password);
        assertEquals(465, back.port);

        ServerSettings imap = Store.decodeStoreUri("imap://u:p:PLAIN@127.0.0.1");
        assertEquals(ConnectionSecurity.NONE, imap.connectionSecurity);
        assertEquals(143, imap.port);
        assertEquals("PLAIN", imap.authenticationType);
    }

    @Test
    public void addressListsParseAndPackWithSeparatorsInNames()
    {
        Address[] parsed = Address.parse("\"Li, Si\" <li@example.com>, =?UTF-8?B?546L5LqU?= <wang@example.com>;x@y.z");
        assertEquals(3, parsed.length);
        assertEquals("Li, Si", parsed[0].getPersonal());
        assertEquals("王五", parsed[1].getPersonal());
        assertEquals("x@y.z", parsed[2].getAddress());
        Address[] unpacked = Address.unpack(Address.pack(parsed));
        assertArrayEquals(parsed, unpacked);
        assertEquals("Li, Si", unpacked[0].getPersonal());
        assertNull(unpacked[2].getPersonal());
    }

    @Test
    public void imapResponsesKeepLiteralsListsAndStatusText() throws Exception
    {
        String wire = "* 2 FETCH (UID 9 FLAGS (\\Seen \\Flagged) BODY[HEADER] {13}\r\nSubject: x\r\n\r\n)\r\n"
                + "nopassword OK 13800000000 \"secret\"\r\n"
                + "A2 NO [AUTHENTICATIONFAILED] Invalid credentials\r\n";
        ImapResponseParser parser = new ImapResponseParser(
                new PeekableInputStream(new ByteArrayInputStream(wire.getBytes("UTF-8"))));
        ImapResponseParser.ImapResponse fetch = parser.readResponse();
        assertNull(fetch.mTag);
        ImapResponseParser.ImapList items = fetch.getList(2);
        assertEquals("9", items.getKeyedString("UID"));
        assertEquals(2, items.getKeyedList("FLAGS").size());
        assertEquals("Subject: x\r\n\r\n", items.getKeyedString("BODY[HEADER]"));

        ImapResponseParser.ImapResponse ok = parser.readResponse();
        assertEquals("nopassword", ok.mTag);
        assertEquals("OK", ok.getString(0));
        assertEquals("13800000000 \"secret\"", ok.getString(1));

        ImapResponseParser.ImapResponse no = parser.readResponse();
        assertEquals("NO", no.getString(0));
        assertEquals("[AUTHENTICATIONFAILED] Invalid credentials", no.getAlertText());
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
