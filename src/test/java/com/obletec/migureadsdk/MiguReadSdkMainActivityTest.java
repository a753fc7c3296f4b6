package com.obletec.migureadsdk;

import android.app.Application;
import android.content.Intent;
import android.widget.TabHost;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgprotocol.MiguServiceLauncher;
import com.obletec.miguread.login.provider.MiguReadLoginProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The reader's main page as MgReadSDK starts it: the module routes are registered at start, the four tabs are
 * shown, and a tab change asked through the main module's route reaches this page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiguReadSdkMainActivityTest {

    @Test
    public void startRegistersRoutesAndShowsTabs() {
        Application app = RuntimeEnvironment.getApplication();
        // Fresco's native loader reads the library folder, which Robolectric leaves unset.
        app.getApplicationInfo().nativeLibraryDir = app.getCacheDir().getAbsolutePath();
        Intent intent = new Intent(app, MiguReadSdkMainActivity.class);
        intent.putExtra("channel", "S8710001");
        MiguReadSdkMainActivity activity = Robolectric.buildActivity(MiguReadSdkMainActivity.class, intent).setup().get();

        assertTrue(MiguServiceLauncher.getInstance().getModuleProvider("/migulogin/login") instanceof MiguReadLoginProvider);
        TabHost tabHost = (TabHost) activity.findViewById(android.R.id.tabhost);
        assertEquals(4, tabHost.getTabWidget().getTabCount());

        MiguModuleServiceManager.onTabChange(3);
        assertEquals(3, tabHost.getCurrentTab());
    }
}
