package com.lorbemex.huilife.activities.merchant;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.adapter.UserdCardPakegeAdapter;
import com.lorbemex.huilife.bean.MyCashTicket;
import com.lorbemex.huilife.bean.StoreItem;
import com.lorbemex.huilife.fragment.store.CommentFragment;
import com.lorbemex.huilife.fragment.store.CouponFragment;
import com.lorbemex.huilife.util.MyApplaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shop screens: the shop list, the store's page with its coupon and comment tabs, and a bought voucher with its
 * transfer. They ask the back end
 * (config.properties' url, 127.0.0.1:18084 in the tests), which answers each path with the test's input. The ticket
 * and comment adapters and the ticket bean are among the classes whose methods the outside hot-fix packer holds, so
 * they are instrumented here as in MerchantActivitiesTest (their rows stay empty); so is the store bean, whose getters
 * are held, which is why the store page is opened without a store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplaction.class, instrumentedPackages = {"com.lorbemex.huilife.adapter.CashTicketAdapter",
        "com.lorbemex.huilife.adapter.EvaluateAdapter", "com.lorbemex.huilife.bean.CashTicketInfo",
        "com.lorbemex.huilife.bean.StoreItem"})
public class MerchantScreensTest extends MerchantBackEnd {

    @Test
    public void shopListsTheStoresOfItsBrandAndOpensOne() throws Exception {
        answers.put("/merchant/list", "{\"data\":[{\"id\":\"s1\",\"name\":\"一号店\",\"score\":\"4.5\"},"
                + "{\"id\":\"s2\",\"name\":\"二号店\",\"score\":\"3\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class);
        intent.putExtra("scope", 0L);
        intent.putExtra("brandId", "b9");
        intent.putExtra("title", "美食");
        final ShopActivity activity = Robolectric.buildActivity(ShopActivity.class, intent).setup().get();
        assertEquals("美食", ((TextView) activity.findViewById(R.id.tv_activity_name)).getText().toString());
        final ListView list = (ListView) activity.findViewById(R.id.lv2);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        String query = asked.get("/merchant/list");
        assertTrue(query, query.contains("brand=b9") && query.contains("pageNo=1") && query.contains("pageSize=10"));
        assertEquals(View.GONE, activity.findViewById(R.id.iv_mart_banner).getVisibility());

        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertNotNull((StoreItem) detail.getSerializableExtra("shopdetail"));

        activity.onLoadMore();
        assertEquals("已经是最后一页！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storeDetailSwitchesBetweenItsCouponsAndComments() throws Exception {
        answers.put("/shop/cashticket", "{\"data\":[]}");
        answers.put("/shop/comment", "{\"data\":[]}");
        final StoreDetailActivity activity = Robolectric.buildActivity(StoreDetailActivity.class).setup().get();
        assertEquals("为啥为空？null", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("CouponFragment") instanceof CouponFragment);
        waitFor(() -> asked.containsKey("/shop/cashticket"));
        assertTrue(asked.containsKey("/shop/cashticket"));

        activity.findViewById(R.id.tv_show_comment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("ConmmentFragment") instanceof CommentFragment);
        waitFor(() -> asked.containsKey("/shop/comment"));
        assertTrue(asked.get("/shop/comment").contains("pageno=1"));
        assertEquals(getColor(R.color.orange), ((TextView) activity.findViewById(R.id.tv_show_comment)).getCurrentTextColor());

        activity.findViewById(R.id.tv_show_cashTicket).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CouponFragment coupons = (CouponFragment) activity.getSupportFragmentManager().findFragmentByTag("CouponFragment");
        assertTrue(coupons.isAdded() && !coupons.isHidden());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("ConmmentFragment").isHidden());
    }

    @Test
    public void cashVoucherShowsWhatIsLeftAndHandsItOnForTransfer() {
        MyCashTicket ticket = new MyCashTicket();
        ticket.setDescription("满50减20");
        ticket.setNowCount("3");
        ticket.setTotalCount("10");
        ticket.setPrice(50);
        ticket.setSalePrice(30);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashvoucherDetailActivity.class);
        intent.putExtra("myTicket", ticket);
        CashvoucherDetailActivity activity = Robolectric.buildActivity(CashvoucherDetailActivity.class, intent).setup().get();
        assertEquals("满50减20", ((TextView) activity.findViewById(R.id.tv_ticket_des)).getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.num)).getText().toString());
        assertEquals("/10", ((TextView) activity.findViewById(R.id.en)).getText().toString());
        assertEquals("20.0", ((TextView) activity.findViewById(R.id.tv_ticket_price)).getText().toString());

        activity.findViewById(R.id.lay_body).performClick();
        assertTrue(activity.isFinishing());
        Intent transfer = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyRecyclerActivity.class.getName(), transfer.getComponent().getClassName());
        assertSame(ticket, transfer.getSerializableExtra("myTicket"));
        MyRecyclerActivity next = Robolectric.buildActivity(MyRecyclerActivity.class, transfer).setup().get();
        assertEquals("转让", ((TextView) next.findViewById(R.id.tv_smalltitle)).getText().toString());
        assertEquals("3/10", ((TextView) next.findViewById(R.id.num)).getText().toString());
    }

    @Test
    public void usedCardPackageRowShowsTheTicketsExpiryDate() {
        MyCashTicket ticket = new MyCashTicket();
        ticket.showCashValue = 50;
        ticket.cashticketName = "满50减20";
        ticket.validtimeStart = "2024-01-01";
        ticket.validtimeEnd = "2024-12-31";
        UserdCardPakegeAdapter adapter = new UserdCardPakegeAdapter(RuntimeEnvironment.getApplication());
        adapter.add(Collections.singletonList(ticket));
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        list.setAdapter(adapter);

        View row = adapter.getView(0, null, list);
        assertEquals("满50减20", ((TextView) row.findViewById(R.id.trade_name)).getText().toString());
        assertEquals("2024-12-31", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
    }

    private static int getColor(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }
}
