package com.lorbemex.huilife.activities;

import android.app.Activity;
import android.content.Intent;

import com.lorbemex.huilife.HeldScreens;
import com.lorbemex.huilife.bean.OrderItem;
import com.lorbemex.huilife.util.MyApplaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * The life-services screens of this package whose methods the outside hot-fix packer holds: each is started as the
 * app starts it (its launchActivity, where it has one, with what it is given), created under MyApplaction, and shows
 * nothing of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplaction.class, instrumentedPackages = "com.lorbemex.huilife.activities.")
public class HeldActivitiesTest {

    private static Intent launched(Class<? extends Activity> cls, Activity host) {
        return HeldScreens.started(host, cls);
    }

    @Test
    public void citySelected() throws Exception {
        HeldScreens.open(CitySelectedActivity.class, null);
    }

    @Test
    public void crop() throws Exception {
        HeldScreens.open(CropActivity.class, null);
    }

    @Test
    public void exchange() throws Exception {
        HeldScreens.open(ExchangeActivity.class, null);
    }

    @Test
    public void exchangeForIsLaunched() throws Exception {
        Activity host = HeldScreens.host();
        ExchangeForActivity.launchActivity(host);
        HeldScreens.open(ExchangeForActivity.class, launched(ExchangeForActivity.class, host));
    }

    @Test
    public void expressDetailGetsTheOrder() throws Exception {
        Activity host = HeldScreens.host();
        OrderItem item = new OrderItem();
        item.setGoodsName("电饭煲");
        ExpressDetailActivity.launchActivity(host, item);
        Intent intent = launched(ExpressDetailActivity.class, host);
        assertEquals("电饭煲", ((OrderItem) intent.getSerializableExtra("orderItem")).getGoodsName());
        HeldScreens.open(ExpressDetailActivity.class, intent);
    }

    @Test
    public void fund() throws Exception {
        HeldScreens.open(FundActivity.class, null);
    }

    @Test
    public void guide() throws Exception {
        HeldScreens.open(GuideActivity.class, null);
    }

    @Test
    public void init() throws Exception {
        HeldScreens.open(InitActivity.class, null);
    }

    @Test
    public void jifenTicketIsLaunched() throws Exception {
        Activity host = HeldScreens.host();
        JifenTicketActivity.launchActivity(host);
        HeldScreens.open(JifenTicketActivity.class, launched(JifenTicketActivity.class, host));
    }

    @Test
    public void jifenTicket1GetsItsKind() throws Exception {
        Activity host = HeldScreens.host();
        JifenTicketActivity1.launchActivity(host, 2);
        Intent intent = launched(JifenTicketActivity1.class, host);
        assertEquals(2, intent.getIntExtra("isJifenOrTicket", 0));
        HeldScreens.open(JifenTicketActivity1.class, intent);
    }

    @Test
    public void jifenTicket2GetsItsKind() throws Exception {
        Activity host = HeldScreens.host();
        JifenTicketActivity2.launchActivity(host, 1);
        Intent intent = launched(JifenTicketActivity2.class, host);
        assertEquals(1, intent.getIntExtra("isJifenOrTicket", 0));
        HeldScreens.open(JifenTicketActivity2.class, intent);
    }

    @Test
    public void jifenTicketRecordIsLaunched() throws Exception {
        Activity host = HeldScreens.host();
        JifenTicketRecordActivity.launchActivity(host);
        HeldScreens.open(JifenTicketRecordActivity.class, launched(JifenTicketRecordActivity.class, host));
    }

    @Test
    public void jifenTicketRecord1IsLaunched() throws Exception {
        Activity host = HeldScreens.host();
        JifenTicketRecordActivity1.launchActivity(host);
        HeldScreens.open(JifenTicketRecordActivity1.class, launched(JifenTicketRecordActivity1.class, host));
    }

    @Test
    public void lottery() throws Exception {
        HeldScreens.open(LotteryActivity.class, null);
    }

    @Test
    public void lotteryDetail() throws Exception {
        HeldScreens.open(LotteryDetailActivity.class, null);
    }

    @Test
    public void lotterySuccess() throws Exception {
        HeldScreens.open(LotterySuccessActivity.class, null);
    }

    @Test
    public void mainAcitivity1() throws Exception {
        HeldScreens.open(MainAcitivity1.class, null);
    }

    @Test
    public void medical() throws Exception {
        HeldScreens.open(MedicalActivity.class, null);
    }

    @Test
    public void movie() throws Exception {
        HeldScreens.open(MovieActivity.class, null);
    }

    @Test
    public void orderDetailGetsTheOrder() throws Exception {
        Activity host = HeldScreens.host();
        OrderItem item = new OrderItem();
        item.setGoodsName("台灯");
        OrderDetailActivity.launchActivity(host, item);
        Intent intent = launched(OrderDetailActivity.class, host);
        assertEquals("台灯", ((OrderItem) intent.getSerializableExtra("orderItem")).getGoodsName());
        HeldScreens.open(OrderDetailActivity.class, intent);
    }

    @Test
    public void personalInfoIsLaunched() throws Exception {
        Activity host = HeldScreens.host();
        PersonalInfoActivity.launchActivity(host);
        HeldScreens.open(PersonalInfoActivity.class, launched(PersonalInfoActivity.class, host));
    }

    @Test
    public void prompt() throws Exception {
        HeldScreens.open(PromptActivity.class, null);
    }
}
