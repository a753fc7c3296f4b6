package com.lorbemex.huilife.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.DbUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lorbemex.huilife.Application;
import com.lorbemex.huilife.HeldScreens;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.merchant.GoodDetailActivity;
import com.lorbemex.huilife.activities.mine.MyMessageActivity;
import com.lorbemex.huilife.activities.washcar.CarwashDetailActivity;
import com.lorbemex.huilife.bean.MyMessage;
import com.lorbemex.huilife.bean.UserInfo;
import com.lorbemex.huilife.common.GlobalUser;
import com.lorbemex.huilife.bean.Product;
import com.lorbemex.huilife.bean.SubjectConfigBean;
import com.lorbemex.huilife.fragment.ShopOrderFragment;
import com.lorbemex.huilife.bean.WashCarShop;
import com.lorbemex.huilife.util.MyApplaction;
import com.lorbemex.huilife.widget.swipe.SwipeMenuListView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The other life-services screens: the signed-in user's messages (kept in the app's database, where the push
 * handler stores them), a car-wash shop's detail with its voucher activity from the back end (config.properties'
 * url, 127.0.0.1:18084 in the tests), a subject's products, and the orders screen, which the shop's order list
 * starts. The request addresses (UrlHelper) and the signed-in user (GlobalUser) are held by the outside hot-fix
 * packer: they are instrumented as in WashCarActivitiesTest, and the user gets a request token from a shadow; the
 * shop's held getters are given by a subclass.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplaction.class, shadows = MiscScreensTest.SignedIn.class,
        instrumentedPackages = {"com.lorbemex.huilife.activities.", "com.lorbemex.huilife.bean.AnyEventType",
                "com.lorbemex.huilife.common.UrlHelper", "com.lorbemex.huilife.common.GlobalUser"})
public class MiscScreensTest {

    @After
    public void signOut() {
        Application.uid = null;
    }

    /** The signed-in user, whose record the packer holds: one with a request token. */
    @Implements(GlobalUser.class)
    public static class SignedIn {
        @Implementation
        protected UserInfo getUser() {
            return new UserInfo() {
                @Override
                public HashMap<String, String> getAttributes() {
                    HashMap<String, String> attributes = new HashMap<String, String>();
                    attributes.put("ST", "t1");
                    return attributes;
                }
            };
        }
    }

    /** A shop as the car-wash list hands it on (its getters are among what the packer holds). */
    static class Shop extends WashCarShop {
        @Override
        public String getShopId() {
            return "s1";
        }

        @Override
        public String getName() {
            return "洁车坊";
        }

        @Override
        public String getDistance() {
            return "2500";
        }

        @Override
        public String getAddress() {
            return "人民路1号";
        }

        @Override
        public String getLinkPhone() {
            return "0871-1234567";
        }

        @Override
        public String getBusinessTime() {
            return "08:00-20:00";
        }

        @Override
        public String getLogoUrl() {
            return "";
        }
    }

    /** A back end on 127.0.0.1:18084 answering every request with body; got[0] is the last path, got[1] its query. */
    private static HttpServer backEnd(final String body, final String[] got) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18084), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                got[0] = exchange.getRequestURI().getPath();
                got[1] = URLDecoder.decode(String.valueOf(exchange.getRequestURI().getRawQuery()), "UTF-8");
                got[2] = new String(readAll(exchange.getRequestBody()), "UTF-8");
                byte[] bytes = body.getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        return server;
    }

    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static List<Product> products(int from, int count) {
        List<Product> list = new ArrayList<Product>();
        for (int i = from; i < from + count; i++) {
            Product product = new Product();
            product.setProductId("p" + i);
            product.setTitle("商品" + i);
            list.add(product);
        }
        return list;
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void messagesListsTheUsersMessagesUnreadFirstMarksThemReadAndDeletesThem() throws Exception {
        Application.uid = "u1";
        DbUtils db = MyApplaction.getInstance().getDbUtils();
        db.save(new MyMessage("m1", "停水通知", "明天停水", "2026-12-14 10:00", 0, 0, "{}"));
        MyMessage read = new MyMessage("m2", "缴费成功", "电费已缴", "2026-12-15 09:00", 0, 0, "{}");
        read.setIsRead(true);
        db.save(read);
        Application.uid = "u2";
        db.save(new MyMessage("m3", "别人的消息", "", "2026-12-15 11:00", 0, 0, "{}"));
        Application.uid = "u1";

        MyMessageActivity activity = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        assertEquals("消息", ((TextView) activity.findViewById(R.id.tv_message_title)).getText().toString());
        SwipeMenuListView list = (SwipeMenuListView) activity.findViewById(R.id.slv_messages);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_msg_none).getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("停水通知", text(first, R.id.tv_item_msg_title));
        assertEquals("2026-12-14 10:00", text(first, R.id.tv_item_msg_time));
        assertEquals("缴费成功", text(list.getAdapter().getView(1, null, list), R.id.tv_item_msg_title));

        activity.findViewById(R.id.tv_message_read_all).performClick();
        assertEquals(0, db.count(Selector.from(MyMessage.class).where("uid", "=", "u1").and("isRead", "=", "0")));
        // all read now: newest first
        assertEquals("停水通知", text(list.getAdapter().getView(1, null, list), R.id.tv_item_msg_title));

        list.openMenu(1);
        ViewGroup row = (ViewGroup) list.getAdapter().getView(1, null, list);
        TextView delete = (TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(0);
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.txv_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("缴费成功", text(list.getAdapter().getView(0, null, list), R.id.tv_item_msg_title));

        // edit: tick the last message and delete the ticked ones
        activity.findViewById(R.id.tv_message_edit).performClick();
        assertEquals("取消", ((TextView) activity.findViewById(R.id.tv_message_edit)).getText().toString());
        ((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.cb_item_msg_choice)).setChecked(true);
        activity.findViewById(R.id.tv_message_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txv_confirm).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_msg_none).getVisibility());
        assertEquals(0, db.count(Selector.from(MyMessage.class).where("uid", "=", "u1").and("deleted", "=", "0")));
    }

    @Test
    public void carwashDetailShowsTheShopAndItsVoucherActivityAndAsksToLogInToClaim() throws Exception {
        final String[] query = new String[3];
        HttpServer server = backEnd("{\"newCarWashVouchersRes\":[{\"carWashVoucherType\":\"1\"},"
                + "{\"carWashVoucherType\":\"4\",\"carModelLimit\":\"轿车\",\"integral\":\"10\","
                + "\"subscribeCount\":\"3\",\"vouchersDateEnd\":\"2026-12-31\",\"goods\":\"外观清洗~内饰清洁\"}]}",
                query);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarwashDetailActivity.class)
                    .putExtra("model", new Shop());
            final CarwashDetailActivity activity =
                    Robolectric.buildActivity(CarwashDetailActivity.class, intent).setup().get();
            assertEquals("洁车坊", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
            assertEquals("2km", ((TextView) activity.findViewById(R.id.tv_distance)).getText().toString());
            assertEquals("人民路1号", ((TextView) activity.findViewById(R.id.tv_address)).getText().toString());
            assertEquals("08:00-20:00", ((TextView) activity.findViewById(R.id.tv_businessTime)).getText().toString());

            final View handled = activity.findViewById(R.id.ll_getFreeWashCarVouchersRes);
            waitFor(() -> handled.getVisibility() == View.VISIBLE);
            assertTrue(query[1].contains("shopId=s1"));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_getFreetialWashCarVouchers).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.ll_noHandleBus).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.ll_getPreferentialWashCarVouchers).getVisibility());
            assertEquals("轿车", ((TextView) activity.findViewById(R.id.tv_carModelFree)).getText().toString());
            assertEquals("10积分 次/3次", ((TextView) activity.findViewById(R.id.tv_voucherFree)).getText().toString());
            assertEquals("2026-12-31", ((TextView) activity.findViewById(R.id.tv_lastDateFree)).getText().toString());
            ListView services = (ListView) activity.findViewById(R.id.lv_services);
            assertEquals(2, services.getAdapter().getCount());
            assertEquals("内饰清洁", services.getAdapter().getItem(1));

            activity.findViewById(R.id.tv_getFreetialBusDes).performClick();
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
            HeldScreens.started(activity, LoginActivity.class);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void subjectShowsItsHeaderAsksForItsProductsAndPagesThem() throws Exception {
        final String[] got = new String[3];
        // a full page asks for more, a short one ends the list
        HttpServer server = backEnd("{\"data\":" + JSON.toJSONString(products(0, 10)) + "}", got);
        try {
            SubjectConfigBean config = new SubjectConfigBean();
            config.setId("c1");
            config.setTitle("年货专场");
            config.setSourceImg("subject/c1.png");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectActivity.class)
                    .putExtra("subject_config", config);
            SubjectActivity activity = Robolectric.buildActivity(SubjectActivity.class, intent).setup().get();
            assertEquals("年货专场", ((TextView) activity.findViewById(R.id.tv_sub_title)).getText().toString());
            final GridView grid = (GridView) activity.findViewById(R.id.gv_sub);
            PullToRefreshScrollView root = (PullToRefreshScrollView) activity.findViewById(R.id.sv_root);
            waitFor(() -> grid.getAdapter().getCount() == 10);
            assertTrue(got[0].endsWith("/productByPage"));
            assertEquals("[\"\\\"c1\\\"\",1,10]", got[2]);
            assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, root.getMode());

            server.stop(0);
            server = backEnd("{\"data\":" + JSON.toJSONString(products(10, 3)) + "}", got);
            activity.onPullUpToRefresh(root);
            waitFor(() -> grid.getAdapter().getCount() == 13);
            assertEquals("[\"\\\"c1\\\"\",2,10]", got[2]);
            assertEquals("商品12", ((Product) grid.getAdapter().getItem(12)).getTitle());
            assertEquals(PullToRefreshBase.Mode.DISABLED, root.getMode());

            grid.performItemClick(null, 12, 12);
            assertEquals("p12", HeldScreens.started(activity, GoodDetailActivity.class).getStringExtra("goodsId"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void ordersAreLaunchedFromTheShopOrderList() throws Exception {
        Activity host = HeldScreens.host();
        ShopOrderFragment.launchActivity(host);
        HeldScreens.started(host, OrderActivity.class);
    }

    @Test
    public void subjectOfChosenProductsStillPagesWhileMoreFollow() throws Exception {
        final String[] got = new String[3];
        HttpServer server = backEnd("{\"data\":" + JSON.toJSONString(products(0, 10))
                + ",\"page\":{\"lastReach\":false}}", got);
        try {
            SubjectConfigBean config = new SubjectConfigBean();
            config.setId("c1");
            config.setTitle("年货专场");
            config.setSourceImg("subject/c1.png");
            config.setkValueStr("{\"priviledge\":{\"priviledgeIdList\":\"p0,p1\"}}");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectActivity.class)
                    .putExtra("subject_config", config);
            SubjectActivity activity = Robolectric.buildActivity(SubjectActivity.class, intent).setup().get();
            final GridView grid = (GridView) activity.findViewById(R.id.gv_sub);
            waitFor(() -> grid.getAdapter().getCount() == 10);
            assertTrue(got[0].endsWith("/queryProductDetail"));
            assertEquals(PullToRefreshBase.Mode.PULL_FROM_END,
                    ((PullToRefreshScrollView) activity.findViewById(R.id.sv_root)).getMode());
        } finally {
            server.stop(0);
        }
    }
}
