package com.lorbemex.huilife.activities.merchant;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.adapter.FoodAdapter;
import com.lorbemex.huilife.bean.Cashticket;
import com.lorbemex.huilife.bean.BrandDetailQueryResult;
import com.lorbemex.huilife.bean.UserInfo;
import com.lorbemex.huilife.common.GlobalUser;
import com.lorbemex.huilife.util.MyApplaction;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The food and brand screens: the food list of one category with its sort popup, a brand's page with its vouchers and
 * the user's store, and the brand list. They ask the back end (config.properties' url, 127.0.0.1:18084 in the tests),
 * which answers each path with the test's input. The food and side-list adapters, the store bean, the signed-in user
 * and the brand detail are among the classes whose methods the outside hot-fix packer holds, so they are instrumented
 * as in MerchantScreensTest; the user and the brand detail's held accessors are given by shadows, as in
 * MiscScreensTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplaction.class,
        shadows = {BrandScreensTest.SignedIn.class, BrandScreensTest.HeldBrandDetail.class},
        instrumentedPackages = {"com.lorbemex.huilife.adapter.FoodAdapter", "com.lorbemex.huilife.adapter.SubAdapter",
                "com.lorbemex.huilife.bean.StoreItem", "com.lorbemex.huilife.common.GlobalUser",
                "com.lorbemex.huilife.bean.BrandDetailQueryResult"})
public class BrandScreensTest extends MerchantBackEnd {

    /** The signed-in user, whose record the packer holds: one with a mobile phone. */
    @Implements(GlobalUser.class)
    public static class SignedIn {
        @Implementation
        protected UserInfo getUser() throws Exception {
            return UserInfo.fromJsonObject(new JSONObject().put("userId", "u1").put("mobilePhone", "13800000000"));
        }
    }

    /** The brand detail's accessors, which the packer holds: they keep what the parser sets. */
    @Implements(BrandDetailQueryResult.class)
    public static class HeldBrandDetail {
        private List<Cashticket> cashtickets;

        @Implementation
        protected void setCashtickets(List<Cashticket> cashtickets) {
            this.cashtickets = cashtickets;
        }

        @Implementation
        protected List<Cashticket> getCashtickets() {
            return cashtickets;
        }
    }

    private static FoodAdapter foodAdapter(ListView list) {
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof android.widget.HeaderViewListAdapter) {
            adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return (FoodAdapter) adapter;
    }

    @Test
    public void foodListsTheStoresOfItsCategoryAndSortsByThePopup() throws Exception {
        answers.put("/homePage/shopList", "{\"errcode\":\"0\",\"data\":[{\"name\":\"中餐\",\"storeList\":["
                + "{\"id\":\"s1\",\"name\":\"一号店\",\"score\":\"4.5\"},{\"id\":\"s2\",\"name\":\"二号店\",\"score\":\"3\"}]}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FoodActivity.class);
        intent.putExtra("level1Sort", 2);
        intent.putExtra("level2Sort", 1);
        FoodActivity activity = Robolectric.buildActivity(FoodActivity.class, intent).setup().get();
        TextView title = (TextView) activity.findViewById(R.id.et_title1);
        assertEquals(ShopTypeApi.FOOD[1], title.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.et_title).getVisibility());

        final ListView list = (ListView) activity.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, foodAdapter(list).list.size());
        assertTrue(asked.get("/homePage/shopList"), asked.get("/homePage/shopList").contains("level1Sort=2"));

        activity.findViewById(R.id.lay_hot).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.gv_category);
        String[] sorts = activity.getResources().getStringArray(R.array.ShopFoodSort);
        assertEquals(sorts.length, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(3, null, grid);
        grid.performItemClick(cell, 3, 3);
        assertEquals(sorts[3], title.getText().toString());
        assertFalse(popup.isShowing());
    }

    @Test
    public void foodOpensTheNearbyShopsAndTheMerchantSearch() throws Exception {
        answers.put("/merchant/list", "{\"data\":[{\"id\":\"s1\",\"name\":\"一号店\",\"score\":\"4.5\"},"
                + "{\"id\":\"s2\",\"name\":\"二号店\",\"score\":\"3\"}]}");
        FoodActivity food = Robolectric.buildActivity(FoodActivity.class).setup().get();
        food.findViewById(R.id.lay_price).performClick();
        Intent nearby = shadowOf(food).getNextStartedActivityForResult().intent;
        assertEquals(ShopNearbyActivity.class.getName(), nearby.getComponent().getClassName());
        ShopNearbyActivity shops = Robolectric.buildActivity(ShopNearbyActivity.class, nearby).setup().get();
        final ListView nearbyList = (ListView) shops.findViewById(R.id.lv_nearby);
        waitFor(() -> nearbyList.getAdapter() != null);
        assertEquals(2, nearbyList.getAdapter().getCount());

        food.findViewById(R.id.tv_menu).performClick();
        Intent search = shadowOf(food).getNextStartedActivity();
        assertEquals(NewMerchantSearchActivity.class.getName(), search.getComponent().getClassName());
        NewMerchantSearchActivity activity = Robolectric.buildActivity(NewMerchantSearchActivity.class, search).setup().get();
        ((TextView) activity.findViewById(R.id.et_search_keyword)).setText(" 周黑鸭 ");
        asked.remove("/merchant/list");
        activity.findViewById(R.id.btn_search).performClick();
        final ListView results = (ListView) activity.findViewById(R.id.lv_search_result);
        waitFor(() -> results.getAdapter() != null);
        assertEquals(2, results.getAdapter().getCount());
        assertTrue(asked.get("/merchant/list"), asked.get("/merchant/list").contains("brand=周黑鸭"));
    }

    @Test
    public void brandShowsItsVouchersAndAsksTheTicketsOfTheUsersStore() throws Exception {
        answers.put("/listQuery", "{\"brandName\":\"周黑鸭\",\"activictys\":[],\"couponTickets\":[],\"stores\":[],"
                + "\"cashtickets\":[{\"cashticketName\":\"满50减20\",\"parameter\":\"20.00\",\"tiket\":\"周黑鸭\"}]}");
        GoodBrandActivity activity = Robolectric.buildActivity(GoodBrandActivity.class).setup().get();
        final ListView vouchers = (ListView) activity.findViewById(R.id.list_vouchers);
        waitFor(() -> vouchers.getAdapter() != null);
        assertEquals(1, vouchers.getAdapter().getCount());
        assertEquals("满50减20", ((Cashticket) vouchers.getAdapter().getItem(0)).getCashticketName());
        waitFor(() -> asked.containsKey("/storeDetailQuery"));
        assertEquals("phone=13800000000", asked.get("/storeDetailQuery"));

        answers.put("/storeDetailQuery", "{\"data\":{\"id\":\"s1\",\"name\":\"一号店\",\"score\":\"4\","
                + "\"productinfo\":{\"id\":\"p7\"}}}");
        answers.put("/queryTicketByProductId", "{\"data\":[]}");
        ListView stores = (ListView) activity.findViewById(R.id.list_stores);
        stores.performItemClick(null, 0, 0);
        waitFor(() -> asked.containsKey("/queryTicketByProductId"));
        assertEquals("productId=p7", asked.get("/queryTicketByProductId"));
    }

    @Test
    public void brandShowsItsVouchersWhenTheAnswerHasNoActivitiesOrCoupons() throws Exception {
        answers.put("/listQuery", "{\"brandName\":\"周黑鸭\",\"stores\":[],"
                + "\"cashtickets\":[{\"cashticketName\":\"满50减20\",\"parameter\":\"20.00\",\"tiket\":\"周黑鸭\"}]}");
        GoodBrandActivity activity = Robolectric.buildActivity(GoodBrandActivity.class).setup().get();
        final ListView vouchers = (ListView) activity.findViewById(R.id.list_vouchers);
        waitFor(() -> vouchers.getAdapter() != null);
        assertEquals(1, vouchers.getAdapter().getCount());
    }

    @Test
    public void brandListOpensTheBrandPage() {
        GoodBrandListActivity activity = Robolectric.buildActivity(GoodBrandListActivity.class).setup().get();
        ListView brands = (ListView) activity.findViewById(R.id.list_good_brand);
        brands.performItemClick(null, 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodBrandActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void brandVoucherTapOpensTheVouchersApp() throws Exception {
        answers.put("/listQuery", "{\"brandName\":\"周黑鸭\",\"stores\":[],"
                + "\"cashtickets\":[{\"cashticketName\":\"满50减20\",\"parameter\":\"20.00\",\"tiket\":\"周黑鸭\"}]}");
        GoodBrandActivity activity = Robolectric.buildActivity(GoodBrandActivity.class).setup().get();
        final ListView vouchers = (ListView) activity.findViewById(R.id.list_vouchers);
        waitFor(() -> vouchers.getAdapter() != null);
        vouchers.performItemClick(null, 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.crv.odyssey.ydzc", started.getComponent().getPackageName());
    }
}
