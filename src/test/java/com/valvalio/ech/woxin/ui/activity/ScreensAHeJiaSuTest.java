package com.valvalio.ech.woxin.ui.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.valvalio.ech.woxin.LocalHttpServer;
import com.valvalio.ech.woxin.LoggedInBackEnd;
import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The three accelerator screens for a logged-in number, with the acceleration server and the back
 * end on 127.0.0.1: each shows the app it would speed up (an installed game, WeChat, the browser)
 * and the days left in the speed package that the back end reports.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class ScreensAHeJiaSuTest extends LoggedInBackEnd {

    private static final String PATH = "/appsrv/actionDispatcher.do";

    @Before
    public void setUp() throws Exception {
        HeJiaSuActivity.sServerIp = "127.0.0.1";
        server.answer(PATH, "{\"pwdLogin_node\":{\"resultCode\":\"1\",\"resultObj\":{\"day\":\"12\"}}}");
    }

    private static void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(MainApplication.getIns().getPackageManager()).installPackage(info);
    }

    private static void showsRemainingDays(final android.app.Activity a) throws Exception {
        final TextView days = (TextView) a.findViewById(R.id.tao_can_remain_day_txt);
        assertTrue(ScreensAAddressBookTest.waitUntil(() -> "套餐剩余：12天".equals(days.getText().toString())));
        assertEquals(View.VISIBLE, days.getVisibility());
    }

    private static String current(android.app.Activity a) {
        return ((TextView) a.findViewById(R.id.current_jia_su_txt)).getText().toString();
    }

    @Test
    public void gameAcceleratorOffersTheInstalledGame() throws Exception {
        install("com.tencent.tmgp.sgame", "王者");
        HeJiaSuActivity a = Robolectric.buildActivity(HeJiaSuActivity.class).setup().get();
        assertTrue(LocalHttpServer.jsonParamOf(server.nextBody()).contains("querySpeedPacketInfo"));
        assertEquals("王者", current(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.select_jia_su_ll).getVisibility());
        showsRemainingDays(a);
    }

    @Test
    public void weChatAcceleratorOffersWeChat() throws Exception {
        install("com.tencent.mm", "微信");
        HeJiaSuWeChatActivity a = Robolectric.buildActivity(HeJiaSuWeChatActivity.class).setup().get();
        assertEquals("微信", current(a));
        showsRemainingDays(a);
    }

    @Test
    public void browserAcceleratorAsksForTheBrowserPackage() throws Exception {
        HeJiaSuBrowserActivity a = Robolectric.buildActivity(HeJiaSuBrowserActivity.class).setup().get();
        String request = LocalHttpServer.jsonParamOf(server.nextBody());
        assertTrue(request.contains("querySpeedPacketInfo") && request.contains("\"type\":\"2\""));
        assertEquals("上网", current(a));
        showsRemainingDays(a);
    }
}
