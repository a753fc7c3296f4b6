package com.cmic.numberportable.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.cmic.numberportable.adapter.AdapterFuhaoListAdapter;
import com.cmic.numberportable.fragment.MainCalledFragment;
import com.cmic.numberportable.fragment.MainFuHaoFragment;
import com.cmic.numberportable.net.retrofit.RetrofitManager;
import com.cmic.numberportable.ui.component.BottomTabBar;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.model.UserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;

/** The number-portability SDK as the host starts it, under the host's MainApplication, for its logged-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, instrumentedPackages = "com.valvalio.ech.woxin.MainApplication")
public class HdhMainActivityTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // The registration back end answers that it knows no such number.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                try {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        server.start();
        RetrofitManager.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        UserBean user = new UserBean();
        user.setMobile("13800000000");
        MainApplication.userBean = user;
    }

    @After
    public void tearDown() {
        MainApplication.userBean = null;
        server.stop(0);
    }

    private static <T extends Fragment> T fragment(HdhMainActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void opensOnTheNumbersTabAndSwitchesToCalls() {
        // As the host's "my mobile" screen does: init with the logged-in user's number, then start the main screen.
        MainApplication app = MainApplication.getIns();
        HdhSDK.init(app, "appAn", app.getMainAppMobile(), "YOUR_HDH_APP_KEY");
        HdhSDK.startHdhActivity(HdhSDK.getPackageName());
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        HdhMainActivity activity = Robolectric.buildActivity(HdhMainActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();

        BottomTabBar bar = activity.getMainBottomTabBar();
        assertEquals(3, bar.getChildCount());
        assertEquals(2, bar.getCurrentSelectedPosition());
        MainFuHaoFragment numbers = fragment(activity, MainFuHaoFragment.class);
        assertTrue(numbers.isVisible());
        ListView list = (ListView) numbers.getView();
        AdapterFuhaoListAdapter.LayoutFuhaoListAdapterBean main =
                (AdapterFuhaoListAdapter.LayoutFuhaoListAdapterBean) list.getAdapter().getItem(0);
        assertEquals("13800000000", main.number_TxtValue);

        bar.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, bar.getCurrentSelectedPosition());
        assertTrue(fragment(activity, MainCalledFragment.class).isVisible());
        assertTrue(!numbers.isVisible());
    }

    @Test
    public void numbersTabBroadcastActsOnlyWhenThisAppSendsIt() throws Exception {
        MainApplication app = MainApplication.getIns();
        HdhSDK.init(app, "appAn", app.getMainAppMobile(), "YOUR_HDH_APP_KEY");
        HdhSDK.startHdhActivity(HdhSDK.getPackageName());
        HdhMainActivity activity = Robolectric.buildActivity(HdhMainActivity.class,
                Shadows.shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        BottomTabBar bar = activity.getMainBottomTabBar();
        bar.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, bar.getCurrentSelectedPosition());

        // Another installed app sends the same broadcast the call screens send: the screen stays as it is.
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        Shadows.shadowOf(app.getPackageManager()).installPackage(other);
        Context otherApp = app.createPackageContext(other.packageName, 0);
        Intent toNumbers = new Intent(HdhMainActivity.ACTION_COM_FUHAO_CALLPHONE)
                .putExtra("callphone", "13900000001").putExtra("callingId", "1").putExtra("isCalling", false);
        otherApp.sendBroadcast(toNumbers);
        ShadowLooper.idleMainLooper();
        assertEquals(0, bar.getCurrentSelectedPosition());

        // As CallPhoneUtils.gotoFuHaoSeting sends it: back to the numbers tab.
        activity.sendBroadcast(toNumbers);
        ShadowLooper.idleMainLooper();
        assertEquals(2, bar.getCurrentSelectedPosition());
    }
}
