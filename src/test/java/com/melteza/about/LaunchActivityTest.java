package com.melteza.about;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.cj.pe.M9;
import cn.cj.pe.R;

import com.melteza.account.activity.AccountLoginActivity;

import org.junit.Test;
import start.FirstScreen;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mail app's start: M9, then the launcher. With its permissions granted and no account yet,
 * the launch page counts down and goes on to the login screen for 139.com.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = M9.class)
public class LaunchActivityTest {

    @Test
    public void withNoAccountTheLauncherGoesOnToLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        FirstScreen.print(activity);
        assertNotNull(activity.findViewById(R.id.tv_launch_count));

        Intent login = null;
        for (int i = 0; i < 100 && login == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && AccountLoginActivity.class.getName().equals(next.getComponent().getClassName())) {
                login = next;
            }
        }
        assertNotNull(login);
        assertEquals("139.com", login.getStringExtra("domain"));
        assertTrue(activity.isFinishing());
    }
}
