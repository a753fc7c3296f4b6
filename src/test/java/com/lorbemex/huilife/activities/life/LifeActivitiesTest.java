package com.lorbemex.huilife.activities.life;

import android.webkit.WebView;
import android.widget.TextView;

import com.lorbemex.huilife.HeldScreens;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.util.MyApplaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The life-payment screens: the service guide shows its page; the others' methods the outside hot-fix packer holds
 * (declared native, or left with empty bodies), so each is created under MyApplaction and shows nothing of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplaction.class, instrumentedPackages = "com.lorbemex.huilife.activities.life.")
public class LifeActivitiesTest {

    @Test
    public void caseGuideShowsTheServiceGuide() {
        CaseGuideActivity activity = Robolectric.buildActivity(CaseGuideActivity.class).setup().get();
        assertEquals("办事指南", ((TextView) activity.findViewById(R.id.tv_smalltitle)).getText().toString());
        WebView web = (WebView) activity.findViewById(R.id.wv_banner);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/erkuai/bszl/service_guide.jsp"));
        activity.findViewById(R.id.lay_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void breakRolesCheck() throws Exception {
        HeldScreens.open(BreakRolesCheckActivity.class, null);
    }

    @Test
    public void busTicketCity() throws Exception {
        HeldScreens.open(BusTicketCityActivity.class, null);
    }

    @Test
    public void busTicketFilter() throws Exception {
        HeldScreens.open(BusTicketFilterActivity.class, null);
    }

    @Test
    public void busTicketOrderDetail() throws Exception {
        HeldScreens.open(BusTicketOrderDetailActivity.class, null);
    }

    @Test
    public void catvCheck() throws Exception {
        HeldScreens.open(CATVCheckActivity.class, null);
    }

    @Test
    public void catvCheckNext() throws Exception {
        HeldScreens.open(CATVCheckNextActivity.class, null);
    }

    @Test
    public void charge() throws Exception {
        HeldScreens.open(ChargeActivity.class, null);
    }

    @Test
    public void communication() throws Exception {
        HeldScreens.open(Communication.class, null);
    }

    @Test
    public void createPayCostAccount() throws Exception {
        HeldScreens.open(CreatePayCostAccountActivity.class, null);
    }

    @Test
    public void ediPassengersInfo() throws Exception {
        HeldScreens.open(EdiPassengersInfoActivity.class, null);
    }

    @Test
    public void family() throws Exception {
        HeldScreens.open(FamilyActivity.class, null);
    }

    @Test
    public void familyCostBill() throws Exception {
        HeldScreens.open(FamilyCostBillActivity.class, null);
    }

    @Test
    public void familyManage() throws Exception {
        HeldScreens.open(FamilyManageActivity.class, null);
    }

    @Test
    public void familySelected() throws Exception {
        HeldScreens.open(FamilySelectedActivity.class, null);
    }

    @Test
    public void gasCheck() throws Exception {
        HeldScreens.open(GasCheckActivity.class, null);
    }

    @Test
    public void gasCheckNext() throws Exception {
        HeldScreens.open(GasCheckNextActivity.class, null);
    }

    @Test
    public void insuranceList() throws Exception {
        HeldScreens.open(InsuranceListActivity.class, null);
    }

    @Test
    public void traViolation() throws Exception {
        HeldScreens.open(TraViolationActivity.class, null);
    }

    @Test
    public void traViolationList() throws Exception {
        HeldScreens.open(TraViolationListActivity.class, null);
    }

    @Test
    public void waterCheck() throws Exception {
        HeldScreens.open(WaterCheckActivity.class, null);
    }

    @Test
    public void waterCheckNext() throws Exception {
        HeldScreens.open(WaterCheckNextActivity.class, null);
    }

    @Test
    public void writeBusTicketOrder() throws Exception {
        HeldScreens.open(WriteBusTicketOrderActivity.class, null);
    }
}
