package com.lorbemex.huilife;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starting life-services screens as the app's own screens do, and the screen that was asked for.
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
}
