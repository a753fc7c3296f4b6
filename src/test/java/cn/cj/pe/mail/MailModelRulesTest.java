package cn.cj.pe.mail;

import android.app.Application;

import cn.cj.pe.mail.filter.PeekableInputStream;
import cn.cj.pe.mail.store.ImapResponseParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The rules the protocol jobs rest on: server URIs, address lists and IMAP responses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MailModelRulesTest
{
    @Test
    public void serverUrisKeepSecurityAuthAndEncodedPasswords() throws Exception
    {
        // as the sign-in code builds it: URL-encoded, then quoted again by the URI constructor
        ServerSettings smtp = ServerSettings.decode("smtp+ssl+://a%2540b.com:p%253Aw@127.0.0.1:465");
        assertEquals(ConnectionSecurity.SSL_TLS_REQUIRED, smtp.connectionSecurity);
        assertEquals("a@b.com", smtp.username);
        assertEquals("p:w", smtp.password);
        ServerSettings changed = smtp.newPassword("new;pw");
        ServerSettings back = ServerSettings.decode(ServerSettings.encode(changed));
        assertEquals("new;pw", back.password);
        assertEquals(465, back.port);

        ServerSettings imap = ServerSettings.decode("imap://u:p:PLAIN@127.0.0.1");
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
        String wire = "* 2 FETCH (UID 9 FLAGS (\\Seen \\Flagged) BODY[HEADER] {14}\r\nSubject: x\r\n\r\n)\r\n"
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

    @Test(timeout = 10000)
    public void imapResponseWithAStrayClosingBracketIsReadToItsEnd() throws Exception
    {
        String wire = "* LIST (\\HasNoChildren) \"/\" Reports]\r\n"
                + "A3 OK LIST completed\r\n";
        ImapResponseParser parser = new ImapResponseParser(
                new PeekableInputStream(new ByteArrayInputStream(wire.getBytes("UTF-8"))));
        assertEquals("LIST", parser.readResponse().getString(0));
        assertEquals("A3", parser.readResponse().mTag);
    }
}
