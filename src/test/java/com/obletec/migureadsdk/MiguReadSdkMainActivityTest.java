package com.obletec.migureadsdk;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.obletec.mgprotocol.MiguServiceLauncher;
import com.obletec.miguread.login.provider.MiguReadLoginProvider;
import com.obletec.migureadsdk.provider.MiguReadMainProvider;

import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.utils.StatusBarUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reader's main page as MgReadSDK starts it: the module routes are registered at start, so the modules are
 * found by their paths, and the main module hands its tab requests to this page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiguReadSdkMainActivityTest {

    @Test
    public void startRegistersTheModuleRoutes() {
        Application app = RuntimeEnvironment.getApplication();
        // Fresco's native loader reads the library folder, which Robolectric leaves unset.
        app.getApplicationInfo().nativeLibraryDir = app.getCacheDir().getAbsolutePath();
        Intent intent = new Intent(app, MiguReadSdkMainActivity.class);
        intent.putExtra("channel", "S8710001");
        MiguReadSdkMainActivity activity = Robolectric.buildActivity(MiguReadSdkMainActivity.class, intent).setup().get();

        assertTrue(MiguServiceLauncher.getInstance().getModuleProvider("/migulogin/login") instanceof MiguReadLoginProvider);
        MiguReadMainProvider main = (MiguReadMainProvider) MiguServiceLauncher.getInstance().getModuleProvider("/migumain/main");
        assertSame(activity, main.getOnSdkMainCallback());
    }

    @Test
    public void bookStoreTitleBarTakesItsHeightInOneMeasureWithoutAskingForAnotherLayout() {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = app.getCacheDir().getAbsolutePath();
        Intent intent = new Intent(app, MiguReadSdkMainActivity.class);
        intent.putExtra("channel", "S8710001");
        MiguReadSdkMainActivity activity = Robolectric.buildActivity(MiguReadSdkMainActivity.class, intent).setup().get();
        View titleBar = activity.findViewById(R.id.title_bar);
        int expected = (int) app.getResources().getDimension(R.dimen.mg_read_sdk_comm_common_title_bar_height)
                + StatusBarUtils.getStatusBarHeight(app);

        titleBar.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(expected, titleBar.getMeasuredHeight());
        titleBar.layout(0, 0, 480, expected);
        titleBar.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        assertFalse(titleBar.isLayoutRequested());
    }

    @Test
    public void configPageStoresTheChosenServerAndOpensTheMainPage() {
        Application app = RuntimeEnvironment.getApplication();
        MgReadSdkPreference.load(app);
        Intent intent = new Intent(app, MiguReadSdkMainConfigActivity.class);
        intent.putExtra("channel", "S8710001");
        intent.putExtra("token", "tk");
        intent.putExtra("loginType", 2);
        MiguReadSdkMainConfigActivity activity = Robolectric.buildActivity(MiguReadSdkMainConfigActivity.class, intent).setup().get();

        activity.findViewById(R.id.mg_read_sdk_sit_start).performClick();

        // the choice is staged in the preferences; the reader's next commit keeps it
        MgReadSdkPreference.save();
        assertEquals(2, MgReadSdkPreference.getMgServerType());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MiguReadSdkMainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("tk", started.getStringExtra("token"));
        assertEquals("S8710001", started.getStringExtra("channel"));
        assertEquals(2, started.getIntExtra("loginType", 0));
        assertTrue(activity.isFinishing());
    }
}
