package com.melteza.protect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import cn.cj.pe.M9;
import cn.cj.pe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The gesture-lock settings screen: with no pattern saved yet it goes straight to drawing a new one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = M9.class)
public class PasswordActivityTest {

    @Test
    public void withNoPatternTheScreenAsksForANewOne() {
        PasswordActivity activity = Robolectric.buildActivity(PasswordActivity.class).setup().get();

        assertEquals(View.GONE, activity.findViewById(R.id.reset).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.modify).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.delect).getVisibility());
        assertNotNull(activity.findViewById(R.id.lpv_lock));
    }
}
