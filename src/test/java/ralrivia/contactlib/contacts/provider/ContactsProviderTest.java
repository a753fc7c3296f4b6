package ralrivia.contactlib.contacts.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ralrivia.contactlib.contacts.engine.ContactsDataBaseUpdate;
import ralrivia.mail139.common.application.BaseApp;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class ContactsProviderTest {

    private ContentResolver resolver;

    @Before
    public void setUp() {
        // The mail app makes the contact tables at start (M9.initPEContactLib).
        ContactsDataBaseUpdate.firstInitDatabase(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(ContactsProvider.class,
                RuntimeEnvironment.getApplication().getPackageName() + ".mail139.contacts");
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    private long insertContact(String name, String email, Long lasttime) {
        ContentValues raw = new ContentValues();
        raw.put("name", name);
        raw.put("sort_key", name);
        if (lasttime != null) {
            raw.put("lasttime", lasttime);
        }
        long rawId = Long.parseLong(resolver.insert(ContactsProvider.RAW_CONTENT_URI, raw).toString());
        ContentValues data = new ContentValues();
        data.put("contacts_raw_id", String.valueOf(rawId));
        data.put("type", "email");
        data.put("data", email);
        resolver.insert(ContactsProvider.DATA_CONTENT_URI, data);
        return rawId;
    }

    @Test
    public void insertedContactsAreQueriedBackThroughTheirUris() {
        long id = insertContact("Zhang San", "zhang@example.com", null);
        assertTrue(id > 0);

        Cursor raw = resolver.query(ContactsProvider.RAW_CONTENT_URI, new String[]{"name"}, "id=?",
                new String[]{String.valueOf(id)}, null);
        assertTrue(raw.moveToFirst());
        assertEquals("Zhang San", raw.getString(0));
        raw.close();

        assertEquals(1, resolver.delete(ContactsProvider.RAW_CONTENT_URI, "id=?", new String[]{String.valueOf(id)}));
    }

    @Test
    public void emailLinkPutsRecentlyUsedMatchesFirstAndDropsOthers() {
        insertContact("Zhao Old", "zhao.old@example.com", null);
        insertContact("Zhao Recent", "zhao.recent@example.com", 1000L);
        insertContact("Li Other", "li@example.com", 2000L);

        Cursor c = resolver.query(Uri.withAppendedPath(ContactsProvider.EMAIL_LINK_URL, "zhao"), null, null, null, null);
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals("Zhao Recent", c.getString(c.getColumnIndex("name")));
        assertEquals("zhao.recent@example.com", c.getString(c.getColumnIndex("email")));
        c.moveToNext();
        assertEquals("Zhao Old", c.getString(c.getColumnIndex("name")));
        c.close();
    }

    @Test
    public void unknownUriGivesNoCursorAndNoRow() {
        Uri unknown = Uri.parse("content://" + RuntimeEnvironment.getApplication().getPackageName()
                + ".mail139.contacts/unknown");
        assertNull(resolver.query(unknown, null, null, null, null));
        assertEquals("-1", resolver.insert(unknown, new ContentValues()).toString());
        assertFalse(resolver.update(unknown, new ContentValues(), null, null) >= 0);
    }
}
