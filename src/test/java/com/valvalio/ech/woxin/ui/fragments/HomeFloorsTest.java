package com.valvalio.ech.woxin.ui.fragments;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvalio.ech.woxin.LocalHttpServer;
import com.valvalio.ech.woxin.LoggedInBackEnd;
import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.localdb.LocalDBController;
import com.valvalio.ech.woxin.db.dao.localdb.ReqCache;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.ui.activity.HomeActivity;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.OneImgFourLineGenerationWidget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen asks the back end (on 127.0.0.1) for its configuration and builds its floors
 * from it: the seven identified floors fill the fixed floor widgets (those left without data are
 * hidden), any other floor gets a widget appended after them, the two window floors fill the
 * window widgets, the icon grid lists its icons and the notice tip shows its first notice. Each floor shows its title, and
 * tapping one of its items opens the item's page under the item's name. A stored home shows its
 * floors while the fresh one is asked for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class HomeFloorsTest {

    private static final String DISPATCHER = "/appsrv/actionDispatcher.do";

    private LocalHttpServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalHttpServer();
        HttpRequestClient.MY_SERVER_URL = server.url(DISPATCHER);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String floor(String idenType, String name, String moreUrl, String... items) {
        StringBuilder sb = new StringBuilder("{\"idenType\":\"" + idenType + "\",\"name\":\"" + name + "\"");
        if (moreUrl != null) {
            sb.append(",\"moreUrl\":\"").append(moreUrl).append('"');
        }
        sb.append(",\"homeFloors\":[");
        for (int i = 0; i < items.length; i++) {
            sb.append(i > 0 ? "," : "").append("{\"name\":\"").append(items[i]).append("\",\"url\":\"")
                    .append(server.url("/page/" + items[i].hashCode())).append("\",\"login\":\"0\"}");
        }
        return sb.append("]}").toString();
    }

    private HomeActivity openHome(String resultObj) {
        server.answer(DISPATCHER, "{\"response_node\":{\"resultCode\":\"1\",\"resultObj\":" + resultObj + "}}");
        Intent intent = new Intent().putExtra("welcomeUrl", (String) null).putExtra("welcomeTitle", (String) null);
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    private void waitForText(TextView view, String text) throws InterruptedException {
        for (int i = 0; i < 400 && !text.contentEquals(view.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(text, view.getText().toString());
    }

    private static TextView titleOf(View floor) {
        return (TextView) floor.findViewById(R.id.tv_title);
    }

    /** Taps the view and checks that it opens the item's page under the item's name. */
    private void assertOpens(HomeActivity home, View item, String name) {
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drops what the home opened by itself
        }
        item.performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertNotNull(page);
        assertEquals("WebViewAcitivty", page.getComponent().getShortClassName()
                .substring(page.getComponent().getShortClassName().lastIndexOf('.') + 1));
        assertEquals(name, page.getStringExtra("title"));
        assertEquals(server.url("/page/" + name.hashCode()), page.getStringExtra("url"));
    }

    @Test
    public void identifiedFloorsFillTheFixedFloors() throws Exception {
        HomeActivity home = openHome("{\"homeFloorList\":["
                + floor("rmhd", "热销活动", server.url("/more"), "活动一", "活动二") + ","
                + floor("tcyy", "套餐语音", null, "语音包") + ","
                + floor("video", "视频会员", null, "视频月包") + ","
                + floor("card", "号卡", null) + ","
                + floor("cyyp", "超优优品", null, "优品一", "优品二", "优品三") + "]}");
        ViewGroup floors = (ViewGroup) home.findViewById(R.id.floor_layout);
        // The fixed floors stand in this order: rmhd, flow, tcyy, bd, video, card, cyyp.
        waitForText(titleOf(floors.getChildAt(6)), "超优优品");
        assertEquals(7, floors.getChildCount());

        View hot = floors.getChildAt(0);
        assertEquals("热销活动", titleOf(hot).getText().toString());
        assertEquals(View.VISIBLE, hot.findViewById(R.id.tv_more).getVisibility());
        assertEquals("套餐语音", titleOf(floors.getChildAt(2)).getText().toString());
        assertEquals(View.GONE, floors.getChildAt(2).findViewById(R.id.tv_more).getVisibility());
        assertEquals("视频会员", titleOf(floors.getChildAt(4)).getText().toString());
        // flow and bd got no floor, card's floor has no items: all three stay hidden.
        assertEquals(View.GONE, floors.getChildAt(1).getVisibility());
        assertEquals(View.GONE, floors.getChildAt(3).getVisibility());
        assertEquals(View.GONE, floors.getChildAt(5).getVisibility());
        assertNull(((OneImgFourLineGenerationWidget) floors.getChildAt(5)).getData());
        assertEquals(View.VISIBLE, floors.getChildAt(6).getVisibility());

        assertOpens(home, hot.findViewById(R.id.imageView), "活动二");
        assertOpens(home, floors.getChildAt(6).findViewById(R.id.imageView2), "优品三");
    }

    @Test
    public void otherFloorsWindowsAndNoticeTip() throws Exception {
        HomeActivity home = openHome("{\"homeFloorList\":["
                + floor("flow", "定向流量", null, "流量包") + ","
                + floor("life", "生活服务", null, "缴费", "充值") + ","
                + floor("game", "游戏专区", server.url("/games"), "游戏一") + "],"
                + "\"homeIcons\":[{\"name\":\"话费充值\",\"color\":\"#ff0000\"},{\"name\":\"流量查询\"}],"
                + "\"windowFloor\":" + floor("w1", "半窗", null, "窗一", "窗二", "窗三", "窗四") + ","
                + "\"windowSecondFloor\":" + floor("w2", "二楼半窗", null, "副一", "副二") + ","
                + "\"noticeTip\":" + floor("tip", "公告", null, "停机维护通知", "新品上线") + "}");
        ViewGroup floors = (ViewGroup) home.findViewById(R.id.floor_layout);
        waitForText(titleOf(floors.getChildAt(1)), "定向流量");
        assertEquals(9, floors.getChildCount());
        View life = floors.getChildAt(7);
        View game = floors.getChildAt(8);
        assertEquals("生活服务", titleOf(life).getText().toString());
        assertEquals("游戏专区", titleOf(game).getText().toString());
        assertEquals(View.VISIBLE, game.findViewById(R.id.tv_more).getVisibility());
        assertOpens(home, life.findViewById(R.id.imageView), "充值");

        assertEquals(View.VISIBLE, home.findViewById(R.id.fl_chuchuang_container).getVisibility());
        View window = home.findViewById(R.id.cl_chuchuang);
        assertEquals(View.VISIBLE, window.getVisibility());
        assertOpens(home, window.findViewById(R.id.imageView4), "窗四");
        View second = home.findViewById(R.id.rcl_chuchuang2);
        assertEquals(View.VISIBLE, second.getVisibility());
        assertOpens(home, second.findViewById(R.id.iv2), "副二");

        RecyclerView icons = (RecyclerView) home.findViewById(R.id.icon_pager);
        assertEquals(2, icons.getAdapter().getItemCount());
        icons.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        icons.layout(0, 0, 500, 500);
        assertEquals("话费充值", ((TextView) icons.getChildAt(0).findViewById(R.id.biz_text)).getText().toString());
        assertEquals("流量查询", ((TextView) icons.getChildAt(1).findViewById(R.id.biz_text)).getText().toString());

        assertEquals(View.VISIBLE, home.findViewById(R.id.fl_cainixihuan).getVisibility());
        assertEquals("公告：停机维护通知",
                ((TextView) home.findViewById(R.id.fragment_main_biz_recommend_content_txt01)).getText().toString());
    }

    @Test
    public void marketingBannersReachTheirFloorsWhenAFixedFloorHasNoItems() throws Exception {
        LoggedInBackEnd.logIn(server);
        try {
            // the same answer serves the home and, for the logged-in user, the marketing request
            HomeActivity home = openHome("{\"homeFloorList\":["
                    + floor("card", "号卡", null) + "," + floor("flow", "定向流量", null, "流量包") + "],"
                    + "\"noCarFloorList\":{\"Banner\":{\"name\":\"用车\",\"image\":\"" + server.url("/car.png") + "\"}},"
                    + "\"flowFloorList\":{\"Banner\":{\"name\":\"流量大促\",\"url\":\""
                    + server.url("/page/" + "流量大促".hashCode()) + "\",\"image\":\"" + server.url("/flow.png") + "\"}}}");
            ViewGroup floors = (ViewGroup) home.findViewById(R.id.floor_layout);
            OneImgFourLineGenerationWidget flow = (OneImgFourLineGenerationWidget) floors.getChildAt(1);
            for (int i = 0; i < 400 && (flow.getData() == null
                    || !"流量大促".equals(flow.getData().getHomeFloors().get(0).getName())); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            while (shadowOf(home).getNextStartedActivity() != null) {
                // drops what the home opened by itself
            }
            flow.findViewById(R.id.iv).performClick();
            Intent page = shadowOf(home).getNextStartedActivity();
            assertEquals("流量大促", page.getStringExtra("title"));
            // logged in, the page gets the user's parameters appended
            assertTrue(page.getStringExtra("url").startsWith(server.url("/page/" + "流量大促".hashCode()) + "?"));
        } finally {
            MainApplication.userBean = null;
        }
    }

    @Test
    public void storedHomeShowsItsFloorsWhileAskingAgain() throws Exception {
        String param = "jsonParam=[{\"dynamicURI\":\"/homeNew\",\"dynamicParameter\":{\"method\":\"homeE\"},"
                + "\"dynamicDataNodeName\":\"response_node\"}]";
        String url = HttpRequestClient.MY_SERVER_URL;
        // stored long ago (reqTime 1 ms), so the home asks the back end again, which doesn't answer
        LocalDBController.getDaoSession().getReqCacheDao().insertOrReplace(new ReqCache((url + param).hashCode(), url, param,
                "{\"response_node\":{\"resultCode\":\"1\",\"resultObj\":{\"homeFloorList\":["
                        + floor("bd", "家庭宽带", null, "百兆宽带") + "," + floor("news", "资讯", null, "头条") + "]}}}",
                1L, 900000L));
        Intent intent = new Intent().putExtra("welcomeUrl", (String) null).putExtra("welcomeTitle", (String) null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        ViewGroup floors = (ViewGroup) home.findViewById(R.id.floor_layout);
        waitForText(titleOf(floors.getChildAt(3)), "家庭宽带");
        assertEquals(View.VISIBLE, floors.getChildAt(3).getVisibility());
        assertEquals("资讯", titleOf(floors.getChildAt(7)).getText().toString());
        assertOpens(home, floors.getChildAt(7).findViewById(R.id.iv), "头条");
        boolean askedForHome = false;
        for (String body = server.nextBody(); body != null && !askedForHome; body = server.nextBody()) {
            askedForHome = body.contains("jsonParam=") && LocalHttpServer.jsonParamOf(body).contains("homeE");
        }
        assertTrue(askedForHome);
    }

    @Test
    public void staleStoredHomeIsAskedForAgainOnTheNextOpening() throws Exception {
        String param = "jsonParam=[{\"dynamicURI\":\"/homeNew\",\"dynamicParameter\":{\"method\":\"homeE\"},"
                + "\"dynamicDataNodeName\":\"response_node\"}]";
        String url = HttpRequestClient.MY_SERVER_URL;
        // stored long ago (reqTime 1 ms), and the back end answers neither opening
        LocalDBController.getDaoSession().getReqCacheDao().insertOrReplace(new ReqCache((url + param).hashCode(), url, param,
                "{\"response_node\":{\"resultCode\":\"1\",\"resultObj\":{\"homeFloorList\":["
                        + floor("bd", "家庭宽带", null, "百兆宽带") + "]}}}", 1L, 900000L));
        for (int opening = 0; opening < 2; opening++) {
            Intent intent = new Intent().putExtra("welcomeUrl", (String) null).putExtra("welcomeTitle", (String) null);
            Robolectric.buildActivity(HomeActivity.class, intent).setup();
            boolean askedForHome = false;
            for (String body; !askedForHome && (body = server.nextBody()) != null; ) {
                askedForHome = body.contains("jsonParam=") && LocalHttpServer.jsonParamOf(body).contains("homeE");
            }
            assertTrue("opening " + (opening + 1), askedForHome);
        }
    }
}
