package com.valvalio.ech.woxin.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The query screens of "my mobile" (fee, flow, real-time bill, records, package remains, call
 * details, family package, discounts) and the real-name registration, each filled from what the
 * back end on 127.0.0.1 answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class ScreensBQueryTest extends ScreensBBaseTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void queryFeeShowsThisMonthAndTheLastThree() throws Exception {
        login();
        answer("{\"XFMXQuery_node\":{\"resultCode\":\"1\",\"resultObj\":{\"dashboard\":{\"tips\":\"本月话费正常\","
                + "\"btnText\":\"充值\",\"curMonthInfo\":{\"curMonthPay\":\"58.20\",\"curMonthBlance\":\"41.80\"},"
                + "\"last3Month\":[{\"money\":\"30.5\",\"month\":\"202401\"},{\"money\":\"40\",\"month\":\"202402\"},"
                + "{\"money\":\"50\",\"month\":\"202403\"}]}}}}");
        final QueryFeeActivity fee = Robolectric.buildActivity(QueryFeeActivity.class).setup().get();
        waitUntil(() -> "58.20".equals(text(fee, R.id.phone_bill_cur_month_consume_content)));
        assertEquals("41.80", text(fee, R.id.phone_bill_overplus_money_content));
        assertEquals("30.50元", text(fee, R.id.phone_bill_last_three_month_consume));
        assertEquals("50.00元", text(fee, R.id.phone_bill_last_month_consume));
        assertEquals("本月话费正常", text(fee, R.id.home_flow_tip_text));
    }

    @Test
    public void queryFlowShowsTheDashboardTip() throws Exception {
        login();
        answer("{\"queryPkgUsedInfo_node\":{\"resultCode\":\"1\",\"resultObj\":{\"dashboard\":{\"totalFlow\":\"1024\","
                + "\"usedFlow\":\"256\",\"leftFlow\":\"768\",\"unit\":\"MB\",\"tips\":\"流量充足\",\"btnText\":\"去办理\"}}}}");
        final QueryFlowActivity flow = Robolectric.buildActivity(QueryFlowActivity.class).setup().get();
        waitUntil(() -> "流量充足".equals(text(flow, R.id.home_flow_tip_text)));
        assertEquals("去办理", text(flow, R.id.home_flow_top_check_tx));
        assertEquals(View.VISIBLE, flow.findViewById(R.id.home_flow_tip_layout).getVisibility());
        request("queryTotalAndUsedGprsC");
    }

    @Test
    public void realTimeBillShowsBalanceAndSpending() throws Exception {
        login();
        answer("{\"queryRealTimeCalls_node\":{\"resultCode\":\"1\",\"resultObj\":{\"callBalance\":\"88.00\","
                + "\"monthExpense\":\"12.00\",\"dayExpense\":\"1.50\"}}}");
        final RealTimeBillActivity bill = Robolectric.buildActivity(RealTimeBillActivity.class).setup().get();
        waitUntil(() -> "88.00".equals(text(bill, R.id.id_service_real_time_balance)));
        assertEquals("12.00", text(bill, R.id.id_service_real_time_month_consume));
        assertEquals("1.50", text(bill, R.id.id_service_real_time_day_consume));
        bill.findViewById(R.id.id_service_re).performClick();
        assertEquals("com.valvalio.ech.woxin.ui.activity.alipay.VoucherClientActivity",
                shadowOf(bill).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rechargeRecordsPageTheLastSixMonths() throws Exception {
        login();
        answer("{\"queryRechargeHistory_node\":{\"resultCode\":\"1\",\"resultObj\":[]}}");
        RechargeRecordsActivity records = Robolectric.buildActivity(RechargeRecordsActivity.class).setup().get();
        final ViewPager pager = records.findViewById(R.id.viewpager);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 6);
        assertEquals(5, pager.getCurrentItem());
        request("queryRechargeHistoryU");
    }

    @Test
    public void youHuiMoneyOpensOnTheChosenMonth() throws Exception {
        login();
        Intent intent = new Intent().putExtra("position", 3);
        YouHuiMoneyActivity youHui = Robolectric.buildActivity(YouHuiMoneyActivity.class, intent).setup().get();
        ViewPager pager = youHui.findViewById(R.id.viewpager);
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals(3, pager.getCurrentItem());
        assertEquals("优惠金额", text(youHui, R.id.title));
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        assertEquals(String.format(youHui.getString(R.string.fee_bill_unit), String.valueOf(month)),
                pager.getAdapter().getPageTitle(5).toString());
    }

    @Test
    public void pkgRemainShowsTheVoiceLeft() throws Exception {
        login();
        answer("{\"response_node\":{\"resultCode\":\"1\",\"resultObj\":{\"callDuration\":{\"left\":\"120\","
                + "\"total\":\"300\",\"data\":[{\"title\":\"本地语音\",\"items\":[{\"name\":\"基础套餐\",\"used\":\"180\",\"total\":\"300\",\"left\":\"120\",\"unit\":\"分钟\",\"useableDate\":\"2024-03-31\",\"useableEndDate\":\"2024-03-31\",\"type\":\"1\"}]}]}}}}");
        Intent intent = new Intent().putExtra("cur_month", "202403");
        final PkgRemainActivity remain = Robolectric.buildActivity(PkgRemainActivity.class, intent).setup().get();
        assertTrue(request("queryPkgUsedInfoZ").contains("\"beginDate\":\"202403\""));
        waitUntil(() -> remain.findViewById(R.id.tv_top2) != null && "120分钟".equals(text(remain, R.id.tv_top2)));
        assertEquals("语音剩余", text(remain, R.id.tv_2));
    }

    @Test
    public void pkgRemainBakLoadsThePackage() throws Exception {
        login();
        answer("{\"response_node\":{\"resultCode\":\"1\",\"resultObj\":{}}}");
        PkgRemainActivityBak remain = Robolectric.buildActivity(PkgRemainActivityBak.class).setup().get();
        final View loading = remain.findViewById(R.id.ll_plant_loading);
        request("queryPkgUsedInfoZ");
        waitUntil(() -> loading.getVisibility() == View.GONE);
    }

    @Test
    public void phoneDetailAsksForTheLastWeekOfThePeriod() throws Exception {
        login();
        Intent intent = new Intent().putExtra("title", "通话详单").putExtra("month", "202403")
                .putExtra("phone_num", "").putExtra("start_date", "1").putExtra("end_date", "20")
                .putExtra("queryType", "YYXD");
        PhoneDetailActivity detail = Robolectric.buildActivity(PhoneDetailActivity.class, intent).setup().get();
        assertEquals("通话详单", text(detail, R.id.title_tv));
        assertEquals("账期日： 2024-03-1 至 2024-03-20", text(detail, R.id.fee_time_txt));
        String request = request("getFeelListDetail");
        assertTrue(request.contains("\"queryMonth\":\"202403\""));
        assertTrue(request.contains("\"startDate\":\"14\",\"endDate\":\"20\""));
    }

    @Test
    public void phoneDetailLoadsTheWeekBeforeAnEmptyOne() throws Exception {
        login();
        answer("{\"getFeelListDetail_node\":{\"resultCode\":\"1\",\"resultObj\":{\"titles\":[],\"items\":[]}}}");
        Intent intent = new Intent().putExtra("title", "套餐详单").putExtra("month", "202403")
                .putExtra("phone_num", "").putExtra("start_date", "1").putExtra("end_date", "20")
                .putExtra("queryType", "TCGDFXD");
        PhoneDetailActivity detail = Robolectric.buildActivity(PhoneDetailActivity.class, intent).setup().get();
        request("getFeelListDetail");
        // The first reply ends its own loading and footer state; a tap before it is handled races it.
        final TextView error = detail.findViewById(R.id.tv_is_loading_error);
        waitUntil(() -> error.getText().toString().contains("无详单数据"));
        ListView list = detail.findViewById(R.id.m_list);
        final TextView more = (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        more.performClick();
        assertTrue(request("getFeelListDetail").contains("\"startDate\":\"14\",\"endDate\":\"20\""));
        waitUntil(() -> "查看更多".equals(more.getText().toString()));
        more.performClick();
        assertTrue(request("getFeelListDetail").contains("\"startDate\":\"7\",\"endDate\":\"13\""));
    }

    @Test
    public void phoneDetailShowsTheRowsOfAReplyWithoutTotals() throws Exception {
        login();
        answer("{\"getFeelListDetail_node\":{\"resultCode\":\"1\",\"resultObj\":{\"titles\":[{\"prop\":\"offer_name\","
                + "\"title\":\"套餐\"}],\"items\":[{\"offer_name\":\"基础套餐\"}]}}}");
        Intent intent = new Intent().putExtra("title", "套餐详单").putExtra("month", "202403")
                .putExtra("phone_num", "").putExtra("start_date", "1").putExtra("end_date", "6")
                .putExtra("queryType", "TCGDFXD");
        PhoneDetailActivity detail = Robolectric.buildActivity(PhoneDetailActivity.class, intent).setup().get();
        final ListView list = detail.findViewById(R.id.m_list);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("基础套餐", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.tao_can_name_txt)).getText().toString());
    }

    @Test
    public void houseTaoCanShowsTwoLikedItemsAndNoGroups() throws Exception {
        login();
        answer("{\"response_node\":{\"resultCode\":\"1\",\"resultObj\":{\"itemList\":[],"
                + "\"likeIcons\":[{\"name\":\"流量加油包\",\"image\":\"\"},{\"name\":\"宽带提速\",\"image\":\"\"}]}}}");
        final HouseTaoCanActivity house = Robolectric.buildActivity(HouseTaoCanActivity.class).setup().get();
        final TextView liked = house.findViewById(R.id.house_tc_like_item1).findViewById(R.id.item_you_like_title_txt);
        waitUntil(() -> "流量加油包".equals(liked.getText().toString()));
        assertEquals("宽带提速", ((TextView) house.findViewById(R.id.house_tc_like_item2)
                .findViewById(R.id.item_you_like_title_txt)).getText().toString());
        assertEquals(View.VISIBLE, house.findViewById(R.id.rech_fail_layout).getVisibility());
        assertEquals(View.GONE, house.findViewById(R.id.taocan_sv).getVisibility());
    }

    @Test
    public void realNameTransChecksTheCodeThenRegisters() throws Exception {
        login();
        answer("{\"ckeckSmsCode_node\":{\"resultCode\":\"1\"},\"realname_node\":{\"resultCode\":\"1\","
                + "\"resultObj\":{\"isSuccess\":\"true\"}}}");
        final RealNameTransActivity trans = Robolectric.buildActivity(RealNameTransActivity.class).setup().get();
        trans.findViewById(R.id.select_zj).performClick();
        Field f = RealNameTransActivity.class.getDeclaredField("popListView");
        f.setAccessible(true);
        ListView types = (ListView) f.get(trans);
        types.performItemClick(null, 0, 0);
        assertEquals("身份证", text(trans, R.id.select_tx_zj));
        ((EditText) trans.findViewById(R.id.et_name)).setText("张三");
        ((EditText) trans.findViewById(R.id.et_zjhm)).setText("530100199001011234");
        ((EditText) trans.findViewById(R.id.et_phone)).setText(MOBILE);
        ((EditText) trans.findViewById(R.id.et_zjdz)).setText("昆明");
        ((EditText) trans.findViewById(R.id.dxyzm)).setText("1234");
        trans.findViewById(R.id.send).performClick();
        assertTrue(request("ckeckSmsCode").contains("\"p\":\"1234\""));
        String register = request("transRealName");
        assertTrue(register.contains("\"psptTypeCode\":\"0\",\"custName\":\"张三\""));
        waitUntil(trans::isFinishing);
        assertEquals("实名登记办理成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void queryFeeShowsTheBillWhenTheBalanceIsEmpty() throws Exception {
        login();
        answer("{\"XFMXQuery_node\":{\"resultCode\":\"1\",\"resultObj\":{\"dashboard\":{\"tips\":\"本月话费正常\","
                + "\"btnText\":\"充值\",\"curMonthInfo\":{\"curMonthPay\":\"58.20\",\"curMonthBlance\":\"\"},"
                + "\"last3Month\":[{\"money\":\"30.5\",\"month\":\"202401\"}]}}}}");
        final QueryFeeActivity fee = Robolectric.buildActivity(QueryFeeActivity.class).setup().get();
        waitUntil(() -> "58.20".equals(text(fee, R.id.phone_bill_cur_month_consume_content)));
        idle();
        assertEquals("", text(fee, R.id.phone_bill_overplus_money_content));
        assertEquals("30.50元", text(fee, R.id.phone_bill_last_three_month_consume));
    }
}
