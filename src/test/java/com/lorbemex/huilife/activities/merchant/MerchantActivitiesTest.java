package com.lorbemex.huilife.activities.merchant;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.adapter.BrandTicketAdapter;
import com.lorbemex.huilife.bean.CashTicketInfo;
import com.lorbemex.huilife.bean.Location;
import com.lorbemex.huilife.bean.OrderItem;
import com.lorbemex.huilife.bean.ProductDetail;
import com.lorbemex.huilife.util.MyApplaction;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The merchant screens: the web screens open the page they are given under its title, online payment opens under the
 * app, car-wash booking lists its shops and offers the districts, and the map centres on the shop it is given. (The district list's adapter is one of the
 * classes whose methods the outside hot-fix packer holds, so it is instrumented here as in MainAcitivityTest; so are
 * the product and brand-ticket adapters and the ticket beans.) The goods, order, coupon and brand-ticket screens ask
 * the back end (config.properties' url, 127.0.0.1:18084 in the tests), which answers each path with the test's input.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplaction.class, instrumentedPackages = {"com.lorbemex.huilife.adapter.SubAdapter",
        "com.lorbemex.huilife.adapter.ECAdapter", "com.lorbemex.huilife.adapter.BrandTicketAdapter",
        "com.lorbemex.huilife.bean.CashTicketInfo", "com.lorbemex.huilife.bean.BrandTickets",
        "com.lorbemex.huilife.bean.Cashticket", "com.lorbemex.huilife.bean.CouponTicket"})
public class MerchantActivitiesTest extends MerchantBackEnd {

    private static final String PAGE = "http://127.0.0.1:18084/erkuai/page.html";

    @Test
    public void electronicShowsEachProductOfItsClassOnceItsDetailArrives() throws Exception {
        answers.put("/product/query", "{\"data\":[{\"productId\":\"p7\",\"title\":\"电视\"}]}");
        answers.put("/product/detail", "{\"productId\":\"p7\",\"name\":\"电视\",\"descriptions\":\"55寸 4K\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElectronicActivity.class);
        intent.putExtra("Pclass", "N");
        final ElectronicActivity activity = Robolectric.buildActivity(ElectronicActivity.class, intent).setup().get();
        waitFor(() -> activity.getEcAdapter().getProductList().size() == 1);
        assertTrue(asked.get("/product/query").contains("pclass=N"));
        assertTrue(asked.get("/product/query").contains("queryType=2"));
        assertTrue(asked.get("/product/query").contains("pageNo=1"));
        assertEquals("productId=p7", asked.get("/product/detail"));
        assertEquals(2, activity.getPageNo());
        ProductDetail product = activity.getEcAdapter().getProductList().get(0);
        assertEquals("55寸 4K", product.getDescriptions());

        GridView grid = ((PullToRefreshGridView) activity.findViewById(R.id.get_electronic_commerce_product_list))
                .getRefreshableView();
        grid.performItemClick(null, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ElectronicDetialActivity.class.getName(), detail.getComponent().getClassName());
        ElectronicDetialActivity detailScreen = Robolectric.buildActivity(ElectronicDetialActivity.class, detail).setup().get();
        assertEquals("55寸 4K", ((TextView) detailScreen.findViewById(R.id.tv_descriptions)).getText().toString());
    }

    @Test
    public void confirmOrderShowsWholeYuanAndPaysTheOrdersTransaction() throws Exception {
        answers.put("/pay/common", "{\"result\":\"ok\"}");
        OrderItem order = new OrderItem();
        order.setTransId("T100");
        order.setDescription("蓝牙耳机");
        order.setSalePrice(1999);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class);
        intent.putExtra("orderItem", order);
        final ConfirmOrderActivity activity = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
        assertEquals("蓝牙耳机", ((TextView) activity.findViewById(R.id.tv_confirm_name)).getText().toString());
        assertEquals("￥19", ((TextView) activity.findViewById(R.id.tv_confirm_price)).getText().toString());
        assertEquals("￥19", ((TextView) activity.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("包邮", ((TextView) activity.findViewById(R.id.tv_yunfei)).getText().toString());

        activity.findViewById(R.id.tv_confirm_buy).performClick();
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertTrue(asked.get("/pay/common").contains("transId=T100"));
        assertEquals(PaySuccesActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void couponDetailShowsItsPricesInYuanAndBuysOneTicket() throws Exception {
        answers.put("/pay/qr", "{}");
        CashTicketInfo ticket = CashTicketInfo.fromJsonObject(new JSONObject(
                "{\"activityDescription\":\"满100减20\",\"maxPrice\":1250,\"price\":1500,\"cashValues\":1000}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponDetailActivity.class);
        intent.putExtra("item", ticket);
        CouponDetailActivity activity = Robolectric.buildActivity(CouponDetailActivity.class, intent).setup().get();
        assertEquals("满100减20", ((TextView) activity.findViewById(R.id.tv_ticket_des)).getText().toString());
        assertEquals("￥12", ((TextView) activity.findViewById(R.id.tv_ticket_price)).getText().toString());
        assertEquals("￥15（原价）", ((TextView) activity.findViewById(R.id.tv_showCashValue_price)).getText().toString());
        assertEquals("￥10", ((TextView) activity.findViewById(R.id.tv_current_price)).getText().toString());

        activity.findViewById(R.id.btn_purchase).performClick();
        waitFor(() -> asked.containsKey("/pay/qr"));
        assertTrue(asked.get("/pay/qr").contains("type=" + CouponDetailActivity.COUPON_TICKET));
        assertTrue(asked.get("/pay/qr").contains("count=1"));
    }

    @Test
    public void brandTicketListsTheBrandsOfTheCity() throws Exception {
        answers.put("/cashticket/listByCity",
                "{\"data\":[{\"brand\":\"大众\",\"cashtickets\":\"[]\",\"couponTickets\":\"[]\"},"
                        + "{\"brand\":\"丰田\",\"cashtickets\":\"[]\",\"couponTickets\":\"[]\"}]}");
        BrandTicketActivity activity = Robolectric.buildActivity(BrandTicketActivity.class).setup().get();
        final BrandTicketAdapter adapter = (BrandTicketAdapter) ((ListView) activity.findViewById(R.id.list)).getAdapter();
        assertNotNull(adapter);
        waitFor(() -> adapter.brandTicketsList != null);
        assertEquals(2, adapter.brandTicketsList.size());
        assertTrue(asked.containsKey("/cashticket/listByCity"));
    }

    @Test
    public void bannerShowsItsPageUnderTheTicket() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BannerActivity.class);
        intent.putExtra("url", PAGE);
        intent.putExtra("ticket", "中秋活动");
        BannerActivity activity = Robolectric.buildActivity(BannerActivity.class, intent).setup().get();
        assertEquals("中秋活动", ((TextView) activity.findViewById(R.id.tv_smalltitle)).getText().toString());
        WebView web = (WebView) activity.findViewById(R.id.wv_banner);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        activity.findViewById(R.id.lay_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerWebViewReadsNoLocalFiles() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BannerActivity.class);
        intent.putExtra("url", PAGE);
        intent.putExtra("ticket", "三方商品服务保障");
        BannerActivity activity = Robolectric.buildActivity(BannerActivity.class, intent).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.wv_banner);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        assertFalse(web.getSettings().getAllowFileAccess());
    }

    @Test
    public void webviewSharesOnlyTheShopAndReloadsItsPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class);
        intent.putExtra("url", PAGE);
        intent.putExtra("title", "微店");
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        assertEquals("微店", ((TextView) activity.findViewById(R.id.tv_activity_name)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_right).getVisibility());
        WebView web = (WebView) activity.findViewById(R.id.wv_banner);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        web.loadUrl("http://127.0.0.1:18084/erkuai/other.html");
        activity.findViewById(R.id.iv_reload).performClick();
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());

        intent.putExtra("title", "商城");
        WebviewActivity other = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        assertEquals(View.GONE, other.findViewById(R.id.btn_right).getVisibility());
    }

    @Test
    public void onlinePayOpensUnderTheApp() {
        OnlinePayActivity activity = Robolectric.buildActivity(OnlinePayActivity.class).setup().get();
        assertTrue(MyApplaction.getInstance().getActiviyList().contains(activity));
    }

    @Test
    public void carWashListsItsShopsAndOffersTheDistricts() {
        CarDetailActivity activity = Robolectric.buildActivity(CarDetailActivity.class).setup().get();
        assertEquals(5, ((ListView) activity.findViewById(R.id.lv_washcar_list)).getAdapter().getCount());
        activity.findViewById(R.id.tv_washcar_buy).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView districts = (ListView) popup.getContentView().findViewById(R.id.deal_list);
        assertEquals("江岸(我的位置)", districts.getAdapter().getItem(0));
        assertEquals("黄陂", districts.getAdapter().getItem(5));
    }

    @Test
    public void mapCentresOnTheShopAndMarksIt() {
        Location location = new Location();
        location.setLatitude("24.88");
        location.setLongtitude("102.83");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class);
        intent.putExtra("latitude_longitued", location);
        MapActivity activity = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        assertEquals("店铺位置", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        MapStatus status = ((MapView) activity.findViewById(R.id.map)).getMap().getMapStatus();
        assertEquals(24.88, status.target.latitude, 1e-9);
        assertEquals(102.83, status.target.longitude, 1e-9);
        assertEquals(15f, status.zoom, 0f);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.marker).getVisibility());
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void electronicPulledDownShowsTheFirstPageOnce() throws Exception {
        answers.put("/product/query", "{\"data\":[{\"productId\":\"p7\",\"title\":\"电视\"}]}");
        answers.put("/product/detail", "{\"productId\":\"p7\",\"name\":\"电视\",\"descriptions\":\"55寸 4K\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElectronicActivity.class);
        intent.putExtra("Pclass", "N");
        final ElectronicActivity activity = Robolectric.buildActivity(ElectronicActivity.class, intent).setup().get();
        final List<ProductDetail> products = activity.getEcAdapter().getProductList();
        waitFor(() -> products.size() == 1);

        answers.put("/product/detail", "{\"productId\":\"p7\",\"name\":\"电视\",\"descriptions\":\"65寸 8K\"}");
        activity.onPullDownToRefresh(activity.getPullRefreshListView());
        waitFor(() -> !products.isEmpty() && "65寸 8K".equals(products.get(products.size() - 1).getDescriptions()));
        assertEquals(1, products.size());
        assertEquals("65寸 8K", products.get(0).getDescriptions());
    }
}
