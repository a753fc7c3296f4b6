package com.lorbemex.huilife.activities.merchant;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.bean.Location;
import com.lorbemex.huilife.util.MyApplaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The merchant screens: the web screens open the page they are given under its title, online payment opens under the
 * app, car-wash booking lists its shops and offers the districts, and the map centres on the shop it is given. (The district list's adapter is one of the
 * classes whose methods the outside hot-fix packer holds, so it is instrumented here as in MainAcitivityTest.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplaction.class, instrumentedPackages = "com.lorbemex.huilife.adapter.SubAdapter")
public class MerchantActivitiesTest {

    private static final String PAGE = "http://127.0.0.1:18084/erkuai/page.html";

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
}
