package com.valvalio.ech.woxin.ui.activity.alipay;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.ech.woxin.LocalHttpServer;
import com.valvalio.ech.woxin.LoggedInBackEnd;
import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.model.VoucherFriendBean;
import com.valvalio.ech.woxin.model.YhCardBean;
import com.valvalio.ech.woxin.ui.activity.LoginActivity;
import com.valvalio.ech.woxin.ui.activity.RechargeRecordsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.Serializable;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The recharge screens against a back end on 127.0.0.1, logged in as 13800000000 where they need
 * it. Payment can't be had: the Alipay and UnionPay stand-ins answer unpaid, so an order stays
 * unpaid and no paid status opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class VoucherActivitiesTest {

    private static final String PATH = "/appsrv/actionDispatcher.do";
    private LocalHttpServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalHttpServer();
        HttpRequestClient.MY_SERVER_URL = server.url(PATH);
    }

    @After
    public void tearDown() {
        MainApplication.userBean = null;
        server.stop();
        java.util.TimeZone.setDefault(null);
    }

    private void login() throws Exception {
        LoggedInBackEnd.logIn(server);
    }

    private static void waitUntil(Callable<Boolean> done) throws Exception {
        boolean ok = done.call();
        for (int i = 0; i < 200 && !ok; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            ok = done.call();
        }
        assertTrue(ok);
    }

    private static Intent order() {
        return new Intent().putExtra("phone", "13900000001").putExtra("moneySrc", "4950").putExtra("moneyOrc", "4950")
                .putExtra("money", "50").putExtra("rewardMoney", "0").putExtra("orderNo", "O20160101")
                .putExtra("payType", "1").putExtra("url", "http://127.0.0.1/notify").putExtra("account", "seller");
    }

    @Test
    public void clientAsksTheOffersForTheUsersNumber() throws Exception {
        login();
        VoucherClientActivity client = Robolectric.buildActivity(VoucherClientActivity.class).setup().get();
        assertEquals("13800000000", ((TextView) client.findViewById(R.id.etPhone_i)).getText().toString().replace(" ", ""));
        String request = LocalHttpServer.jsonParamOf(server.nextBody());
        assertTrue(request.contains("queryVoucherInfoZ"));
        assertTrue(request.contains("\"mobile\":\"13800000000\""));
    }

    @Test
    public void alipayOrderShowsTheAmountAndStaysUnpaid() throws Exception {
        // the order screen pauses payment from 23:50 to 0:05: run where it is noon now
        int hour = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC")).get(java.util.Calendar.HOUR_OF_DAY);
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - hour)));
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        String key = Base64.encodeToString(generator.generateKeyPair().getPrivate().getEncoded(), Base64.NO_WRAP);
        final VoucherOrderActivity order = Robolectric.buildActivity(VoucherOrderActivity.class,
                order().putExtra("pid", "2088").putExtra("prikey", key).putExtra("pubkey", "")).setup().get();
        assertTrue(((TextView) order.findViewById(R.id.voucherOrderNumber)).getText().toString().startsWith("49.5"));
        assertEquals(1, ((ListView) order.findViewById(R.id.order_list)).getAdapter().getCount());

        order.findViewById(R.id.subBtn).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "支付失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(shadowOf(order).getNextStartedActivity());
        assertFalse(order.isFinishing());
        assertTrue(order.findViewById(R.id.subBtn).isEnabled());
    }

    @Test
    public void unionPayOrderStaysUnpaid() {
        VoucherOrderYlActivity order = Robolectric.buildActivity(VoucherOrderYlActivity.class,
                order().putExtra("transNum", "T1")).setup().get();
        assertTrue(((TextView) order.findViewById(R.id.voucherOrderNumber)).getText().toString().startsWith("49.5"));
        order.findViewById(R.id.subBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(order).getNextStartedActivity());

        Intent answer = new Intent().putExtra("pay_result", "fail");
        ReflectionHelpers.callInstanceMethod(order, "onActivityResult", ClassParameter.from(int.class, 10),
                ClassParameter.from(int.class, 0), ClassParameter.from(Intent.class, answer));
        assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(order).getNextStartedActivity());
        assertFalse(order.isFinishing());
    }

    @Test
    public void unpaidStatusShowsTheFailureAndRecordsNeedALogin() throws Exception {
        VoucherOrderStatusActivity status = Robolectric.buildActivity(VoucherOrderStatusActivity.class,
                new Intent().putExtra("status", 0)).setup().get();
        assertEquals(View.VISIBLE, status.findViewById(R.id.err_lay).getVisibility());
        assertEquals(View.GONE, status.findViewById(R.id.suc_lay).getVisibility());

        // BaseActivity: a screen marked as needing a login opens the login first, then itself
        // once the login comes back with a user.
        status.findViewById(R.id.history).performClick();
        ShadowActivity shadow = shadowOf(status);
        Intent login = shadow.getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertNull(shadow.getNextStartedActivity());

        LoginActivity loggedIn = LoggedInBackEnd.logIn(server);
        shadow.receiveResult(login, shadowOf(loggedIn).getResultCode(), shadowOf(loggedIn).getResultIntent());
        assertEquals(RechargeRecordsActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cardChosenGoesBackToTheOrder() {
        List<YhCardBean> cards = new ArrayList<YhCardBean>();
        for (String name : new String[] {"5元券", "10元券"}) {
            YhCardBean card = new YhCardBean();
            card.setCardName(name);
            card.setMinConsumptionAmount("10");
            cards.add(card);
        }
        VoucherCardActivity pick = Robolectric.buildActivity(VoucherCardActivity.class,
                new Intent().putExtra("cards", (Serializable) cards).putExtra("money", "50")).setup().get();
        ListView list = (ListView) pick.findViewById(R.id.card_list);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(pick.isFinishing());
        assertEquals(VoucherCardActivity.CARD_RESULT, shadowOf(pick).getResultCode());
        Intent result = shadowOf(pick).getResultIntent();
        assertEquals(1, result.getIntExtra("card_position", -1));
        YhCardBean chosen = (YhCardBean) result.getSerializableExtra("yh_card_bean");
        assertEquals("10元券", chosen.getCardName());
        assertTrue(chosen.isSelected());
    }

    @Test
    public void contactPickedFillsTheRechargeNumber() throws Exception {
        shadowOf(MainApplication.getIns()).grantPermissions(Manifest.permission.READ_CONTACTS);
        PhoneContactsProvider.install(new String[] {"张三", "139-0000-0002"}, new String[] {"李四", "+86 13900000003"});
        final VoucherContactActivity contacts = Robolectric.buildActivity(VoucherContactActivity.class).setup().get();
        final ListView list = (ListView) contacts.findViewById(R.id.lvfriendring);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
        list.performItemClick(null, 1, 1);
        assertTrue(contacts.isFinishing());
        assertEquals("13900000003", VoucherClientActivity.selectMobileFromContact);
        assertTrue(VoucherClientActivity.isFromContact);
    }

    @Test
    public void editHeaderReturnsTheChosenIcon() {
        VoucherEditHeaderIconActivity icons = Robolectric.buildActivity(VoucherEditHeaderIconActivity.class,
                new Intent().putExtra("head_index_ini", "6")).setup().get();
        View third = icons.findViewById(R.id.head_icon3_container);
        third.performClick();
        assertEquals(View.VISIBLE, third.findViewById(R.id.head_select_img).getVisibility());
        assertEquals(View.GONE, icons.findViewById(R.id.head_icon7_container)
                .findViewById(R.id.head_select_img).getVisibility());
        icons.findViewById(R.id.confirm_btn).performClick();
        assertEquals(VoucherEditHeaderIconActivity.EDITHEADRESULT, shadowOf(icons).getResultCode());
        assertEquals("2", shadowOf(icons).getResultIntent().getStringExtra("head_index"));
    }

    @Test
    public void friendAddedIsSentAndClosesTheScreen() throws Exception {
        login();
        server.answer(PATH, "{\"friendship_node\":{\"resultCode\":\"1\"}}");
        final VoucherAddAndEditActivity add = Robolectric.buildActivity(VoucherAddAndEditActivity.class,
                new Intent().putExtra("isAdd", true)).setup().get();
        ((EditText) add.findViewById(R.id.phone_edit)).setText("13900000004");
        add.findViewById(R.id.confirm_btn).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.name_edit)).setText("妈妈");
        add.findViewById(R.id.confirm_btn).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return add.isFinishing();
            }
        });
        String request = LocalHttpServer.jsonParamOf(server.nextBody());
        assertTrue(request.contains("addFriendShip"));
        assertTrue(request.contains("13900000004"));
        assertEquals(VoucherAddAndEditActivity.ADDFRIENDRESULT, shadowOf(add).getResultCode());
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void friendsListShowsTheFriendsAnswered() throws Exception {
        login();
        server.answer(PATH, "{\"response_node\":{\"resultCode\":\"1\",\"resultObj\":{\"friendlist\":[{\"friend_nickname\":"
                + "\"妈妈\",\"friend_phone\":\"13900000005\",\"friend_head_pic\":\"1\"}]}}}");
        VoucherFriendsListActivity friends = Robolectric.buildActivity(VoucherFriendsListActivity.class).setup().get();
        final ListView list = (ListView) friends.findViewById(R.id.friend_list);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });
        assertEquals("13900000005", ((VoucherFriendBean) list.getAdapter().getItem(0)).getFriend_phone());
        friends.findViewById(R.id.add_friend_txt).performClick();
        Intent next = shadowOf(friends).getNextStartedActivity();
        assertEquals(VoucherAddAndEditActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isAdd", false));
    }

    @Test
    public void smsCodeThenBalanceGoesBack() throws Exception {
        login();
        server.answer(PATH, "{\"pwdLogin_node\":{\"resultCode\":\"1\",\"resultObj\":{\"callbalance\":\"12.50\","
                + "\"friendphone\":\"13900000006\"}}}");
        final VoucherSmsActivity sms = Robolectric.buildActivity(VoucherSmsActivity.class,
                new Intent().putExtra("friendphone", "13900000006")).setup().get();
        assertEquals("13900000006", ((TextView) sms.findViewById(R.id.phone_txt)).getText().toString());
        sms.findViewById(R.id.get_sms_code_txt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String codeRequest = LocalHttpServer.jsonParamOf(server.nextBody());
        assertTrue(codeRequest.contains("sendSmsCode"));
        assertTrue(codeRequest.contains("13900000006"));

        ((EditText) sms.findViewById(R.id.sms_code_edit)).setText("123456");
        sms.findViewById(R.id.confirm_btn).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return sms.isFinishing();
            }
        });
        assertEquals(VoucherSmsActivity.VOUCHER_SMS_RESULT, shadowOf(sms).getResultCode());
        assertEquals("12.50", shadowOf(sms).getResultIntent().getStringExtra("callbalance"));
    }
}
