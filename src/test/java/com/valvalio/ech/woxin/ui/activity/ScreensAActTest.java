package com.valvalio.ech.woxin.ui.activity;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.ech.woxin.LocalHttpServer;
import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The activity screens: the activity calendar and the month of activities fill from the back end
 * on 127.0.0.1, the activity detail picks one of its cells and pages to its rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class ScreensAActTest {

    private static final String PATH = "/appsrv/actionDispatcher.do";
    private LocalHttpServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalHttpServer();
        HttpRequestClient.MY_SERVER_URL = server.url(PATH);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static int count(Activity a, int id) {
        ListView list = (ListView) a.findViewById(id);
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    @Test
    public void predictionListsTodaysActivity() throws Exception {
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        server.answer(PATH, "{\"pactive_node\":{\"resultCode\":\"1\",\"errorMessage\":\"\",\"resultObj\":{\"activityCalendarList\":["
                + "{\"f_start_time\":\"" + today + "\",\"f_name\":\"流量节\",\"f_type\":\"1\",\"f_url\":\"http://127.0.0.1/a\"}]}}}");
        final ActPredictionActivity a = Robolectric.buildActivity(ActPredictionActivity.class).setup().get();
        assertTrue(LocalHttpServer.jsonParamOf(server.nextBody()).contains("activityCalendarU"));
        assertTrue(ScreensAAddressBookTest.waitUntil(() -> count(a, R.id.activity_list) == 1));
    }

    @Test
    public void predictionListsAnActivityWhoseStartTimeCarriesTheHour() throws Exception {
        String now = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
        server.answer(PATH, "{\"pactive_node\":{\"resultCode\":\"1\",\"errorMessage\":\"\",\"resultObj\":{\"activityCalendarList\":["
                + "{\"f_start_time\":\"" + now + "\",\"f_name\":\"流量节\",\"f_type\":\"1\",\"f_url\":\"http://127.0.0.1/a\"}]}}}");
        final ActPredictionActivity a = Robolectric.buildActivity(ActPredictionActivity.class).setup().get();
        assertTrue(ScreensAAddressBookTest.waitUntil(() -> count(a, R.id.activity_list) == 1));
        TextView date = (TextView) ((ListView) a.findViewById(R.id.activity_list)).getChildAt(0).findViewById(R.id.bhd_list_date_tx);
        assertEquals(now.substring(0, 4) + "-" + now.substring(4, 6) + "-" + now.substring(6, 8), date.getText().toString());
    }

    @Test
    public void monthShowsTodaysActivities() throws Exception {
        server.answer(PATH, "{\"youhuiAct_node\":{\"resultCode\":\"1\",\"resultObj\":{\"conList\":[{\"fActivityConcernPkid\":null,"
                + "\"fActivityPkid\":1,\"fChannel\":\"\",\"fConcernTime\":null,\"fCreateTime\":null,\"fEndTime\":null,"
                + "\"fIntroduce\":\"\",\"fLink\":\"http://127.0.0.1/a\",\"fPkid\":5,\"fSerialNumber\":\"\",\"fStartTime\":"
                + System.currentTimeMillis() + ",\"fState\":\"\",\"fTitle\":\"流量节\",\"fTypeId\":null,\"fWeight\":null,"
                + "\"imageUrl\":\"\",\"imageUrl2\":\"\"}]}}}");
        final ActivitysMonthActivity a = Robolectric.buildActivity(ActivitysMonthActivity.class).setup().get();
        assertTrue(LocalHttpServer.jsonParamOf(server.nextBody()).contains("queryMonthActivity"));
        assertTrue(ScreensAAddressBookTest.waitUntil(() -> count(a, R.id.activity_list) == 1));
        assertEquals(View.VISIBLE, a.findViewById(R.id.list_lay).getVisibility());
    }

    @Test
    public void detailInfoCopiesTheChosenCell() {
        ActDetailInfoActivity a = Robolectric.buildActivity(ActDetailInfoActivity.class).setup().get();
        LinearLayout second = (LinearLayout) a.findViewById(R.id.act_info_deal_grid02_ly);
        LinearLayout third = (LinearLayout) a.findViewById(R.id.act_info_deal_grid03_ly);
        ((TextView) second.getChildAt(0)).setText("流量");
        ((TextView) second.getChildAt(1)).setText("10元");
        second.performClick();
        assertEquals("流量10元", ((TextView) a.findViewById(R.id.act_selected_content_tx)).getText().toString());
        assertTrue(second.isSelected());
        third.performClick();
        assertFalse(second.isSelected());
        assertTrue(third.isSelected());
    }

    @Test
    public void detailInfoPagerShowsTheRulesPageBesideTheDealPage() {
        ActDetailInfoActivity a = Robolectric.buildActivity(ActDetailInfoActivity.class).setup().get();
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, pager.getChildCount());
        assertTrue(pager.getChildAt(0) != pager.getChildAt(1));
        assertEquals(1, pager.getCurrentItem());
    }
}
