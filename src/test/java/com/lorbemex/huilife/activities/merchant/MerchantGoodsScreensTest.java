package com.lorbemex.huilife.activities.merchant;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbemex.huilife.HeldScreens;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.bean.Address;
import com.lorbemex.huilife.bean.ChildProduct;
import com.lorbemex.huilife.bean.ProductDetail;
import com.lorbemex.huilife.bean.ShopItem;
import com.lorbemex.huilife.bean.SubjectConfigBean;
import com.lorbemex.huilife.util.MyApplaction;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The goods screens: a subject's products by class, a product's detail and adding it to the cart, the order form
 * with the user's address and the address list, and the orange offer. They ask the back end (config.properties' url, 127.0.0.1:18084 in the tests), which answers each
 * path with the test's input. The signed-in user is one of the methods that the outside hot-fix packer holds
 * (GlobalUser), so it is instrumented here as in ShopActivitiesTest and no one is signed in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplaction.class, instrumentedPackages = {"com.lorbemex.huilife.common.GlobalUser",
        "com.lorbemex.huilife.adapter.AddressAdapter"})
public class MerchantGoodsScreensTest extends MerchantBackEnd {

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void productsByClassListTheSubjectsClassesAndAskForATappedOne() throws Exception {
        answers.put("/product/byClass", "{\"data\":[{\"idx\":31,\"className\":\"电视\",\"products\":[]},"
                + "{\"idx\":32,\"className\":\"冰箱\",\"products\":[]}]}");
        answers.put("/product/detail", "{\"id\":\"31\",\"name\":\"电视\"}");
        SubjectConfigBean subject = SubjectConfigBean.fromJsonObject(
                new JSONObject("{\"idx\":7,\"subTitle\":\"家电专区\",\"fontColor\":\"#333333\"}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductByClassActivity.class);
        intent.putExtra("subjectConfigBean", subject);
        ProductByClassActivity activity = Robolectric.buildActivity(ProductByClassActivity.class, intent).setup().get();
        assertEquals("家电专区", text(activity, R.id.tv_sub_title));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_right).getVisibility());
        final ListView list = (ListView) activity.findViewById(R.id.elv);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("idx=7", asked.get("/product/byClass"));
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("冰箱", ((TextView) row.findViewById(R.id.tv_themeName)).getText().toString());

        list.performItemClick(null, 1, 1);
        waitFor(() -> asked.containsKey("/product/detail"));
        assertEquals("productId=32", asked.get("/product/detail"));
    }

    @Test
    public void goodDetailShowsTheProductItsChildrenAndGoesOnToPay() throws Exception {
        answers.put("/product/detail", "{\"id\":\"g1\",\"name\":\"褚橙\",\"price\":\"16800\",\"albumimgs\":[{\"url\":\"/a.png\"}],"
                + "\"childProducts\":\"[{\\\"name\\\":\\\"L优级\\\"},{\\\"name\\\":\\\"XL特级\\\"}]\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodDetailActivity.class);
        intent.putExtra("goodsId", "g1");
        final GoodDetailActivity activity = Robolectric.buildActivity(GoodDetailActivity.class, intent).setup().get();
        waitFor(() -> text(activity, R.id.tv_goods_name).length() > 0);
        assertEquals("productId=g1", asked.get("/product/detail"));
        assertEquals("褚橙", text(activity, R.id.tv_goods_name));
        assertEquals("168.00", text(activity, R.id.tv_goods_price));
        ViewGroup tags = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.ll_goods_property)).getChildAt(0);
        assertEquals(2, tags.getChildCount());
        assertEquals("XL特级", ((TextView) tags.getChildAt(1)).getText().toString());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.ll_dot)).getChildCount());

        activity.findViewById(R.id.tv_good_pay).performClick();
        assertEquals(GoodsPayActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void goodDetailShowsAProductWithoutImages() throws Exception {
        answers.put("/product/detail", "{\"id\":\"g2\",\"name\":\"褚橙\",\"price\":\"16800\",\"albumimgs\":[]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodDetailActivity.class);
        intent.putExtra("goodsId", "g2");
        final GoodDetailActivity activity = Robolectric.buildActivity(GoodDetailActivity.class, intent).setup().get();
        waitFor(() -> text(activity, R.id.tv_goods_name).length() > 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("褚橙", text(activity, R.id.tv_goods_name));
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.ll_dot)).getChildCount());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void goodsPayShowsTheUsersFirstAddressAndOffersTheList() throws Exception {
        answers.put("/user/address", "{\"data\":[{\"id\":\"a1\",\"itemName\":\"张三\",\"itemPhone\":\"13800000000\","
                + "\"itemSfz\":\"昆明市人民路1号\",\"status\":0},{\"id\":\"a2\",\"itemName\":\"李四\",\"status\":1}]}");
        final GoodsPayActivity activity = Robolectric.buildActivity(GoodsPayActivity.class).setup().get();
        waitFor(() -> text(activity, R.id.tv_order_receiName).length() > 0);
        assertEquals("收货人：张三（13800000000）【有效】", text(activity, R.id.tv_order_receiName));
        assertEquals("收货地址：昆明市人民路1号", text(activity, R.id.tv_order_receiAddres));

        activity.findViewById(R.id.ll_address).performClick();
        assertEquals(AddressListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void addShopCartShowsTheChoiceAndAddsOneForThePhone() throws Exception {
        answers.put("/addShopCart", "{\"errcode\":\"0\"}");
        ProductDetail goods = new ProductDetail();
        goods.setId("g1");
        goods.setName("褚橙");
        ChildProduct child = new ChildProduct();
        child.setName("XL特级");
        android.app.Activity host = HeldScreens.host();
        AddShopCartActivity.startAddShopCartActivity(host, 0, "13800000000", goods, child);
        final AddShopCartActivity activity = Robolectric.buildActivity(AddShopCartActivity.class,
                HeldScreens.started(host, AddShopCartActivity.class)).setup().get();
        assertEquals("褚橙", text(activity, R.id.tv_goods_name));
        assertEquals("XL特级", text(activity, R.id.tv_model));
        activity.findViewById(R.id.tv_good).performClick();
        waitFor(() -> activity.isFinishing());
        assertTrue(asked.get("/addShopCart"), asked.get("/addShopCart").contains("phone=13800000000"));
        assertTrue(asked.get("/addShopCart").contains("id=g1"));
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addressListHandsTheTappedAddressBack() throws Exception {
        answers.put("/user/address", "{\"data\":[{\"id\":\"a1\",\"itemName\":\"张三\"},{\"id\":\"a2\",\"itemName\":\"李四\"}]}");
        final AddressListActivity activity = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        assertEquals("收货地址", text(activity, R.id.tv_smalltitle));
        // the rows are drawn by the held AddressAdapter, so the list the screen keeps tells that the answer came
        final java.lang.reflect.Field kept = AddressListActivity.class.getDeclaredField("addressList");
        kept.setAccessible(true);
        waitFor(() -> kept.get(activity) != null);
        assertFalse(activity.isFinishing());
        ((ListView) activity.findViewById(R.id.lv_address)).performItemClick(null, 1, 1);
        assertTrue(activity.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("李四", ((Address) shadowOf(activity).getResultIntent().getSerializableExtra("address")).getItemName());
    }

    @Test
    public void orangeOfferPicksAGradeAndOrdersIt() {
        OrangeDetailActivity activity = Robolectric.buildActivity(OrangeDetailActivity.class).setup().get();
        assertEquals("商品详情", text(activity, R.id.tv_smalltitle));
        activity.findViewById(R.id.iv_teji).performClick();
        assertEquals("￥ 168.0", text(activity, R.id.tv_price));
        activity.findViewById(R.id.tv_good_pay).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsPayActivity.class.getName(), pay.getComponent().getClassName());
        ShopItem goods = (ShopItem) pay.getSerializableExtra("goods");
        assertEquals("79243921", goods.getProductId());
        assertEquals("褚橙XL特级", goods.getName());
    }

    @Test
    @Config(shadows = BrandScreensTest.SignedIn.class)
    public void goodsPayOrdersTheProductOfTheDetailPage() throws Exception {
        // a user signs in here, so the user holder that an earlier case made without one is made anew
        java.lang.reflect.Field held = com.lorbemex.huilife.common.GlobalUser.class.getDeclaredField("instance");
        held.setAccessible(true);
        held.set(null, null);
        answers.put("/product/detail", "{\"id\":\"g1\",\"name\":\"褚橙\",\"price\":\"16800\",\"albumimgs\":[]}");
        answers.put("/user/address", "{\"data\":[]}");
        answers.put("/getOrderList", "{\"errcode\":\"0\",\"data\":[]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodDetailActivity.class);
        intent.putExtra("goodsId", "g1");
        final GoodDetailActivity detail = Robolectric.buildActivity(GoodDetailActivity.class, intent).setup().get();
        waitFor(() -> text(detail, R.id.tv_goods_name).length() > 0);
        detail.findViewById(R.id.tv_good_pay).performClick();
        GoodsPayActivity activity = Robolectric.buildActivity(GoodsPayActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        activity.findViewById(R.id.tv_order_pay).performClick();
        waitFor(() -> asked.containsKey("/getOrderList"));
        assertTrue(asked.get("/getOrderList"), asked.get("/getOrderList").contains("id=g1"));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("订单提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void productsByClassShowTheProductsOfAClassAndOpenATappedOne() throws Exception {
        answers.put("/product/byClass", "{\"data\":[{\"idx\":31,\"className\":\"电视\","
                + "\"products\":[{\"productId\":\"p5\",\"title\":\"液晶电视\"}]}]}");
        SubjectConfigBean subject = SubjectConfigBean.fromJsonObject(
                new JSONObject("{\"idx\":7,\"subTitle\":\"家电专区\",\"fontColor\":\"#333333\"}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductByClassActivity.class);
        intent.putExtra("subjectConfigBean", subject);
        ProductByClassActivity activity = Robolectric.buildActivity(ProductByClassActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.elv);
        waitFor(() -> list.getAdapter() != null);
        android.widget.GridView grid = (android.widget.GridView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.pull_refresh_grid);
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("p5", started.getStringExtra("goodsId"));
    }

    @Test
    public void subjectConfigsKeepTheirOwnTimeWindows() throws Exception {
        SubjectConfigBean morning = SubjectConfigBean.fromJsonObject(new JSONObject(
                "{\"idx\":7,\"attributes\":{\"timeToStart\":\"10:00\",\"timeToEnd\":\"12:00\"}}"));
        SubjectConfigBean evening = SubjectConfigBean.fromJsonObject(new JSONObject(
                "{\"idx\":8,\"attributes\":{\"timeToStart\":\"20:00\",\"timeToEnd\":\"22:00\"}}"));
        SubjectConfigBean plain = SubjectConfigBean.fromJsonObject(new JSONObject("{\"idx\":9}"));

        assertEquals("10:00", morning.getAttributes().get("timeToStart"));
        assertEquals("12:00", morning.getAttributes().get("timeToEnd"));
        assertEquals("22:00", evening.getAttributes().get("timeToEnd"));
        assertNull(plain.getAttributes());
    }
}
