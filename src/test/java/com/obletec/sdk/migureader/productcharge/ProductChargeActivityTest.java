package com.obletec.sdk.migureader.productcharge;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.utils.BackgroundThread;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.sdk.migureader.R;
import com.obletec.sdk.migureader.model.ContentProductInfo;
import com.obletec.sdk.migureader.model.GetContentProductInfoRsp;
import com.obletec.sdk.migureader.model.LocalPayInfo;
import com.obletec.sdk.migureader.utils.SunShinePayUtil;
import com.obletec.sdk.migureader.xmlParser.ContentProductInfo_XMLDataParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.simpleframework.xml.core.Persister;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The charging page as the reader opens it for a book that is not bought: it shows the product that the reader
 * hands over, and the product info of the back end's reply becomes what the page shows. A continuous-read payment
 * keeps the session id that its pay page reports.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProductChargeActivityTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        MgReadApplicationUtils.initApplication(app);
        MgReadSdkPreference.load(app);
        LoginPreferences.load(app);
    }

    @Test
    public void showsTheProductToBuy() throws Exception {
        ContentProductInfo info = ContentProductInfo_XMLDataParser.getContentProductInfo(new Persister().read(
                GetContentProductInfoRsp.class,
                "<GetContentProductInfoRsp><orderType>1</orderType><bookName>Book A</bookName><fee>2.00</fee>"
                        + "<productID>P1</productID><isOrdered>0</isOrdered><payInfoList><payInfo><payType>205</payType>"
                        + "<actualPrice>200</actualPrice></payInfo></payInfoList></GetContentProductInfoRsp>", false));
        assertFalse(info.isOrdered);
        LocalPayInfo pay = info.getPayInfoList().get(0);
        assertEquals("205", pay.payType);
        assertEquals("200", pay.actualPrice);
        assertNull(info.getOtherPayInfo());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductChargeActivity.class);
        intent.putExtra(ProductChargeActivity.REQUEST_TAG, 1);
        intent.putExtra("CONTENT_ID_TAG", "100");
        intent.putExtra("CHAPTER_ID_TAG", "7");
        intent.putExtra("CONTENT_TYPE_TAG", "1");
        intent.putExtra("CONTENT_PRODUCT_INFO", info);
        ActivityController<ProductChargeActivity> controller = Robolectric.buildActivity(ProductChargeActivity.class, intent).setup();
        ProductChargeActivity activity = controller.get();

        assertFalse(activity.isFinishing());
        assertEquals("Book A", ((TextView) activity.findViewById(R.id.product_name_view)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.fee_view)).getText().toString().contains("2.00"));
        controller.destroy();
    }

    /** Keeps the script bridges that pages are given, so the test can answer as the page does. */
    @Implements(WebView.class)
    public static class PageBridges extends ShadowWebView {
        static final Map<String, Object> BRIDGES = new HashMap<String, Object>();

        @Implementation
        @Override
        protected void addJavascriptInterface(Object bridge, String name) {
            super.addJavascriptInterface(bridge, name);
            BRIDGES.put(name, bridge);
        }
    }

    @Test
    @Config(shadows = PageBridges.class)
    public void continuousReadKeepsTheSessionIdThePageReports() throws Exception {
        Activity reader = Robolectric.buildActivity(Activity.class).setup().get();
        SunShinePayUtil pay = new SunShinePayUtil(reader, null, new SunShinePayUtil.ReGetContent() {
            public int reGetContent(String orderId, String chapterId) {
                return 0;
            }
        });
        Bundle bundle = new Bundle();
        bundle.putString("orderType", "2");
        bundle.putString("orderId", "o-1");
        bundle.putString("payAmount", "200");
        bundle.putString("contentId", "100");
        bundle.putString("chapter", "7");
        bundle.putString("continuousRead", "1");
        bundle.putString("sessionId", "s-sent");
        pay.queryPolicyInQueue(bundle);

        Object page = PageBridges.BRIDGES.get("continuRead");
        Method result = page.getClass().getMethod("continuReadResult", String.class, String.class, String.class, String.class);
        result.setAccessible(true);
        result.invoke(page, "o-1", "1", "s-page", "ok");
        shadowOf(BackgroundThread.getInstance().getLooper()).idle();

        assertEquals("s-page", LoginPreferences.getContinuousSessionid());
        pay.destroy();
    }
}
