package com.lorbemex.huilife.activities.base;

import android.os.Looper;

import com.lorbemex.huilife.HeldScreens;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.MiscScreensTest;
import com.lorbemex.huilife.activities.UpdateAddressActivity;
import com.lorbemex.huilife.bean.Address;
import com.lorbemex.huilife.util.MyApplaction;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The base of the network screens opens under the app; its answers are shown as toasts: a failure's message, and the
 * fixed words of a brand added. A request by name (triggerNet) goes to the back end (config.properties' url,
 * 127.0.0.1:18084 in the tests) and its answer reaches the screen's callback of that name. (Requests carry the
 * signed-in user, whom the outside hot-fix packer holds: given a token as in MiscScreensTest.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplaction.class, shadows = MiscScreensTest.SignedIn.class,
        instrumentedPackages = "com.lorbemex.huilife.common.GlobalUser")
public class HttpBaseActivityTest {

    @Test
    public void showsTheAnswersItGets() {
        HttpBaseActivity activity = Robolectric.buildActivity(HttpBaseActivity.class).setup().get();
        assertTrue(MyApplaction.getInstance().getActiviyList().contains(activity));
        activity.familyQueryFailed("家庭查询失败");
        assertEquals("家庭查询失败", ShadowToast.getTextOfLatestToast());
        activity.brandQuerySuccess(new ArrayList<com.lorbemex.huilife.bean.BrandQueryBean>());
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAddressSavedByNameShowsTheBackEndsMessageAndCloses() throws Exception {
        final String[] got = new String[2];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18084), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                got[0] = exchange.getRequestURI().getPath();
                got[1] = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
                byte[] bytes = "{\"message\":\"地址已修改\"}".getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        try {
            Address address = new Address();
            address.setReceivePerson("张三");
            address.setRecieveTel("13800000000");
            address.setRecieveAddress("人民路1号");
            address.setCityName("昆明");
            android.app.Activity host = HeldScreens.host();
            UpdateAddressActivity.launchActivity(host, address);
            UpdateAddressActivity activity = Robolectric.buildActivity(UpdateAddressActivity.class,
                    HeldScreens.started(host, UpdateAddressActivity.class)).setup().get();
            activity.findViewById(R.id.btn_right).performClick();
            for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("/erkuai/updateUserAddress", got[0]);
            assertTrue(got[1], got[1].contains("人民路1号"));
            assertEquals("地址已修改", ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
        } finally {
            server.stop(0);
        }
    }
}
