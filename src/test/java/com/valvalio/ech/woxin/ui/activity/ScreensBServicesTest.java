package com.valvalio.ech.woxin.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.DBController;
import com.valvalio.ech.woxin.db.dao.ChildrenMenu;
import com.valvalio.ech.woxin.model.MyIconsBean;
import com.valvalio.ech.woxin.ui.activity.alipay.PhoneContactsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The service screens reached from the home grid and "my mobile": more services, my services,
 * search, discount activities, sharing, the web page and the harassment white list, against the
 * back end on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class ScreensBServicesTest extends ScreensBBaseTest {

    private static final String SCORE = "com.valvalio.ech.woxin.ui.activity.ScoreActivity";

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void moreServicesListsTheStoredMenusAndOpensOne() {
        ChildrenMenu menu = new ChildrenMenu(20L);
        menu.setName("积分专区");
        menu.setMenuAction(SCORE);
        menu.setSysCfg(1);
        menu.setMenuVersion(0);
        menu.setMenuSort(1);
        menu.setNeedLogin("0");
        DBController.getDaoSession().getChildrenMenuDao().insertOrReplace(menu);
        MoreServicesActivity more = Robolectric.buildActivity(MoreServicesActivity.class).setup().get();
        GridView grid = more.findViewById(R.id.more_services_gv);
        assertEquals(1, grid.getAdapter().getCount());
        View item = grid.getAdapter().getView(0, null, grid);
        grid.performItemClick(item, 0, 0);
        assertEquals(SCORE, started(more));
    }

    @Test
    public void myMoreServiceListsTheGivenIconsAndOpensOne() {
        MyIconsBean icon = new MyIconsBean();
        icon.setName("积分查询");
        icon.setUrl(SCORE);
        icon.setLoginFlag("0");
        ArrayList<MyIconsBean> icons = new ArrayList<MyIconsBean>();
        icons.add(icon);
        Bundle bundle = new Bundle();
        bundle.putSerializable("icon_data", icons);
        MyMoreServiceActivity more = Robolectric.buildActivity(MyMoreServiceActivity.class,
                new Intent().putExtras(bundle)).setup().get();
        ListView list = more.findViewById(R.id.services_lv);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(SCORE, started(more));
    }

    @Test
    public void myServiceFillsItsGridsFromTheBackEnd() throws Exception {
        answer("{\"response_node\":{\"resultCode\":\"1\",\"resultObj\":{\"myCenterMoreList\":["
                + "{\"homeFloors\":[{\"name\":\"话费查询\",\"url\":\"" + SCORE + "\"},{\"name\":\"流量查询\",\"url\":\"x\"}]},"
                + "{\"homeFloors\":[]},{\"homeFloors\":[{\"name\":\"宽带\",\"url\":\"y\"}]}]}}}");
        MyServiceActivity mine = Robolectric.buildActivity(MyServiceActivity.class).setup().get();
        request("myIconMoreInfoU");
        final GridView service = mine.findViewById(R.id.gv_service);
        final GridView product = mine.findViewById(R.id.gv_product);
        waitUntil(() -> service.getAdapter().getCount() == 2);
        assertEquals(1, product.getAdapter().getCount());
    }

    @Test
    public void homeSearchSearchesWhatIsTyped() throws Exception {
        answer("{\"search_node\":{\"resultCode\":\"1\",\"resultObj\":{\"queryBusiness\":[{\"name\":\"话费查询\","
                + "\"url\":\"" + SCORE + "\"}],\"hotDefMessage\":\"热门\"}}}");
        Intent intent = new Intent().putExtra("search_hint", "搜流量");
        HomeSearchActivity search = Robolectric.buildActivity(HomeSearchActivity.class, intent).setup().get();
        EditText input = search.findViewById(R.id.home_search_et);
        assertEquals("搜流量", input.getHint().toString());
        input.setText("话费");
        assertTrue(request("doSearchU").contains("\"keyword\":\"话费\""));
        final ListView found = search.findViewById(R.id.query_bus_list);
        waitUntil(() -> found.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_result_container).getVisibility());
    }

    @Test
    public void homeSearchResultShowsNoHitsForAnEmptyAnswer() throws Exception {
        answer("{\"search_node\":{\"resultCode\":\"1\",\"resultObj\":{}}}");
        Intent intent = new Intent().putExtra("search_string", "宽带");
        HomeSearchResultActivity<?> result = Robolectric.buildActivity(HomeSearchResultActivity.class, intent).setup().get();
        assertEquals("宽带", ((EditText) result.findViewById(R.id.home_search_et)).getText().toString());
        assertTrue(request("doSearchU").contains("\"keyword\":\"宽带\""));
        final View list = result.findViewById(R.id.search_result_list);
        waitUntil(() -> list.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, result.findViewById(R.id.search_error_layout).getVisibility());
    }

    @Test
    public void preferentialOpensTheDetailOfAFloor() throws Exception {
        PreferentialActivity pre = Robolectric.buildActivity(PreferentialActivity.class).setup().get();
        request("pactive");
        pre.findViewById(R.id.fee_ll).performClick();
        Intent detail = shadowOf(pre).getNextStartedActivity();
        assertEquals(PreferentialDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("pre_type"));
    }

    @Test
    public void preferentialDetailListsTheFloorsActivities() throws Exception {
        login();
        answer("{\"response_node\":{\"resultCode\":\"1\",\"resultObj\":{\"fiveFloorList\":["
                + "{\"name\":\"充100送20\",\"url\":\"" + SCORE + "\",\"login\":\"0\"}]}}}");
        Intent intent = new Intent().putExtra("pre_type", "2");
        PreferentialDetailActivity detail = Robolectric.buildActivity(PreferentialDetailActivity.class, intent).setup().get();
        String request = request("sixFloorDetail");
        assertTrue(request.contains("\"mobile\":\"" + MOBILE + "\""));
        assertTrue(request.contains("\"id\":\"2\""));
        final ListView list = detail.findViewById(R.id.yhhd_list);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(SCORE, started(detail));
    }

    @Test
    public void preferentialNewOpensOnTheFlowTab() throws Exception {
        answer("{\"pactive_node\":{\"resultCode\":\"1\",\"errorMessage\":\"\",\"resultObj\":{\"activityInfoList\":["
                + "{\"activityTypeName\":\"话费\",\"activityTypeImage\":\"1\",\"preferentialActivityInfoBean\":[]},"
                + "{\"activityTypeName\":\"流量\",\"activityTypeImage\":\"2\",\"preferentialActivityInfoBean\":[]}]}}}");
        Intent intent = new Intent().putExtra("isflow", true);
        PreferentialActivityNew pre = Robolectric.buildActivity(PreferentialActivityNew.class, intent).setup().get();
        final ViewPager pager = pre.findViewById(R.id.viewpager);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void shareShowsTheBackEndsDefaultText() throws Exception {
        answer("{\"share_node\":{\"resultCode\":\"1\",\"resultObj\":{\"shareContent\":\"快来一起用\"}}}");
        final ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        assertTrue(text(share, R.id.share_content_et).endsWith("http://wap.mobile.example/APP.thtml"));
        waitUntil(() -> text(share, R.id.share_content_et).equals("快来一起用http://wap.mobile.example/APP.thtml"));
    }

    @Test
    public void webViewOpensThePageTheUserInfoStarButtonAsksFor() throws Exception {
        login();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        info.findViewById(R.id.user_info_btn_open).performClick();
        Intent page = shadowOf(info).getNextStartedActivity();
        assertEquals(WebViewAcitivty.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("url");
        assertTrue(url, url.startsWith("http://wap.yn.10086.cn/XJYHZQ.thtml?mobile="));

        WebViewAcitivty web = Robolectric.buildActivity(WebViewAcitivty.class, page).setup().get();
        WebView view = web.findViewById(R.id.webview);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void webViewBridgeHandsTheNumberToItsOwnPageButNotToAPageALinkLeadsTo() throws Exception {
        login();
        String own = server.url("/page.html");
        WebViewAcitivty web = Robolectric.buildActivity(WebViewAcitivty.class,
                new Intent().putExtra("url", own)).setup().get();
        WebView view = web.findViewById(R.id.webview);
        WebViewClient client = shadowOf(view).getWebViewClient();
        WebViewAcitivty.JavascriptInterfaceObject bridge =
                (WebViewAcitivty.JavascriptInterfaceObject) shadowOf(view).getJavascriptInterface("appObject");
        client.onPageStarted(view, own, null);
        assertEquals(MOBILE, bridge.getPhone());

        String outside = "http://outside.example/page.html";
        client.shouldOverrideUrlLoading(view, outside);
        client.onPageStarted(view, outside, null);
        assertEquals("", bridge.getPhone());
    }

    @Test
    public void webViewPageLinkRunsTheCallbackTheScreenOffersItsPagesButNoOtherMethod() throws Exception {
        login();
        String own = server.url("/page.html");
        WebViewAcitivty web = Robolectric.buildActivity(WebViewAcitivty.class,
                new Intent().putExtra("url", own)).setup().get();
        WebView view = web.findViewById(R.id.webview);
        WebViewClient client = shadowOf(view).getWebViewClient();
        client.onPageStarted(view, own, null);

        client.shouldOverrideUrlLoading(view, "yncmccyysh://yn10086/webview?json={\"params\":{\"method\":\"fromShare\"}}");
        assertEquals("javascript:fromShare()", shadowOf(view).getLastLoadedUrl());

        client.shouldOverrideUrlLoading(view, "yncmccyysh://yn10086/webview?json={\"params\":{\"method\":\"initWebParams\"}}");
        assertSame(client, shadowOf(view).getWebViewClient());
    }

    @Test
    public void whiteListSendsTheTypedNumber() throws Exception {
        login();
        answer("{\"response_node\":{\"resultCode\":\"1\",\"resultObj\":{}}}");
        WhiteAddOfHDActivity white = Robolectric.buildActivity(WhiteAddOfHDActivity.class).setup().get();
        View row = ((android.view.ViewGroup) white.findViewById(R.id.layBlackNum)).getChildAt(0);
        ((EditText) row.findViewById(R.id.edtBlackNum)).setText("13912345678");
        white.findViewById(R.id.btnSaveBlackNum).performClick();
        String request = request("addWhitePhoneNum");
        assertTrue(request.contains("13912345678"));
        waitUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void whiteListKeepsTheTypedNumberWhenTheCallLogIsEmpty() {
        PhoneContactsProvider.install();
        Robolectric.setupContentProvider(PhoneContactsProvider.class, CallLog.AUTHORITY);
        WhiteAddOfHDActivity white = Robolectric.buildActivity(WhiteAddOfHDActivity.class).setup().get();
        android.view.ViewGroup rows = white.findViewById(R.id.layBlackNum);
        ((EditText) rows.getChildAt(0).findViewById(R.id.edtBlackNum)).setText("13912345678");
        white.findViewById(R.id.txtAddByCallin).performClick();
        assertEquals(1, rows.getChildCount());
        assertEquals("13912345678", ((EditText) rows.getChildAt(0).findViewById(R.id.edtBlackNum)).getText().toString());
    }
}
