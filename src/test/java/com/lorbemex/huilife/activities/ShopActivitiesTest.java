package com.lorbemex.huilife.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lorbemex.huilife.HeldScreens;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.bean.Address;
import com.lorbemex.huilife.util.MyApplaction;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.URLDecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shop screens: the cart, deleting from it, editing an address, quick sign-up, and the share window. The signed-in
 * user and the cart rows' getters are among the methods that the outside hot-fix packer holds (GlobalUser, GoodsBuy),
 * so they are instrumented here as in MainAcitivityTest (the user gets a request token from MiscScreensTest's shadow,
 * and the cart's requests go to a back end on 127.0.0.1:18084), and the cart screens are created but not drawn (a row
 * needs the held getters).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplaction.class, shadows = MiscScreensTest.SignedIn.class,
        instrumentedPackages = {"com.lorbemex.huilife.common.GlobalUser",
        "com.lorbemex.huilife.data.GoodsBuy"})
public class ShopActivitiesTest {

    @Test
    public void tejiaBuyCountsTheQuantityAndGoesOnToPayment() {
        Activity host = HeldScreens.host();
        TejiaBuyPopupWindow.launchActivity(host);
        TejiaBuyPopupWindow activity = Robolectric.buildActivity(TejiaBuyPopupWindow.class,
                HeldScreens.started(host, TejiaBuyPopupWindow.class)).setup().get();
        TextView count = (TextView) activity.findViewById(R.id.pro_count);
        assertEquals("1", count.getText().toString());
        activity.findViewById(R.id.pro_add).performClick();
        activity.findViewById(R.id.pro_add).performClick();
        assertEquals("3", count.getText().toString());
        assertEquals(3, shadowOf(activity).getResultCode());
        assertEquals("3", shadowOf(activity).getResultIntent().getStringExtra("mProCount"));
        activity.findViewById(R.id.pro_reduce).performClick();
        assertEquals("2", count.getText().toString());

        activity.findViewById(R.id.tv_tejiagoods_buy).performClick();
        Intent pay = HeldScreens.started(activity, com.lorbemex.huilife.activities.merchant.OnlinePayActivity.class);
        assertEquals("100000", pay.getStringExtra("totalAmount"));
    }

    @Test
    public void cartListsItsGoodsAndOpensDeleting() {
        Activity host = HeldScreens.host();
        GoodsCarActivity.launchActivity(host);
        GoodsCarActivity activity = Robolectric.buildActivity(GoodsCarActivity.class,
                HeldScreens.started(host, GoodsCarActivity.class)).create().get();
        assertEquals("购物车", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        ListView list = (ListView) activity.findViewById(R.id.goodsbuyList);
        assertEquals(6, list.getAdapter().getCount());

        Button delete = (Button) activity.findViewById(R.id.btn_right);
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        HeldScreens.started(activity, GoodsCarDeleteActivity.class);
    }

    @Test
    public void deletingOffersSelectAllAndCancelGoesBack() {
        GoodsCarDeleteActivity activity = Robolectric.buildActivity(GoodsCarDeleteActivity.class).create().get();
        assertEquals(6, ((ListView) activity.findViewById(R.id.goodsbuyList)).getAdapter().getCount());
        ((CheckBox) activity.findViewById(R.id.goodsCheck)).setChecked(true);
        assertEquals("全选", ShadowToast.getTextOfLatestToast());
        Button cancel = (Button) activity.findViewById(R.id.btn_right);
        assertEquals("取消", cancel.getText().toString());
        cancel.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addressEditorShowsTheAddressAndRefusesAnEmptyField() {
        Address address = new Address();
        address.setReceivePerson("张三");
        address.setRecieveTel("13800000000");
        address.setRecieveAddress("人民路1号");
        address.setCityName("昆明");
        Activity host = HeldScreens.host();
        UpdateAddressActivity.launchActivity(host, address);
        UpdateAddressActivity activity = Robolectric.buildActivity(UpdateAddressActivity.class,
                HeldScreens.started(host, UpdateAddressActivity.class)).setup().get();
        assertEquals("修改地址", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        EditText name = (EditText) activity.findViewById(R.id.name);
        assertEquals("张三", name.getText().toString());
        assertEquals("昆明", ((Button) activity.findViewById(R.id.AreaInfo_ET)).getText().toString());
        name.setText("");
        activity.findViewById(R.id.btn_right).performClick();
        assertEquals("还有未填写的信息", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void quickRegisterStepsOnAndCountsTheCodeDown() {
        QuickRegisterActivity activity = Robolectric.buildActivity(QuickRegisterActivity.class).setup().get();
        ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.fliper_view);
        ((EditText) activity.findViewById(R.id.edit_phone)).setText("13800000000");
        activity.findViewById(R.id.btn_phone_next).performClick();
        assertEquals(1, flipper.getDisplayedChild());
        Button code = (Button) activity.findViewById(R.id.btn_code);
        code.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(code.isEnabled());
        assertEquals("60秒后重新获取", code.getText().toString());
        activity.findViewById(R.id.lay_back_code).performClick();
        assertEquals(0, flipper.getDisplayedChild());
    }

    @Test
    public void shareWindowNamesTheTargetAndClosesOnATouchOutside() {
        Activity host = HeldScreens.host();
        RecommendPopupWindow.launchActivity(host);
        Intent intent = HeldScreens.started(host, RecommendPopupWindow.class);
        RecommendPopupWindow activity = Robolectric.buildActivity(RecommendPopupWindow.class, intent).setup().get();
        activity.findViewById(R.id.ll_weixinfriends).performClick();
        assertEquals("微信好友", ShadowToast.getTextOfLatestToast());
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deletingAsksTheBackEndToDeleteTheTickedGoods() throws Exception {
        final String[] asked = new String[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18084), 0);
        server.createContext("/", exchange -> {
            String query = URLDecoder.decode(String.valueOf(exchange.getRequestURI().getRawQuery()), "UTF-8");
            if (query.contains("action=delete")) {
                asked[0] = exchange.getRequestURI().getPath();
            }
            byte[] bytes = "{\"message\":\"ok\"}".getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        try {
            GoodsCarDeleteActivity activity = Robolectric.buildActivity(GoodsCarDeleteActivity.class).create().get();
            ((CheckBox) activity.findViewById(R.id.goodsCheck)).setChecked(true);
            activity.findViewById(R.id.deleteTV).performClick();
            for (int i = 0; i < 250 && !"商品删除成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("商品删除成功", ShadowToast.getTextOfLatestToast());
            assertEquals("/erkuai/ordercar", asked[0]);
        } finally {
            server.stop(0);
        }
    }
}
