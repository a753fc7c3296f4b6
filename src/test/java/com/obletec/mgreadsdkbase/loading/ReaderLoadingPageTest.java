package com.obletec.mgreadsdkbase.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.obletec.migureadsdk.MiguReadSdkMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The reader's loading page: it plays its entry animation, then opens the screen it was given and closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReaderLoadingPageTest {

    @Test
    public void opensTheGivenScreenAfterItsAnimation() {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = new Intent(app, MiguReadSdkMainActivity.class);
        Intent intent = new Intent(app, LoadingActivity.class);
        intent.putExtra(LoadingActivity.LOADING_INTENT, next);
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();

        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MiguReadSdkMainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
