package com.lorbemex.huilife;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.lorbemex.huilife.util.MyApplaction;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import start.FirstScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The life-services screens whose bodies the outside hot-fix packer holds (com.ali.fixHelper binds nothing here):
 * such a screen is declared, started and created under MyApplaction, and shows nothing of its own.
 */
public final class HeldScreens {

    private HeldScreens() {
    }

    /** An activity to start screens from, as the app's own screens do. */
    public static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The screen that the host was asked to start. */
    public static Intent started(Activity host, Class<? extends Activity> cls) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Creates the screen from the intent under the app: it is declared in the manifest and draws nothing. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) throws PackageManager.NameNotFoundException {
        assertSame(RuntimeEnvironment.getApplication(), MyApplaction.getInstance());
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), cls), 0));
        if (intent == null) {
            intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        }
        T activity = Robolectric.buildActivity(cls, intent).create().get();
        assertEquals("First screen: " + cls.getName() + "\n", FirstScreen.print(activity));
        return activity;
    }
}
