package com.lorbemex.huilife.activities.life;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.BoundCreateRes;
import com.lorbemex.huilife.bean.DebtInfo;
import com.lorbemex.huilife.bean.PassengerInfo;
import com.lorbemex.huilife.bean.PayCompany;
import com.lorbemex.huilife.bean.PowerBean;
import com.lorbemex.huilife.util.DateUtil;
import com.lorbemex.huilife.util.FamilyDBUtils;
import com.lorbemex.huilife.util.AppKey;
import com.lorbemex.huilife.util.MyApplaction;
import com.lorbemex.huilife.util.RequestCode;
import com.lorbemex.huilife.util.ResultCode;
import com.lorbemex.huilife.util.UriUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The life-cost and bus-ticket screens, started under MyApplaction. Their requests go to the back end
 * (config.properties' url, 127.0.0.1:18084 in the tests), which answers with the test's body; the listeners that the
 * outside hot-fix packer holds are instrumented (they do nothing), as in LifeActivitiesTest; so are the family bean's
 * accessors and the family pages, which it holds too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplaction.class, instrumentedPackages = {"com.lorbemex.huilife.activities.life.",
        "com.lorbemex.huilife.bean.FamilyInfo", "com.lorbemex.huilife.fragment.FamilyFragment",
        "com.lorbemex.huilife.fragment.FamilyEdiFragment"})
public class LifeCostScreensTest {

    private HttpServer server;
    private volatile String query;
    private volatile String path;
    private String body = "{}";
    /** Answers by request path, where a test gives one; the others get body. */
    private final java.util.Map<String, String> bodies = new java.util.HashMap<String, String>();
    /** The query of the last request to each path. */
    private final java.util.Map<String, String> queries = new java.util.concurrent.ConcurrentHashMap<String, String>();

    @Before
    public void startBackEnd() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18084), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                path = exchange.getRequestURI().getPath();
                query = URLDecoder.decode(String.valueOf(exchange.getRequestURI().getRawQuery()), "UTF-8");
                queries.put(path, query);
                String answer = bodies.containsKey(path) ? bodies.get(path) : body;
                byte[] bytes = answer.getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
    }

    @After
    public void stopBackEnd() {
        server.stop(0);
        MyApplaction.isLogin = false;
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void putSetting(String file, String key, String value) {
        RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).edit()
                .putString(key, value).commit();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void powerCheckRestoresTheSavedAccountAndOpensTheBill() throws Exception {
        putSetting("city", "handCity", "武汉");
        putSetting("city", "cityId", "420100");
        putSetting("city", "coopId", "C01");
        putSetting("ttlifecircle", "currentPowerCityId", "420100");
        putSetting("ttlifecircle", "huoshanPowerNumber", "0012345");
        putSetting("ttlifecircle", "huoshanPowerAddress", "东湖路1号");
        PowerCheckActivity activity = Robolectric.buildActivity(PowerCheckActivity.class).setup().get();
        assertEquals("武汉", text(activity, R.id.tv_city));
        assertEquals("0012345", text(activity, R.id.edNum));
        assertEquals("东湖路1号", text(activity, R.id.ed_address));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_co).getVisibility());

        activity.getPowerSuccess("", new PowerBean());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PowerCheckNextActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("C01", next.getStringExtra("cop"));
    }

    @Test
    public void powerCheckNextShowsTheBillAndPaysIt() throws Exception {
        PowerBean bill = PowerBean.fromJsonObject(new JSONObject("{\"balance\":\"0\",\"penal\":\"0\",\"conNo\":\"0012345\","
                + "\"orgNo\":\"武汉供电\",\"lastYM\":\"201605\",\"repDate\":\"2016-05-20\",\"amt\":\"56.30\"}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PowerCheckNextActivity.class)
                .putExtra("pb", bill).putExtra("cop", "C01");
        PowerCheckNextActivity activity = Robolectric.buildActivity(PowerCheckNextActivity.class, intent).setup().get();
        assertEquals("0012345", text(activity, R.id.tvName));
        assertEquals("武汉供电", text(activity, R.id.tvUnit));
        assertEquals("201605", text(activity, R.id.tvNum));
        assertEquals("2016-05-20", text(activity, R.id.tvDate));
        assertEquals("56.30", text(activity, R.id.tvMoney));

        body = "{\"message\":\"ok\"}";
        activity.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("/erkuai/commonPay", path);
        assertTrue(query, query.contains("money=56.3") && query.contains("costType=4"));
    }

    @Test
    public void prestoreCostRefusesABadAmountAndSendsAGoodOne() throws Exception {
        PrestoreCostActivity activity = Robolectric.buildActivity(PrestoreCostActivity.class).setup().get();
        EditText amount = (EditText) activity.findViewById(R.id.edi_prestore_count);
        amount.setText("12a");
        activity.payCost();
        assertEquals("付款金额不正确！", ShadowToast.getTextOfLatestToast());

        amount.setText("30");
        activity.payCost();
        waitFor(() -> query != null);
        assertEquals("/erkuai/commonPay", path);
        assertTrue(query, query.contains("money=30.0") && query.contains("costType=0"));
        waitFor(() -> amount.getText().length() == 0);
        assertEquals("缴费成功！缴费信息稍后同步！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectFamilyCreatesTheFamilyNamed() throws Exception {
        body = "{\"data\":7}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectFamilyActivity.class)
                .putExtra("familyName", "我的家");
        final SelectFamilyActivity activity = Robolectric.buildActivity(SelectFamilyActivity.class, intent).setup().get();
        assertEquals("我的家", text(activity, R.id.edi_create));

        activity.findViewById(R.id.btn_save).performClick();
        waitFor(activity::isFinishing);
        assertEquals("/erkuai/createFamily", path);
        assertTrue(query, query.contains("familyName=我的家"));
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("我的家", shadow.getResultIntent().getStringExtra("familyName"));
    }

    @Test
    public void selectPassengersListsTheSavedPassengers() throws Exception {
        putSetting("ttlifecircle", "leftHotelCity", "昆明");
        body = "{\"data\":[{\"passengerName\":\"张三\",\"idNumber\":\"\",\"passengerId\":\"p1\"}]}";
        final SelectPassengersActivity activity = Robolectric.buildActivity(SelectPassengersActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_common_passengers);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("/erkuai/queryPassgener", path);
        assertEquals("昆明", text(activity, R.id.tv_city));
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("张三", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        activity.findViewById(R.id.rel_finish).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(((List<PassengerInfo>) shadowOf(activity).getResultIntent().getSerializableExtra("children")).isEmpty());
    }

    @Test
    public void reservedBusTicketSwapsThePlacesAndTakesTheDate() throws Exception {
        ReservedBusTicketActivity activity = Robolectric.buildActivity(ReservedBusTicketActivity.class).setup().get();
        assertEquals(DateUtil.getCurrentDateForLife(), text(activity, R.id.tv_starting_date));
        activity.onActivityResult(BaseActivity.REQUEST_FROM_ADDRESS, Activity.RESULT_OK, new Intent().putExtra("address", "昆明"));
        activity.onActivityResult(BaseActivity.REQUEST_TO_ADDRESS, Activity.RESULT_OK, new Intent().putExtra("address", "大理"));
        activity.findViewById(R.id.ll_starting_address).performClick();
        assertEquals("大理", text(activity, R.id.tv_starting_address));
        assertEquals("昆明", text(activity, R.id.tv_to_address));

        activity.findViewById(R.id.tv_starting_date).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectDateActivity.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("date", "2016-06-01"));
        assertEquals("2016-06-01", text(activity, R.id.tv_starting_date));
    }

    @Test
    public void reservedBusTicketTakesThePlacesPicked() throws Exception {
        ReservedBusTicketActivity activity = Robolectric.buildActivity(ReservedBusTicketActivity.class).setup().get();
        activity.findViewById(R.id.tv_starting_address).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BusTicketCityActivity.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("address", "昆明"));
        assertEquals("昆明", text(activity, R.id.tv_starting_address));

        activity.findViewById(R.id.tv_to_address).performClick();
        picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("address", "大理"));
        assertEquals("大理", text(activity, R.id.tv_to_address));
    }

    @Test
    public void selectDateReturnsTheDayPicked() throws Exception {
        SelectDateActivity activity = Robolectric.buildActivity(SelectDateActivity.class).setup().get();
        CalendarView calendar = (CalendarView) activity.findViewById(R.id.cv_date);
        Object delegate = ReflectionHelpers.getField(calendar, "mDelegate");
        CalendarView.OnDateChangeListener listener = ReflectionHelpers.getField(delegate, "mOnDateChangeListener");
        listener.onSelectedDayChange(calendar, 2016, 5, 1);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("2016-06-01", shadowOf(activity).getResultIntent().getStringExtra("date"));
    }

    @Test
    public void lifePaysSendsAUserWithoutAFamilyToBindOne() throws Exception {
        MyApplaction.isLogin = true;
        putSetting("city", "gpsCity", "昆明");
        LifePaysActivity activity = Robolectric.buildActivity(LifePaysActivity.class).setup().get();
        assertEquals("昆明", text(activity, R.id.tv_city));

        activity.findViewById(R.id.lay_water).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(UriUtils.URI_BOUND_PAY_COST, link.getDataString());
        assertEquals(LifePayCostUnBoundActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
    }

    @Test
    public void lifePayCostUnBoundShowsTheCitysAdAndFollowsIt() throws Exception {
        putSetting("city", "gpsCity", "昆明");
        putSetting("city", "cityId", "530100");
        bodies.put("/erkuai/getBanner", "{\"data\":[{\"idEntity\":\"1\",\"adsImgs\":[{\"imgUrl\":\"\","
                + "\"linkUrl\":\"http://127.0.0.1:18084/ad.html\",\"linkType\":\"web\"}]}]}");
        final LifePayCostUnBoundActivity activity =
                Robolectric.buildActivity(LifePayCostUnBoundActivity.class).setup().get();
        assertEquals("昆明", text(activity, R.id.tv_city));
        final View ads = activity.findViewById(R.id.ll_adsRoot);
        waitFor(() -> ads.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, ads.getVisibility());

        activity.findViewById(R.id.iv_ads).performClick();
        assertEquals("http://127.0.0.1:18084/ad.html", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.tv_close).performClick();
        assertEquals(View.GONE, ads.getVisibility());

        com.lorbemex.huilife.bean.City city = new com.lorbemex.huilife.bean.City();
        city.setName("大理");
        activity.onActivityResult(RequestCode.UPDATE_CHANGE, ResultCode.UPDATE_CHANGE,
                new Intent().putExtra(AppKey.CITY_INFO, city));
        assertEquals("大理", text(activity, R.id.tv_city));
    }

    @Test
    public void lifePayCostShowsTheCitysAdAndOpensParkingAndNotices() throws Exception {
        putSetting("city", "handCity", "昆明");
        bodies.put("/erkuai/getBanner", "{\"data\":[{\"adsImgs\":[{\"imgUrl\":\"\",\"linkType\":\""
                + UriUtils.URI_CAR_TOL + "\"}]}]}");
        LifePayCostActivity activity = Robolectric.buildActivity(LifePayCostActivity.class).setup().get();
        assertEquals("昆明", text(activity, R.id.tv_city));
        final View ads = activity.findViewById(R.id.ll_adsRoot);
        waitFor(() -> ads.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertTrue(query, query.contains("type=2"));

        activity.findViewById(R.id.iv_ads).performClick();
        assertEquals(PayParkingCostActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tv_notice).performClick();
        assertEquals(NoticeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lifePayCostHidesAnAdWithoutImages() throws Exception {
        putSetting("city", "handCity", "昆明");
        bodies.put("/erkuai/getBanner", "{\"data\":[{\"idEntity\":\"1\",\"adsImgs\":[]}]}");
        LifePayCostActivity activity = Robolectric.buildActivity(LifePayCostActivity.class).setup().get();
        waitFor(() -> queries.containsKey("/erkuai/getBanner"));
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("昆明", text(activity, R.id.tv_city));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_adsRoot).getVisibility());
    }

    @Test
    public void lifePayCostEdiAsksTheBackEndOnlyWhenNoFamilyIsStored() throws Exception {
        putSetting("user", "uid", "u1");
        body = "{\"data\":[{\"familyId\":\"f1\",\"familyName\":\"我的家\"}]}";
        LifePayCostEdiActivity activity = Robolectric.buildActivity(LifePayCostEdiActivity.class).setup().get();
        final ViewGroup families = (ViewGroup) activity.findViewById(R.id.list_family);
        waitFor(() -> families.getChildCount() == 1);
        assertEquals("/erkuai/searchFamily", path);
        assertEquals(1, families.getChildCount());
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_frame)).getAdapter().getCount());
        assertEquals(1, FamilyDBUtils.getAllFamilys(activity, "u1").size());

        path = null;
        activity = Robolectric.buildActivity(LifePayCostEdiActivity.class).setup().get();
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.list_family)).getChildCount());
        Thread.sleep(100);
        assertNull(path);
    }

    @Test
    public void payParkingCostShowsTheBackEndsParkingPage() throws Exception {
        PayParkingCostActivity activity = Robolectric.buildActivity(PayParkingCostActivity.class).setup().get();
        assertEquals("停车缴费", text(activity, R.id.tv_smalltitle));
        assertEquals("http://127.0.0.1:18084/erkuai/payParkingCost",
                shadowOf((WebView) activity.findViewById(R.id.wv_banner)).getLastLoadedUrl());
    }

    @Test
    public void payCostAsksForTheDebtAndWantsTheAgreement() throws Exception {
        PayCompany company = new PayCompany();
        company.setCityName("昆明");
        company.setName("水费");
        company.setUserName("张三");
        company.setId("c9");
        company.setUserNo("0012345");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayCostActivity.class)
                .putExtra("payCompany", company);
        PayCostActivity activity = Robolectric.buildActivity(PayCostActivity.class, intent).setup().get();
        assertEquals("昆明水费", text(activity, R.id.tv_city));
        assertEquals("张三", text(activity, R.id.tv_userName));
        waitFor(() -> queries.containsKey("/erkuai/startInquiry"));
        String inquiry = queries.get("/erkuai/startInquiry");
        assertTrue(inquiry, inquiry.contains("\"payCompId\":\"c9\"") && inquiry.contains("\"userNo\":\"0012345\""));
        assertTrue(queries.containsKey("/erkuai/searchFamily"));

        activity.findViewById(R.id.btn_pay_cost).performClick();
        assertEquals("请先同意相关协议！", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tv_agree).performClick();
        assertTrue(activity.findViewById(R.id.tv_agree).isSelected());
    }

    @Test
    public void noticeListsTheCitysNotices() throws Exception {
        body = "{\"data\":[{\"content\":\"5月20日停水\"},{\"content\":\"燃气价格调整\"}]}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeActivity.class)
                .putExtra(AppKey.CITY_NAME, "昆明");
        NoticeActivity activity = Robolectric.buildActivity(NoticeActivity.class, intent).setup().get();
        assertEquals("公告", text(activity, R.id.tv_title));
        assertEquals("昆明", text(activity, R.id.tv_smalltitle));
        final ListView list = (ListView) activity.findViewById(R.id.lv_notice);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("/erkuai/queryNotices", path);
        assertTrue(query, query.contains("cityName=昆明"));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("5月20日停水", list.getAdapter().getItem(0));
    }

    @Test
    public void selectPassengersShowsTheListAskedForAgain() throws Exception {
        body = "{\"data\":[{\"passengerName\":\"张三\",\"idNumber\":\"\",\"passengerId\":\"p1\"}]}";
        final SelectPassengersActivity activity = Robolectric.buildActivity(SelectPassengersActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_common_passengers);
        waitFor(() -> list.getAdapter() != null);

        body = "{\"data\":[{\"passengerName\":\"张三\",\"idNumber\":\"\",\"passengerId\":\"p1\"},"
                + "{\"passengerName\":\"李四\",\"idNumber\":\"\",\"passengerId\":\"p2\"}]}";
        activity.onActivityResult(BaseActivity.REQUEST_REFRESH_COMMON_PASSENGER, Activity.RESULT_OK, null);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("李四", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
    }

    /** The inquiry result's accessors, which the packer holds: they keep what the parser sets. */
    @Implements(BoundCreateRes.class)
    public static class HeldBoundCreateRes {
        private String boundId;
        private double balance;
        private List<DebtInfo> debts;

        @Implementation
        protected void setBoundId(String boundId) {
            this.boundId = boundId;
        }

        @Implementation
        protected String getBoundId() {
            return boundId;
        }

        @Implementation
        protected void setBalance(double balance) {
            this.balance = balance;
        }

        @Implementation
        protected double getBalance() {
            return balance;
        }

        @Implementation
        protected void setDebts(List<DebtInfo> debts) {
            this.debts = debts;
        }

        @Implementation
        protected List<DebtInfo> getDebts() {
            return debts;
        }
    }

    @Test
    @Config(shadows = HeldBoundCreateRes.class, instrumentedPackages = {"com.lorbemex.huilife.bean.BoundCreateRes",
            "com.lorbemex.huilife.bean.DebtInfo"})
    public void payCostPaysTheDebtTheInquiryFound() throws Exception {
        bodies.put("/erkuai/startInquiry", "{\"data\":{\"boundId\":\"b1\",\"balance\":30.5,"
                + "\"payName\":\"昆明自来水\",\"debtLists\":[{\"bill\":\"12.5\"}]}}");
        PayCompany company = new PayCompany();
        company.setCityName("昆明");
        company.setName("水费");
        company.setId("c9");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayCostActivity.class)
                .putExtra("payCompany", company);
        final PayCostActivity activity = Robolectric.buildActivity(PayCostActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_agree).performClick();
        final Intent[] pay = new Intent[1];
        waitFor(() -> {
            activity.findViewById(R.id.btn_pay_cost).performClick();
            return (pay[0] = shadowOf(activity).getNextStartedActivity()) != null;
        });
        assertTrue(pay[0].getDataString(), pay[0].getDataString().startsWith(UriUtils.URI_INSURANCE_DETAIL_PANEL + "?"));
        String order = pay[0].getData().getQueryParameter("cashParams");
        assertTrue(order, order.contains("12.5") && order.contains("b1"));
        assertEquals("30.5", pay[0].getData().getQueryParameter("balance"));
    }
}
