package cn.cj.pe;

import android.app.Application;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Accounts as the login screens create and store them through Preferences, and as the mail engine
 * reads their server settings back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountPreferencesTest {
    private Preferences prefs;

    @Before
    public void setUp() {
        prefs = Preferences.getPreferences(RuntimeEnvironment.getApplication());
    }

    private Account login(String email, String storeUri) {
        Account account = prefs.newAccount(email, "imap");
        account.setStoreUri(storeUri);
        account.setTransportUri("smtp://user:secret@127.0.0.1:3025");
        account.setSentFolderName("已发送");
        account.save(prefs, account.getUuid());
        return account;
    }

    @Test
    public void savedAccountIsStoredWithItsServerSettings() {
        Account account = prefs.newAccount("user@example.org", "imap");
        assertEquals(0, prefs.getAccounts().length);

        account.setStoreUri("imap://user:secret@127.0.0.1:3143");
        account.setTransportUri("smtp://user:secret@127.0.0.1:3025");
        account.setAccountType(Account.TYPE_139);
        account.save(prefs, account.getUuid());

        Account stored = new Account(prefs, account.getUuid());
        assertEquals("user@example.org", stored.getEmail());
        assertEquals("imap://user:secret@127.0.0.1:3143", stored.getStoreUri());
        assertEquals("smtp://user:secret@127.0.0.1:3025", stored.getTransportUri());
        assertTrue(stored.is139Account());
        assertSame(account, prefs.getAccounts()[0]);
        assertSame(account, prefs.getDefaultAccount());
    }

    @Test
    public void loggingInAgainWithTheSameEmailReusesTheAccount() {
        Account first = login("a@example.org", "imap://a:pw@127.0.0.1:3143");
        Account again = prefs.newAccount("a@example.org", "imap");
        assertSame(first, again);

        Account other = login("b@example.org", "imap://b:pw@127.0.0.1:3143");
        assertNotEquals(first.getUuid(), other.getUuid());
        assertNotEquals(first.getAccountNumber(), other.getAccountNumber());
        assertEquals(2, prefs.getAccounts().length);
    }

    @Test
    public void updateStoreUriWritesOnlyTheIncomingSettings() {
        Account account = login("a@example.org", "imap://a:old@127.0.0.1:3143");
        account.setStoreUri("imap://a:new@127.0.0.1:3143");
        account.setTransportUri("smtp://a:new@127.0.0.1:3025");
        account.updateStoreUri(prefs, account.getUuid());

        Account stored = new Account(prefs, account.getUuid());
        assertEquals("imap://a:new@127.0.0.1:3143", stored.getStoreUri());
        assertEquals("smtp://user:secret@127.0.0.1:3025", stored.getTransportUri());
    }

    @Test
    public void deletingTheDefaultAccountMakesTheNextOneDefault() {
        Account first = login("a@example.org", "imap://a:pw@127.0.0.1:3143");
        Account second = login("b@example.org", "imap://b:pw@127.0.0.1:3143");
        assertSame(first, prefs.getDefaultAccount());

        prefs.deleteAccount(first);

        assertSame(second, prefs.getDefaultAccount());
        assertNull(prefs.getAccount(first.getUuid()));
        SharedPreferences storage = prefs.getPreferences();
        for (String key : storage.getAll().keySet()) {
            assertFalse(key, key.startsWith(first.getUuid()));
        }
    }

    @Test
    public void sendAddressFollowsTheChosenNameType() {
        Account account = login("13800000000@example.org", "imap://u:pw@127.0.0.1:3143");
        account.setAlias("zhang");
        account.updateSendEmailNameType(2);
        assertEquals("zhang@139.com", account.getSendEmailName());

        account.updateSendEmailNameType(3);
        assertEquals("13800000000@example.org", account.getSendEmailName());
        assertEquals("", account.getSendEmailName(false));
        assertEquals(3, new Account(prefs, account.getUuid()).getSendEmailNameType());
    }
}
