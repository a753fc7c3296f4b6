package com.valvalio.ech.woxin.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.LocalHttpServer;
import com.valvalio.ech.woxin.LoggedInBackEnd;
import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.DetailBillTitle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bill, detail, flow and business-history screens of a logged-in number, each filled from the
 * back end on 127.0.0.1 with the answer the test gives; the detail search filters the rows it was
 * handed; the query hub lists its entries by tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class ScreensABillTest extends LoggedInBackEnd {

    private static final String PATH = "/appsrv/actionDispatcher.do";

    private static int count(Activity a, int id) {
        AdapterView<?> list = (AdapterView<?>) a.findViewById(id);
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean waitUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        return ScreensAAddressBookTest.waitUntil(done);
    }

    @Test
    public void billShowsTheBackEndsNoticeForAMonthWithoutBill() throws Exception {
        server.answer(PATH, "{\"getAccountBill_node\":{\"resultCode\":\"0\",\"errorCode\":\"-20013\","
                + "\"errorMessage\":\"本月账单未出\",\"resultObj\":{}}}");
        final BillAndDetailActivity a = Robolectric.buildActivity(BillAndDetailActivity.class).setup().get();
        String request = LocalHttpServer.jsonParamOf(server.nextBody());
        assertTrue(request.contains("getAccountBillU")
                && request.contains(new SimpleDateFormat("yyyyMM").format(new Date())));
        assertTrue(waitUntil(() -> a.findViewById(R.id.bill_special_layout).getVisibility() == View.VISIBLE));
        assertEquals("本月账单未出", text(a, R.id.bill_hint_tv));
    }

    @Test
    public void billListsTheMonthsGroupsWithTheirItems() throws Exception {
        String month = new SimpleDateFormat("yyyyMM").format(new Date());
        server.answer(PATH, "{\"getAccountBill_node\":{\"resultCode\":\"1\",\"resultObj\":{\"monthes\":[\"" + month
                + "\"],\"selYm\":\"" + month + "\",\"feeTime\":\"12-01\",\"monthUsed\":\"58.00\",\"accountBalance\":\"42.00\","
                + "\"useBalance\":\"42.00\",\"beforeAdiscntFee\":\"60.00\",\"fee\":\"58.00\",\"adiscntFee\":\"2.00\","
                + "\"feelAccount\":[{\"name\":\"套餐及固定费用\",\"fee\":\"58.00\",\"beforeAdiscntFee\":\"60.00\","
                + "\"lists\":[{\"name\":\"基本月租\",\"fee\":\"58.00\",\"beforeAdiscntFee\":\"60.00\"}]}],"
                + "\"monthUsedlist\":[{\"month\":\"" + month + "\",\"money\":\"58.00\"}]}}}");
        final BillAndDetailActivity a = Robolectric.buildActivity(BillAndDetailActivity.class).setup().get();
        final LinearLayout groups = (LinearLayout) a.findViewById(R.id.consume_circle_list_container);
        assertTrue(waitUntil(() -> groups.getChildCount() == 1));
        assertEquals("套餐及固定费用", ((TextView) groups.getChildAt(0).findViewById(R.id.id_parent_bill_consume_type))
                .getText().toString());
        assertEquals("58.00", ((TextView) groups.getChildAt(0).findViewById(R.id.id_parent_bill_consume)).getText().toString());
        assertEquals(1, ((LinearLayout) groups.getChildAt(0).findViewById(R.id.fee_bill_content)).getChildCount());
    }

    @Test
    public void commonDetailShowsTitlesRowsAndTotals() throws Exception {
        server.answer(PATH, "{\"getFeelListDetail_node\":{\"resultCode\":\"1\",\"resultObj\":{"
                + "\"titles\":[{\"prop\":\"time\",\"title\":\"时间\"},{\"prop\":\"fee\",\"title\":\"费用\"}],"
                + "\"items\":[{\"time\":\"12-01\",\"fee\":\"1.00\"},{\"time\":\"12-02\",\"fee\":\"2.00\"}],"
                + "\"totals\":[{\"fee\":\"3.00\",\"title\":\"合计\"}]}}}");
        Intent intent = new Intent().putExtra("queryType", "YYXD").putExtra("month", "202612")
                .putExtra("start_date", "1").putExtra("end_date", "5").putExtra("title", "语音详单");
        final CommonDetailActivity a = Robolectric.buildActivity(CommonDetailActivity.class, intent).setup().get();
        String request = LocalHttpServer.jsonParamOf(server.nextBody());
        assertTrue(request.contains("\"queryMonth\":\"202612\"") && request.contains("\"queryType\":\"YYXD\""));
        assertTrue(waitUntil(() -> count(a, R.id.listView1) == 2));
        assertEquals("时间", text(a, R.id.mc_txt));
        assertEquals(2, count(a, R.id.mc_listView));
        assertEquals(View.VISIBLE, a.findViewById(R.id.detail_collect_lv).getVisibility());
    }

    @Test
    public void detailSearchKeepsTheRowsOfTheChosenDays() {
        ArrayList<DetailBillTitle> titles = new ArrayList<DetailBillTitle>();
        DetailBillTitle title = new DetailBillTitle();
        title.setProp("start_time");
        title.setTitle("时间");
        titles.add(title);
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (String day : new String[]{"01", "03", "05"}) {
            Map<String, String> row = new HashMap<String, String>();
            row.put("start_time", "2026-12-" + day + " 10:00:00");
            rows.add(row);
        }
        Intent intent = new Intent().putExtra("queryType", "YYXD").putExtra("month", "202612")
                .putExtra("start_date", "1").putExtra("end_date", "5").putExtra("query_day", 0)
                .putExtra("datas", (Serializable) rows).putExtra("titles", titles);
        CommonDetailActivity2 a = Robolectric.buildActivity(CommonDetailActivity2.class, intent).setup().get();
        assertEquals("账期日： 2026-12-1 至 2026-12-5", text(a, R.id.tv_hint));
        ((TextView) a.findViewById(R.id.tv_time_start)).setText("2026-12-02");
        ((TextView) a.findViewById(R.id.tv_time_end)).setText("2026-12-05");
        a.findViewById(R.id.tv_search).performClick();
        assertEquals(2, count(a, R.id.m_list) - ((android.widget.ListView) a.findViewById(R.id.m_list)).getHeaderViewsCount()
                - ((android.widget.ListView) a.findViewById(R.id.m_list)).getFooterViewsCount());
        assertEquals("账期日： 2026-12-02 至 2026-12-05", text(a, R.id.tv_hint));
    }

    @Test
    public void flowDetailShowsTheCommonFlowLeft() throws Exception {
        server.answer(PATH, "{\"response_node\":{\"resultCode\":\"1\",\"resultObj\":{\"commonLeftFlow\":\"512\","
                + "\"kindlyReminder\":\"月底清零\"}}}");
        final FlowDetailActivity a = Robolectric.buildActivity(FlowDetailActivity.class).setup().get();
        assertTrue(LocalHttpServer.jsonParamOf(server.nextBody()).contains("queryUserGprsNewZ"));
        assertTrue(waitUntil(() -> "通用剩余".equals(text(a, R.id.home_flow_high_speed_title_txt))));
        assertTrue(text(a, R.id.home_flow_high_speed_txt).startsWith("512"));
    }

    @Test
    public void flow616KingListsEachMonthlyPackage() throws Exception {
        server.answer(PATH, "{\"response_node\":{\"resultCode\":\"1\",\"resultObj\":["
                + "{\"total\":\"2048\",\"left\":\"1024\",\"startTime\":\"2026-06-16 00:00:00\"},"
                + "{\"total\":\"1024\",\"left\":\"0\",\"startTime\":\"2026-07-16 00:00:00\"}]}}");
        final Flow616KingActivity a = Robolectric.buildActivity(Flow616KingActivity.class).setup().get();
        assertTrue(LocalHttpServer.jsonParamOf(server.nextBody()).contains("queryUser616GprsU"));
        final LinearLayout items = (LinearLayout) a.findViewById(R.id.flow_add_item_container);
        assertTrue(waitUntil(() -> items.getChildCount() == 2));
    }

    @Test
    public void extremeQueryListsEntriesPerTabAndOpensSearch() {
        ExtremeQueryActivity a = Robolectric.buildActivity(ExtremeQueryActivity.class).setup().get();
        assertEquals(8, count(a, R.id.extreme_query_list_view));
        a.findViewById(R.id.extreme_query_material_query).performClick();
        assertEquals(4, count(a, R.id.extreme_query_list_view));
        a.findViewById(R.id.extreme_query_edit_text).performClick();
        assertEquals(HomeSearchActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void businessHistoryHasAPagePerMonth() throws Exception {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        server.answer(PATH, "{\"bis_his_node\":{\"resultCode\":\"1\",\"resultObj\":[{\"proInfo\":\"\",\"brandType\":\"\","
                + "\"operateDate\":\"" + now + "\",\"bisNum\":\"1\",\"cost\":\"10\",\"proName\":\"流量包\",\"channel\":\"APP\"}]}}");
        final DoBusinessHistoryActivity a = Robolectric.buildActivity(DoBusinessHistoryActivity.class).setup().get();
        assertTrue(LocalHttpServer.jsonParamOf(server.nextBody()).contains("queryBisHistory"));
        final ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        assertTrue(waitUntil(() -> pager.getAdapter() != null));
        assertEquals(6, pager.getAdapter().getCount());
    }

    @Test
    public void hasBusinessListsTheOpenedActivities() throws Exception {
        server.answer(PATH, "{\"queryUserActivity_node\":{\"resultCode\":\"1\",\"resultObj\":{\"baseBusinessList\":["
                + "{\"name\":\"流量包\",\"businessNum\":\"A1\",\"effectTime\":\"2026-12-01\",\"closeTime\":\"\",\"unsubscribe\":\"1\"},"
                + "{\"name\":\"彩铃\",\"businessNum\":\"A2\",\"effectTime\":\"2026-11-01\",\"closeTime\":\"\",\"unsubscribe\":\"0\"}]}}}");
        final HasBusinessActivity a = Robolectric.buildActivity(HasBusinessActivity.class).setup().get();
        assertTrue(LocalHttpServer.jsonParamOf(server.nextBody()).contains("queryOpenServiceR"));
        assertTrue(waitUntil(() -> count(a, R.id.recharge_record_list) == 2));
        assertEquals(View.VISIBLE, a.findViewById(R.id.recharge_record_llayout00).getVisibility());
    }

    @Test
    public void hasOpenedBusinessShowsThePackageDetail() throws Exception {
        server.answer(PATH, "{\"getMyCombo_node\":{\"resultCode\":\"1\",\"resultObj\":{\"discntName\":\"4G套餐\","
                + "\"gprs\":{\"total\":\"1024\"},\"callDuration\":{\"total\":\"100\"},"
                + "\"productDetail\":[{\"title\":\"语音\",\"items\":[{\"name\":\"国内通话\",\"text\":\"100分钟\"}]}]}}}");
        final HasOpenedBusinessActivity a = Robolectric.buildActivity(HasOpenedBusinessActivity.class).setup().get();
        assertTrue(LocalHttpServer.jsonParamOf(server.nextBody()).contains("queryPkgInfoR"));
        final LinearLayout groups = (LinearLayout) a.findViewById(R.id.base_pkg_ll);
        assertTrue(waitUntil(() -> groups.getChildCount() == 1));
    }
}
