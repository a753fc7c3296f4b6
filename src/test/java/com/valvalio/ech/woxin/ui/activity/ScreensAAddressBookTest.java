package com.valvalio.ech.woxin.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.ech.woxin.LocalHttpServer;
import com.valvalio.ech.woxin.LoggedInBackEnd;
import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The address-book screens over the phone's contacts (a provider the test fills) and the back end
 * on 127.0.0.1: the sync screens' counts and token, the company contact list and its detail, the
 * same-name arranging, the contact picker and the numbers logged in on this phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class ScreensAAddressBookTest extends LoggedInBackEnd {

    @Before
    public void setUp() throws Exception {
        ScreensAContacts.install(new String[]{"1", "张三", "+86 138-0000-0001"},
                new String[]{"2", "张三", "13800000002"}, new String[]{"3", "李四", "13900000003"});
    }

    static boolean waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int count(android.app.Activity a, int id) {
        ListView list = (ListView) a.findViewById(id);
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    @Test
    public void addressBookShowsLastSyncLocalCountAndAsksForToken() throws Exception {
        server.answer("/appsrv/actionDispatcher.do", "{\"myCenter_node\":{\"resultCode\":\"1\",\"resultObj\":\"tok\"}}");
        MainApplication.getIns().getSharedPreferences("address_book_sync_time", Context.MODE_PRIVATE).edit()
                .putString("sync_time", "2026/12/01").commit();
        final AddressBookActivity a = Robolectric.buildActivity(AddressBookActivity.class).setup().get();
        assertTrue(LocalHttpServer.jsonParamOf(server.nextBody()).contains("getSessionUId"));
        assertTrue(waitUntil(() -> "网络不佳".equals(text(a, R.id.address_book_server_count_text))));
        assertEquals("2026/12/01", text(a, R.id.address_book_update_time_text));
        assertTrue(waitUntil(() -> "3".equals(text(a, R.id.address_book_client_count_text))));
    }

    @Test
    public void addressBookNewOpensCompanyContacts() throws Exception {
        server.answer("/appsrv/actionDispatcher.do", "{\"myCenter_node\":{\"resultCode\":\"1\",\"resultObj\":\"tok\"}}");
        // the user agreed to the contacts permission earlier
        MainApplication.getIns().getSharedPreferences("PermissionDialog", Context.MODE_PRIVATE).edit()
                .putBoolean("readAndWriteContract", true).commit();
        shadowOf(MainApplication.getIns()).grantPermissions(android.Manifest.permission.READ_CONTACTS,
                android.Manifest.permission.WRITE_CONTACTS);
        final AddressBookActivityNew a = Robolectric.buildActivity(AddressBookActivityNew.class).setup().get();
        assertTrue(waitUntil(() -> "3".equals(text(a, R.id.address_book_client_count_text))));
        a.findViewById(R.id.contact_txt).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AddressCompanyContactActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void addressBookNoRemoteShowsTokenError() throws Exception {
        server.answer("/appsrv/actionDispatcher.do",
                "{\"myCenter_node\":{\"resultCode\":\"0\",\"errorMessage\":\"暂不可用\"}}");
        final AddressBookNoRemoteActivity a = Robolectric.buildActivity(AddressBookNoRemoteActivity.class).setup().get();
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(waitUntil(() -> "3".equals(text(a, R.id.address_book_client_count_text))));
        a.findViewById(R.id.must_backup_btn).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void companyContactsListAndOpenDetail() throws Exception {
        final AddressCompanyContactActivity a = Robolectric.buildActivity(AddressCompanyContactActivity.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.lvfriendring);
        assertTrue(waitUntil(() -> list.getAdapter() != null));
        assertTrue(list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AddressBookDetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Arrays.asList("张三", "李四").contains(next.getStringExtra("name")));
        assertTrue(next.getStringArrayListExtra("phone").size() > 0);
    }

    @Test
    public void companyContactsHeadALatinOrDigitNameByItsOwnCharacter() throws Exception {
        ScreensAContacts.install(new String[]{"1", "Anna", "13800000004"}, new String[]{"2", "7号", "13800000005"});
        final AddressCompanyContactActivity a = Robolectric.buildActivity(AddressCompanyContactActivity.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.lvfriendring);
        assertTrue(waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        ArrayList<String> heads = new ArrayList<String>();
        for (int i = 0; i < 2; i++) {
            heads.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.first_word_txt))
                    .getText().toString());
        }
        assertTrue(heads.containsAll(Arrays.asList("a", "#")));
    }

    @Test
    public void contactDetailShowsNameAndNumbers() {
        Intent intent = new Intent().putExtra("name", "张三").putExtra("number", 5).putExtra("contact_id", 1L)
                .putStringArrayListExtra("phone", new ArrayList<String>(Arrays.asList("13800000001", "13800000002")));
        AddressBookDetailActivity a = Robolectric.buildActivity(AddressBookDetailActivity.class, intent).setup().get();
        assertEquals("张三", text(a, R.id.user_name_text));
        assertEquals(2, count(a, R.id.phone_lv));
        assertEquals("通讯录（5）", text(a, R.id.title));
    }

    @Test
    public void contactDetailWritesAMessageToTheRowsNumber() {
        Intent intent = new Intent().putStringArrayListExtra("phone", new ArrayList<String>(Arrays.asList("13800000001")));
        AddressBookDetailActivity a = Robolectric.buildActivity(AddressBookDetailActivity.class, intent).setup().get();
        ((ListView) a.findViewById(R.id.phone_lv)).getChildAt(0).findViewById(R.id.user_message_img).performClick();
        Intent sms = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("13800000001", sms.getData().getSchemeSpecificPart());
    }

    @Test
    public void arrangeGroupsContactsOfTheSameName() {
        ArrangeAddressBookActivity a = Robolectric.buildActivity(ArrangeAddressBookActivity.class).setup().get();
        assertEquals(1, count(a, R.id.arrange_address_book_list));
    }

    @Test
    public void contactsListShowsEveryNumber() throws Exception {
        final ContactsListActivity a = Robolectric.buildActivity(ContactsListActivity.class).setup().get();
        assertTrue(waitUntil(() -> count(a, R.id.contacts_list_view) == 3));
    }

    @Test
    public void historyLoginNumbersFromBackEnd() throws Exception {
        server.answer("/appsrv/actionDispatcher.do", "{\"pwdLogin_node\":{\"resultCode\":\"1\",\"resultObj\":"
                + "{\"mobileList\":[\"13800000001\",\"13900000002\"]}}}");
        final HistoryLoginNumberActivity a = Robolectric.buildActivity(HistoryLoginNumberActivity.class).setup().get();
        assertTrue(LocalHttpServer.jsonParamOf(server.nextBody()).contains("queryImeiBindsMobilesU"));
        assertTrue(waitUntil(() -> count(a, R.id.login_number_list) == 2));
    }
}
